/*
 * Pages expert-talk data from the server and hands the results to a notify handler. DataRequest
 * sends a page request whose offset comes from a request counter. responseAction receives the
 * outcome and passes a success through the task handler, where OnDataRequestMsg parses the JSON
 * into a message for the notify handler and records the server's content date. Every step shares
 * the counter and the recorded date, so requests and responses are expected to alternate one to
 * one. UpdateDataCache relies on the counter still matching the page just received.
 */
package help.huhu.hhyy.clazz.specialist.list.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.Delegation.ClassroomDataListRequestDelegation;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.model.ClassroomDataAndAudio;
import help.huhu.hhyy.clazz.action.ClassCacheAction;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialistRequestDelegation extends ClassroomDataListRequestDelegation implements ResponseActionHandler
{
    private ClassAction mRemote = null;
    private ClassCacheAction mCache = null;

    // PS : 从网络请求回来的之后 才有servdate命令字
    private String mLimitDate = null;

    // 请求了的次数
    private int mRequestCount = 0;

    // 本次请求的条数
    private int mLimit = 0;

    public SpecialistRequestDelegation(Context context, Handler notifyHandler)
    {
        super(context, notifyHandler);
        mRemote = new ClassAction(context, null);
        mCache = new ClassCacheAction(mContext, null);
    }

    @Override
    public void DataRequest(int nPageSize, int nLimitCount, int nLimitDay, int nFlag, Object data)
    {
        if (mRemote != null)
        {
            mCache.QuerySpecialLastUpdatedTime();
            HashMap<String, Object> map = new HashMap<String, Object>();
            mLimit = nLimitCount;
            // PS : 不是第一次
            if (mRequestCount > 0)
            {
                map.put("limitDate", mLimitDate);
            }
            map.put("limit", "" + nLimitCount);
            // The offset is the number of pages already requested times the page size. For
            // example, limit 10 on the third call gives offset 20, before the counter becomes 3.
            map.put("offset", "" + mRequestCount * nLimitCount);

            mRequestCount++;
            mRemote.specialistDataRequest(mContext, map, this);
        }
    }

    @Override
    public boolean UpdateDataCache(Object json, boolean bArray, ResponseActionHandler handler)
    {
        boolean bUpdated = false;
        if (mCache != null)
        {
            // Until any contentDate has arrived, the global server date is used as the cache date.
            String strDate = mLimitDate == null ? APPApplication.sServerDate : mLimitDate;
            // DataRequest has already advanced the counter, so subtracting one recovers the index
            // of the page this response belongs to. With limit 10 and counter 3, the cache offset
            // is 20.
            int nPageIndex = mRequestCount - 1;
            if (mCache.UpdateSpecialistCache(json, strDate, mLimit * nPageIndex, mLimit, handler, false))
            {
                bUpdated = true;
            }
        }

        return bUpdated;
    }

    @Override
    protected Handler GetTaskHandler()
    {
        return new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                // Code -1 quits through the base class; code 8044 carries a raw response string
                // posted by responseAction.
                switch (msg.what)
                {
                    case -1:
                        OnQuitMsg();
                        break;
                    case 8044:
                        OnDataRequestMsg((String) msg.obj);
                        break;

                    default:
                        break;
                }
            }
        };

    }

    private void OnDataRequestMsg(String strData)
    {
        Message msg = Message.obtain();
        JSONObject jsonData;
        try
        {
            jsonData = new JSONObject(strData);
            msg.what = 8026;
            if (jsonData.has("contentValue"))
            {
                msg.obj = jsonData.getJSONArray("contentValue");
            }
            else
            {
                msg.obj = null;
            }
            // An arg1 of 1 marks a parsed response; code 2 sends the same message code with arg1 0
            // and no data.
            msg.arg1 = 1;

            if (jsonData.has("contentDate"))
            {
                mLimitDate = jsonData.getString("contentDate");
                // 服务器告诉了我们，服务器的时间是什么时候，所以更新服务器时间
                int nCurServerDate = Integer.parseInt(TimeUtils.Date2TimeStamp(mLimitDate,"yyyy-MM-dd HH:mm:ss"));
                int nOldServerDate = Integer.parseInt(TimeUtils.Date2TimeStamp(APPApplication.sServerDate,"yyyy-MM-dd HH:mm:ss"));
                // The global server date only moves forward; an older contentDate still becomes
                // mLimitDate but does not change it.
                if (nCurServerDate > nOldServerDate)
                {
                    APPApplication.sServerDate = mLimitDate;
                }
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A JSON error changes the message code to 8027 but keeps any obj and arg1 already set
            // before the error.
            msg.what = 8027;
        }

        if (mNotifyHandler != null)
        {
            mNotifyHandler.sendMessage(msg);
        }
    }

    @Override
    public void responseAction(int nActionCode, Object data)
    {
        switch (nActionCode)
        {
            // Code 1 carries the response data, which is parsed on the task handler rather than
            // here.
            case 1:
            {
                Message msg = Message.obtain();
                msg.what = 8044;
                msg.obj = data;
                mTaskHandler.sendMessage(msg);
            }
            break;
            case 2:
            {
                Message msg = Message.obtain();
                msg.what = 8026;
                msg.obj = null;
                msg.arg1 = 0;
                if (mNotifyHandler != null)
                {
                    mNotifyHandler.sendMessage(msg);
                }
            }
            break;
            case 3:
            {
                // Undoing the increment from DataRequest makes the next call ask for the same
                // offset again, and the clamp keeps the counter from going below zero.
                mRequestCount--;
                mRequestCount = mRequestCount >= 0 ? mRequestCount : 0;
                Message msg = Message.obtain();
                msg.what = 8022;
                if (mNotifyHandler != null)
                {
                    mNotifyHandler.sendMessage(msg);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void RequestAudioList(List<?> modelList)
    {
        // The list is forwarded without a track list, so the receiver gets models only.
        ClassroomDataAndAudio dataAndAudio = new ClassroomDataAndAudio();
        dataAndAudio.mModelList = modelList;
        dataAndAudio.mTrackList = null;

        Message msg = Message.obtain();
        msg.what = 8029;
        msg.obj = dataAndAudio;
        mNotifyHandler.sendMessage(msg);
    }
}
