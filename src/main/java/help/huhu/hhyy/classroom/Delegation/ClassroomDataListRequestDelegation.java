/*
 * Runs a background thread with its own Looper as a message-driven worker for classroom list
 * loaders. Start launches run, which builds the task handler on the worker thread, sends code 8010
 * to the notify handler, and loops until a -1 message from ReleaseDataRequest makes OnQuitMsg quit
 * the loop. RequestAudioList joins the models' audio URLs, asks AudioUtils for the tracks and
 * reports models and tracks together to the notify handler as 8029. Subclasses replace
 * GetTaskHandler, DataRequest and UpdateDataCache with their own message codes and requests.
 */
package help.huhu.hhyy.classroom.Delegation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.classroom.model.ClassContentBaseModel;
import help.huhu.hhyy.classroom.model.ClassroomDataAndAudio;
import help.huhu.hhyy.service.audio.AudioUtils;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.List;

public class ClassroomDataListRequestDelegation extends Thread implements DataListRequestDelegation {
	protected Context mContext = null;
	/**
	 * Bound to the worker thread's Looper and null until run reaches GetTaskHandler, so a message
	 * sent before then is dropped.
	 */
	protected Handler								mTaskHandler	= null;
	protected Handler								mNotifyHandler	= null;
	protected MessageQueue.IdleHandler mIdle = null;

	public ClassroomDataListRequestDelegation(Context context, Handler handler) {
		mContext = context;
		mNotifyHandler = handler;
    }

	@Override
    public void DataRequest(int nPageSize, int nPageLimit, int nExtraInt1, int nExtraInt2, Object obj) {
    }

    @Override
	public boolean UpdateDataCache(Object obj, boolean bPush, ResponseActionHandler handler) {
		return false;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Must come after Looper.prepare, because a Handler built without an explicit Looper binds
		// to the current thread's Looper.
		mTaskHandler = GetTaskHandler();
		// Briefly sleep whenever the queue goes idle; the handler removes itself after the first run
		mIdle = new MessageQueue.IdleHandler() {
			public boolean queueIdle() {
				try {
					Thread.sleep(15);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return false;
			}
		};
		Looper.myQueue().addIdleHandler(mIdle);
		Message msg = Message.obtain();
		// Sent only after mTaskHandler exists, so a listener that waits for 8010 finds the task
		// handler ready.
		msg.what = 8010;
		if (mNotifyHandler != null)
			mNotifyHandler.sendMessage(msg);
		Looper.loop();
	}

	protected Handler GetTaskHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					OnQuitMsg();
					break;
				default:
					break;
				}
			}
		};
    }

    protected void OnQuitMsg() {
        // Called from the task handler, so myLooper is the worker's Looper; quitting it lets
        // Looper.loop return and ends run.
        Looper curLoop = Looper.myLooper();
        if (curLoop != null)
            curLoop.quit();
    }

    protected void LoadFinishedNotify(List<?> modelList, BatchTrackList list) {
        if (mNotifyHandler != null) {
            ClassroomDataAndAudio dataAndAudio = new ClassroomDataAndAudio();
            dataAndAudio.mModelList = modelList;
            dataAndAudio.mTrackList = list;

            Message msg = Message.obtain();
            msg.what = 8029;
            msg.obj = dataAndAudio;
            mNotifyHandler.sendMessage(msg);
        }
    }

	@Override
	public void ReleaseDataRequest() {
		Message msg = Message.obtain();
		msg.what = -1;
		if (mTaskHandler != null)
			mTaskHandler.sendMessage(msg);
    }

    @Override
    public void RequestAudioList(final List<?> modelList) {
        // A null or empty list returns without sending 8029.
        if (modelList == null || modelList.size() == 0)
            return;

        StringBuffer strIDs = new StringBuffer();
        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            ClassContentBaseModel curModel = (ClassContentBaseModel)modelList.get(nIndex);
            if (nIndex > 0) {
                strIDs.append(",");
            }
            // Joins URLs with commas; for example, models with audio URLs a, b and c give "a,b,c".
            strIDs.append(curModel.getAudioURL());
        }
        if (strIDs.length() == 0)
            return;

        final String strIds = new String(strIDs);
        AudioUtils.AudioRequestActionHandler handler = new AudioUtils.AudioRequestActionHandler() {
            @Override
            public void onSuccess(BatchTrackList list) {
                LoadFinishedNotify(modelList, list);
            }

            @Override
            public void onError(int nErrorCode, String error) {
                ToastUtils.showToast(mContext, "加载音频数据失败");
                // Still sends 8029, with both values null, so the listener learns that the load
                // ended.
                LoadFinishedNotify(null, null);
            }
        };
        AudioUtils.RequestAudioList(strIds, handler);
    }

	@Override
	public void Start() {
		start();
	}
}
