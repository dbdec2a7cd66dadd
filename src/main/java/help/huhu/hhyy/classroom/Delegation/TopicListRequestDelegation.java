/*
 * Fetches the pregnancy topic list for the current user's pregnancy week and reports the outcome
 * to mNotifyHandler as Message codes. DataRequest starts a request through
 * ClassAction.topicDataRequest, with this object as the callback. responseAction forwards a
 * success (code 1) as message 8031 to mTaskHandler, and the 8031 case of the handler built in
 * GetTaskHandler parses the string and emits 8026 with arg1 1, or 8027 on a parse error. Failures
 * (codes 2 and 3) reset mLoadPage and emit 8026 with arg1 0, or 8022. mLoadPage is the shared
 * state that makes later DataRequest calls skip the network.
 */
package help.huhu.hhyy.classroom.Delegation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.model.ClassroomDataAndAudio;
import help.huhu.hhyy.service.user.AppUser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicListRequestDelegation extends ClassroomDataListRequestDelegation
	implements ResponseActionHandler {
	private ClassAction mRemote = null; 			// 网络请求操作实例
	private ClassCacheAction mCache = null;			// 本地缓存操作实例
	/**
	 * Counts requests started: DataRequest raises it to 1 right after sending, and responseAction
	 * sets it back to 0 on codes 2 and 3, so a failed load is requested again on the next call.
	 */
	private int mLoadPage = 0;						// 加载号
	
	// 只在第一次调用时发起网络请求 之后的调用直接返回成功消息 请求失败时重置加载号
	
	public TopicListRequestDelegation(Context context, Handler notifyHandler) {
		super(context, notifyHandler); // 调用代理基类构造函数
		
		mRemote = new ClassAction(context, null); 	
		mCache = new ClassCacheAction(mContext, null);
	}
	
	// *********************************************************
		// * Function : TopicListRequestDelegation.DataRequest
		// * Description : 孕期专题列表请求接口 
		// * Parameter : nPageTickKey -- 请求的数据量(limitSize)
		// * Parameter : nPageTickValue -- 已播放次数(playCount)
		// * Parameter : nPageLimit -- 未使用
		// * Parameter : nLimitType -- 未使用
		// * Parameter : Extra -- 未使用
		// * Return :	void
		// * 逻辑描述: 1、第一次调用时发起网络请求
		// * 			2、已经请求过则直接发送成功消息
		// *********************************************************
		@Override
		public void DataRequest(int nPageTickKey, int nPageTickValue,
				int nPageLimit, int nLimitType, Object Extra) {
			if (mRemote != null) {
				// 第一步网络请求
				if(mLoadPage>=1){//如果已经请求到缓存数据之后则直接调用成功数据
					// This branch replies at once with 8026, arg1 1 and a one-element array
					// holding an empty object, not parsed server data. For example, the first call
					// sees 0, sends the request and sets 1; a second call lands here, even before
					// the response arrives.
					Message msg = Message.obtain();
					try {
						JSONArray jo = new JSONArray("[{}]");
						msg.what = 8026;
						msg.obj = jo;
						msg.arg1 = 1;
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = 8027;
					}
					if(mNotifyHandler != null)
					mNotifyHandler.sendMessage(msg);
				}else{
					HashMap<String, Integer> map = new HashMap<String, Integer>(); 
					// The week comes from the signed-in user's pregnancy state and goes with the
					// play count into the JSON data map, while nPageTickKey is sent separately as
					// limitSize.
					int nWeek  = AppUser.instance().getPregnancy().getCurrentWeek();
					int nPlayCount = nPageTickValue;//已播放次数
					int nLimitSize = nPageTickKey;
		            map.put("week", nWeek);//周期
		            map.put("playCount", nPlayCount);//播放次
		            mRemote.topicDataRequest(mContext, nLimitSize, map, this);
		            // Incremented as soon as the request is handed off, not when it succeeds.
		            mLoadPage++;
				}
			}
		}
	
	// *********************************************************
	// * Function : TopicListRequestDelegation.UpdateDataCache
	// * Description : 专题数据更新到缓存
	// * Parameter : json -- json数据实例
	// * Parameter : bArray -- 是否是JSONArray
	// * Parameter : Intermediary -- 中介者
	// * Return : boolean : 指示是否成功
	// *********************************************************
	@Override
	public boolean UpdateDataCache(Object json, boolean bArray,
			ResponseActionHandler Intermediary) {
		// Returns false without touching the cache when mCache is null, and otherwise returns the
		// cache action's own result.
		return ((mCache != null) ? mCache.UpdateClassroomTopicCache(json, Intermediary, false) : false);
	}
	
	@Override
	protected Handler GetTaskHandler() {
		// The no-argument Handler binds to the looper of the thread that calls GetTaskHandler, so
		// both cases run on that thread: -1 ends the delegation through OnQuitMsg, and 8031
		// carries a response string to parse.
		return new Handler() { /** 消息处理方法 */

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1: /** 退出代理 */
					OnQuitMsg();
					break;
				case 8031:
					OnDataRequestMsg((String)msg.obj);
					break;
				}
			}

		};
	}
	// *********************************************************
	// * Function : TopicListRequestDelegation.OnDataRequestMsg
	// * Description : 在代理线程中解析数据
	// * Parameter : strData -- json字符串
	// * Return : void
	// *********************************************************
	private void OnDataRequestMsg(String strData) {
		// Uses the same reply codes as the cached branch of DataRequest: 8026 with arg1 1 and the
		// parsed array, or 8027 with no object when the string is not a JSON array.
		Message msg = Message.obtain();
		try {
			JSONArray jo = new JSONArray(strData);
			msg.what = 8026;
			msg.obj = jo;
			msg.arg1 = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 8027;
		}
		if(mNotifyHandler != null)
		mNotifyHandler.sendMessage(msg);
	}

	@Override
	public void RequestAudioList(List<?> aList) {
		// Wraps the list with no track list and posts it to the notify handler as 8029.
		ClassroomDataAndAudio dataAndAudio = new ClassroomDataAndAudio();
		dataAndAudio.mModelList = aList;
		dataAndAudio.mTrackList = null;
		Message msg = Message.obtain();
		msg.what = 8029;
		msg.obj = dataAndAudio; // 将模型传送回Model
		mNotifyHandler.sendMessage(msg);
		
	}
	
	// *********************************************************
	// * Function : TopicListRequestDelegation.responseAction
	// * Description : 中介者接口函数实现
	// * Parameter : nActionCode -- 指示成功还是失败等
	// * Parameter : Object -- 传送的数据
	// * Return : void
	// *********************************************************
	@Override
	public void responseAction(int nActionCode, Object obj) {
		// Codes follow the scheme that the BaseResponse callbacks in ClassAction use: 1 is success
		// with the body, 3 is a status code of 0, and 2 is any other error.
		switch (nActionCode) { // 根据动作标示判断指示代码
			case 1: // 请求成功
		    {
		    	Message msg = Message.obtain();
				// Parsing is handed to mTaskHandler instead of being done here, so the JSON work
				// happens on that handler's thread.
				msg.what = 8031;
				msg.obj = obj; // 指定数据
				mTaskHandler.sendMessage(msg);
		    }
			break;
			case 2:// 请求失败
		    {
		    	mLoadPage = 0;
		    	Message msg = Message.obtain();
		    	msg.what= 8026;
		    	msg.obj = null;
		    	msg.arg1 = 0;
		    	
		    	if(mNotifyHandler != null){
		    		mNotifyHandler.sendMessage(msg);
		    	}
		    }
			break;
			case 3:
			{
				// Like code 2, this allows the request to be sent again on the next call, but it
				// reports 8022 with no payload.
				mLoadPage = 0;
		    	Message msg = Message.obtain();
		    	msg.what= 8022;
		    	if(mNotifyHandler != null){
		    		mNotifyHandler.sendMessage(msg);
		    	}
			}
				break;
			default:
		}
	}
}
