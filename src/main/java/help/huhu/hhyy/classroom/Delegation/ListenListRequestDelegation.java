/*
 * Loads the listening list page by page on the inherited worker thread, bounded by the current
 * pregnancy day. DataRequest sends the request through ClassAction with a playCount of 0 and this
 * object as callback. A code 1 reply goes to the worker as 8025, is parsed into a JSONArray and
 * forwarded as 8026 with arg1 1, or as 8027 on failure. Code 2 sends an empty 8026 and code 3
 * sends 8022.
 */
package help.huhu.hhyy.classroom.Delegation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.service.user.AppUser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ListenListRequestDelegation extends ClassroomDataListRequestDelegation implements ResponseActionHandler {
	private ClassAction mRemote = null;
	private ClassCacheAction mCache = null;
	
	public ListenListRequestDelegation(Context context, Handler handler) {
		super(context, handler);
		mRemote = new ClassAction(context, null);
		mCache = new ClassCacheAction(mContext, null);
	}

	@Override
	public void DataRequest(int nPageSize, int nPageLimit, int nExtraInt1, int nExtraInt2, Object obj) {
		if (mRemote != null) {
			// For example, a current day of 40 gives 41, so a page limit of 100 becomes 41 and a
			// negative limit becomes 0.
			int nCurDay = AppUser.instance().getPregnancy().getCurrentDay() + 1;
			int nLimitDay = 0;
			if (nPageLimit > nCurDay)
				nLimitDay = nCurDay;
			else
				nLimitDay = nPageLimit;

			if (nLimitDay < 0)
				nLimitDay = 0;
			// Page size is held to at most 10, and a negative size becomes 10.
			if (nPageSize < 0)
				nPageSize = 10;
			else if (nPageSize > 10)
				nPageSize = 10;

			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put("playCount", 0);
			mRemote.listenDataRequest(mContext, nPageSize, nLimitDay, map, this);
		}
	}

	@Override
	public boolean UpdateDataCache(Object obj, boolean bPush, ResponseActionHandler handler) {
        // bPush is ignored; the result is false when mCache is null.
        return mCache != null && mCache.UpdateClassroomListenCache(obj, handler);
    }
	
	@Override
	protected Handler GetTaskHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					OnQuitMsg();
					break;
				case 8025:
					OnDataRequestMsg((String) msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Runs on the worker thread.
	 */
	private void OnDataRequestMsg(String obj) {
		Message msg = Message.obtain();
		try {
			JSONArray ja = new JSONArray(obj);
			msg.what = 8026;
			msg.obj = ja;
			msg.arg1 = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 8027;
		}
		if (mNotifyHandler != null)
			mNotifyHandler.sendMessage(msg);
	}

	@Override
	public void responseAction(int nActionCode, Object obj) {
		switch (nActionCode) {
		case 1:
			// Parse the response on the worker thread
			Message msg = Message.obtain();
			msg.what = 8025;
			msg.obj = obj;
			// Requires Start to have created mTaskHandler first.
			mTaskHandler.sendMessage(msg);
			break;
		case 2:
			msg = Message.obtain();
			msg.what = 8026;
			msg.obj = null;
			msg.arg1 = 0;
			if (mNotifyHandler != null)
				mNotifyHandler.sendMessage(msg);
			break;
		case 3:
			msg = Message.obtain();
			msg.what = 8022;
			if (mNotifyHandler != null)
				mNotifyHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}
}
