/*
 * Pages a remote list by limit and offset, without a date anchor. Responses come back through
 * responseAction, are parsed as a top-level JSON array on the task handler under code 8043, and
 * are passed on to the notify handler as 8026 or 8027. Code 3 rolls back the page count so the
 * page can be requested again. RequestAudioList passes a model list with no tracks on as 8029.
 */
package help.huhu.hhyy.clazz.raisechild.list.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.classroom.Delegation.ClassroomDataListRequestDelegation;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.model.ClassroomDataAndAudio;
import help.huhu.hhyy.clazz.action.ClassCacheAction;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RaiseListRequestDelegation extends ClassroomDataListRequestDelegation implements ResponseActionHandler
{
	private ClassAction mRemote = null;
	private ClassCacheAction mCache = null;
	private int mRequestCount = 0;
	private int mLimit = 0;

	public RaiseListRequestDelegation(Context context, Handler notifyHandler)
	{
		super(context, notifyHandler);
		
		mRemote = new ClassAction(context, null);
		mCache = new ClassCacheAction(mContext, null);
	}

	@Override
	public void DataRequest(int nPageLimit, int nLimitCount, int nLimitDay, int nStartPage, Object obj)
	{
		if(mRemote != null)
		{
			//先查询缓存时间
			mCache.QueryRaiseLastUpdatedTime();
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			mLimit = nLimitCount;
			map.put("limit", mLimit);
			// With a limit of 10, the second call sends offset 1*10=10, and the count becomes 2.
			map.put("offset", "" + mRequestCount * nLimitCount);
			mRequestCount ++;
			
			mRemote.raiseDataRequest(mContext, map, this);
		}
	}

	@Override
	public boolean UpdateDataCache(Object json, boolean bArray, ResponseActionHandler handler)
	{
		boolean bSuccess = false;
		
		if(mCache != null)
			bSuccess = mCache.UpdateClassroomRaiseCache(json, (mRequestCount - 1) * mLimit, 
			    mLimit, handler, false);
		
		return bSuccess;
	}

	@Override
	protected Handler GetTaskHandler()
	{
		// Returns a new Handler that routes 8043 to parsing and -1 to OnQuitMsg.
		return new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 8043:
						OnDataRequestMsg((String)msg.obj);
						break;
					case -1:
						OnQuitMsg();
					default:
						break;
				}
			}
		};
	}

	private void OnDataRequestMsg(String strData)
	{
		Message msg = Message.obtain();
		try
		{
			// The whole response must be a JSON array; any other JSON text makes this throw and
			// produces 8027.
			JSONArray jo = new JSONArray(strData);
			msg.what = 8026;
			msg.obj = jo;
			msg.arg1 = 1;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			msg.what = 8027;
		}
		
		if(mNotifyHandler != null)
			mNotifyHandler.sendMessage(msg);
	}

	@Override
	public void responseAction(int nActionCode, Object data)
	{
		switch (nActionCode)
		{
			// The raw response is passed to the task handler for parsing.
			case 1:
			{				
				Message msg = Message.obtain();
				msg.what = 8043;
				msg.obj = data;
				mTaskHandler.sendMessage(msg);
				break;
			}
			case 2:
			{
				// Code 2 reports 8026 with a null payload and arg1 0.
				Message msg = Message.obtain();
				msg.what = 8026;
				msg.obj = null;
				msg.arg1 = 0;
				
				if(mNotifyHandler != null)
					mNotifyHandler.sendMessage(msg);
				break;
			}
			case 3:
			{
				// Rolling the count back makes the next request reuse the same offset.
				mRequestCount --;
				
				//信息通知界面做相应处理
				Message msg = Message.obtain();
				msg.what = 8022;
				
				if(mNotifyHandler != null)
					mNotifyHandler.sendMessage(msg);
				
				break;
			}
			default:
				break;
		}

		return;
	}
	
	@Override
	public void RequestAudioList(List<?> modelList)
	{
		// Only the models are passed on, and the track list is left null.
		ClassroomDataAndAudio dataAndAudio = new ClassroomDataAndAudio();
		dataAndAudio.mModelList = modelList;
		dataAndAudio.mTrackList = null;
		
		Message msg = Message.obtain();
		msg.what = 8029;
		msg.obj = dataAndAudio;
		mNotifyHandler.sendMessage(msg);
	}
}
