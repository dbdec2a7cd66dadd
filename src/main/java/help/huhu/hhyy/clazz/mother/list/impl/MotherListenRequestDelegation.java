/*
 * Pages a remote list by limit and offset, parses each response on a task handler, and reports the
 * result to the notify handler. DataRequest builds the parameters and calls motherLisDataRequest
 * with this object as the callback. responseAction code 1 posts the raw data to mTaskHandler as
 * 8045, and OnDataRequestMsg parses it into an 8026 or 8027 message. mRequestCount, mLimit and
 * mLimitDate are shared across calls, and UpdateDataCache works out the cache offset from them, so
 * it must run after the DataRequest it belongs to.
 */
package help.huhu.hhyy.clazz.mother.list.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.Delegation.ClassroomDataListRequestDelegation;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.clazz.action.ClassCacheAction;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MotherListenRequestDelegation extends ClassroomDataListRequestDelegation implements ResponseActionHandler
{
	private ClassAction mRemote = null;
	private ClassCacheAction mCache = null;
	/**
	 * The contentDate of the last parsed response; after the first page it is sent as limitDate.
	 */
	private String mLimitDate = null;
	/**
	 * Pages requested so far. Each request's offset is this count times the limit.
	 */
	private int mRequestCount = 0;
	private int mLimit = 0;

	public MotherListenRequestDelegation(Context context, Handler notifyHandler)
	{
		super(context, notifyHandler);
		
		mRemote = new ClassAction(context, null);
		mCache = new ClassCacheAction(mContext, null);
	}

	@Override
	public void DataRequest(int nPageSize, int nLimitCount, int nLimitDay, int nStartPage, Object obj)
	{
		if(mRemote != null)
		{
			//先查询缓存时间
			String strLastUpdatedTime = mCache.QueryMotherListenLastUpdatedTime();
			if(strLastUpdatedTime == null || strLastUpdatedTime.isEmpty())
			{
				
			}
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			mLimit = nLimitCount;
			// The first page has no parsed contentDate yet, so it is sent without limitDate.
			if(mRequestCount > 0)
				map.put("limitDate", mLimitDate);
			map.put("limit", "" + nLimitCount);
			// With a limit of 20, the third call sends offset 2*20=40 and leaves the count at 3.
			map.put("offset", "" + mRequestCount * nLimitCount);
			mRequestCount ++;
			
			mRemote.motherLisDataRequest(mContext, map, this);
		}
	}

	@Override
	public boolean UpdateDataCache(Object json, boolean bArray, ResponseActionHandler handler)
	{
		boolean bSuccess = false;
		
		// (mRequestCount-1)*mLimit is the offset of the page just requested, which is 40 in that
		// example. Until a contentDate arrives, the global server date is used in its place.
		if(mCache != null)
			bSuccess = mCache.UpdateMotherListenCache(json, mLimitDate == null ?
			    APPApplication.sServerDate : mLimitDate, (mRequestCount - 1) * mLimit, 
			    mLimit, handler);
		
		return bSuccess;
	}
	
	@Override
	protected Handler GetTaskHandler()
	{
		// Returns a new Handler that routes 8045 to parsing and -1 to OnQuitMsg.
		return new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 8045:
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
			// 8026 is still sent when contentValue is missing, with a null obj; arg1 1 marks
			// success.
			JSONObject jo = new JSONObject(strData);
			msg.what = 8026;
			if(jo.has("contentValue"))
				msg.obj = jo.getJSONArray("contentValue");
			else
				msg.obj = null;
			msg.arg1 = 1;
			
			//记录返回的服务器时间，只保留较新的
			if(jo.has("contentDate"))
			{
				mLimitDate = jo.getString("contentDate");
				
				// Both dates are read as "yyyy-MM-dd HH:mm:ss". The global server date moves only
				// to a later time, never back.
				int nCurServerDate = Integer.parseInt(TimeUtils.Date2TimeStamp(mLimitDate, "yyyy-MM-dd HH:mm:ss"));
				int nOldServerDate = Integer.parseInt(TimeUtils.Date2TimeStamp(APPApplication.sServerDate, "yyyy-MM-dd HH:mm:ss"));

				if(nCurServerDate > nOldServerDate)
					APPApplication.sServerDate = mLimitDate;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// A parse failure sends 8027 with no payload.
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
			// Parsing is deferred to the task handler, not done in this callback.
			case 1:
			{
				Message msg = Message.obtain();
				msg.what = 8045;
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
				// Rolling the count back makes the next DataRequest repeat the same offset.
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
}
