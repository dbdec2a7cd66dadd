/*
 * Loads the weekly emphasis list page by page on the inherited worker thread. DataRequest bounds
 * the page and sends it through ClassAction with this object as callback. A code 1 reply is posted
 * to the worker as 8020, parsed into a JSONArray and forwarded as 8026 with arg1 1, or as 8027 if
 * parsing fails. Code 2 sends 8026 with arg1 0 and no data, and code 3 sends 8022.
 */
package help.huhu.hhyy.classroom.Delegation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.service.user.AppUser;

import org.json.JSONArray;
import org.json.JSONException;

public class EmphasisListRequestDelegation extends ClassroomDataListRequestDelegation implements ResponseActionHandler {
	private ClassAction mRemote = null;
	private ClassCacheAction mCache = null;

	public EmphasisListRequestDelegation(Context context, Handler handler) {
		super(context, handler);
		mContext = context;
		mNotifyHandler = handler;
		mRemote = new ClassAction(mContext, null);
		mCache = new ClassCacheAction(mContext, null);
	}

	@Override
	public void DataRequest(int nPageSize, int nPageLimit, int nExtraInt1, int nExtraInt2, Object obj) {
		if (mRemote != null) {
			int WeekAndDay[] = AppUser.instance().getPregnancy().getCurrentWeekDayArray();
			// One is added to the first entry of the week-day array; for example, [11, 3] gives
			// 12, so a page limit of 30 becomes 12 while 5 stays 5.
			int nCurWeek = WeekAndDay[0] + 1;
			int nLimitWeek = 0;
			if (nPageLimit > nCurWeek)
                nLimitWeek = nCurWeek;
			else
				nLimitWeek = nPageLimit;

			if (nLimitWeek < 0)
                nLimitWeek = 0;
			// Page size is held to at most 20; a negative size also becomes 20, while 0 is passed
			// on as 0.
			if (nPageSize < 0)
                nPageSize = 20;
			else if (nPageSize > 20)
                nPageSize = 20;
			mRemote.emphasisDataRequest(mContext, nPageSize, nLimitWeek, this);
		}
	}

	@Override
	public boolean UpdateDataCache(Object obj, boolean bPush, ResponseActionHandler handler) {
        // Returns false without touching the cache when mCache is null.
        return mCache != null && mCache.UpdateClassroomEmphasisCacheNew(obj, bPush, handler, false);
    }

	@Override
	protected Handler GetTaskHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case -1:
						OnQuitMsg();
						break;
					case 8020:
						OnDataRequestMsg((String) msg.obj);
						break;
					default:
						break;
				}
			}
		};
    }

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
			msg.what = 8020;
			msg.obj = obj;
			// Requires Start to have run far enough to create mTaskHandler.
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
