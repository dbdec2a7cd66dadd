/*
 * Runs a background thread with its own Looper that parses classroom JSON strings and forwards the
 * results to a notify Handler. run prepares the looper, builds mHandler, then sends 8010 to the
 * notify handler. OnMainDataRequestSucceed and OnIsReadListRequestSucceed post to mHandler and
 * drop their data while it is still null, so callers should wait for 8010. The main-data string is
 * split into sections sent as separate messages, while the is-read string becomes one array.
 * ReleaseParser posts -1, which quits the looper and ends the thread.
 */
package help.huhu.hhyy.classroom.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClazzJSONParser extends Thread{
	
	private Handler mHandler = null;
	private Handler mNotifyHandler = null;
	private MessageQueue.IdleHandler mIdle = null;
	
	public ClazzJSONParser(Handler notifyHandler){
	
		mNotifyHandler = notifyHandler;
	}
	
	public void run() {
		Looper.prepare();
		
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case -1:
					Looper looper = Looper.myLooper();
					if (null != looper) {
						looper.quit();
					}
					break;
				case 601:
					onMainDataRequestSucceed((String)msg.obj);
					break;
				case 8040:
					onIsReadJsonDataMsg((String)msg.obj);
					break;
				}
			}
			
		};
		// Runs when the queue first empties: it sleeps 15 ms and returns false, which removes it
		// from the queue after that single run.
		mIdle = new MessageQueue.IdleHandler() {
			
			@Override
			public boolean queueIdle() {
				try {
					Thread.sleep(15);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return false;
			}
		};
		Looper.myQueue().addIdleHandler(mIdle);  /** 添加消息处理队列空闲时处理方法 */
		// Sent only after mHandler exists, so whoever receives 8010 can post work to this thread.
		Message msg = Message.obtain();
		msg.what = 8010;
		if(mNotifyHandler != null)
			mNotifyHandler.sendMessage(msg);
		Looper.loop();
		
		
	}
	
	/**
	 * Messages queued before -1 are still handled first, and anything posted after the looper
	 * quits is not processed.
	 */
	public void ReleaseParser(){
		
		Message msg = Message.obtain();
		msg.what = -1;
		if(mHandler != null)
			mHandler.sendMessage(msg);
	}
	
	// *********************************************************
	// * Function : ClazzJSONParser.OnMainDataRequestSucceed
	// * Description :  请求主数据之后调用的方法 主要用于加载主数据
	// * Parameter : Data -- json数据实例
	// * Return : void
	// *********************************************************
	public void OnMainDataRequestSucceed(Object Data){
		// Data must be a String, because the handler casts msg.obj to String before parsing.
		Message msg = Message.obtain();
		msg.what = 601;
		msg.obj = Data;
		if(mHandler != null)
			mHandler.sendMessage(msg);
	}
	
	// *********************************************************
	// * Function : ClazzJSONParser.OnIsReadListRequestSucceed
	// * Description : 是否读取过的列表
	// * Parameter : Data -- 数据实例
	// * Return : void
	// *********************************************************
	public void OnIsReadListRequestSucceed(Object Data){
		Message msg = Message.obtain();
		
		// 8040 is used both for the string going in and for the JSONArray going out to the notify
		// handler.
		msg.what = 8040;
		msg.obj = Data;
		if(mHandler != null)
			mHandler.sendMessage(msg);
	}
	
	// *********************************************************
	// * Function : ClazzJSONParser.onMainDataRequestSucceed
	// * Description : 获取主数据成功之后 此方法主要用于加载主数据
	// * Parameter : strData -- 主数据
	// * Return : void
	// *********************************************************
	private void onMainDataRequestSucceed(String strData){
		try {
			// Sections go out in a fixed order: 8014, 8034, 8011, 8012, 8013, 8015. The label
			// colours come before the weekly focus, whose caching and items use them. There is a 100
			// ms pause after each of the first five, so each call takes at least 500 ms, even when
			// keys are missing. A JSONException or an interrupt in one section stops all later
			// ones.
			JSONObject jo = new JSONObject(strData);
			// 发送宝宝新纪录
			if (jo.has("babyChange")) {
				JSONObject jsonBabyChange = jo.getJSONObject("babyChange");
				Message msg = Message.obtain();
				msg.what = 8014;
				msg.obj = jsonBabyChange; // 更新宝宝信息
				if(mNotifyHandler != null)
					mNotifyHandler.sendMessage(msg);
			}
			Thread.sleep(100);

			//标签颜色
			if(jo.has("labelColor")){
				JSONArray jArrayLabelColor = jo.getJSONArray("labelColor");
				if(mNotifyHandler!=null){
					Message msg = Message.obtain();
					msg.what = 8034;
					msg.obj = jArrayLabelColor;
					
					mNotifyHandler.sendMessage(msg);
				}
			}
			Thread.sleep(100);

			// 将周提醒Json数据发送至Model
			if (jo.has("weeknotice")) {
				JSONArray jArrayWeek = null;
				boolean bArray = false;
				try {
					// getJSONArray throws when the value is an object, which leaves bArray false
					// so the object branch below reads it; a value that is neither makes
					// getJSONObject throw and skips the remaining sections.
					jArrayWeek = jo.getJSONArray("weeknotice"); // 如果不是数组则按对象处理
					bArray = true;
				} catch (JSONException e) {
				}

				Message msg = Message.obtain();
				msg.what = 8011;
				if (!bArray) {
					JSONObject jsonWeek = jo.getJSONObject("weeknotice");
					msg.obj = jsonWeek;
				} else {
					msg.obj = jArrayWeek;
				}
				msg.arg1 = (bArray) ? 1 : 0; // 是数组则为1
				if (mNotifyHandler != null)
					mNotifyHandler.sendMessage(msg);
			}
			Thread.sleep(100);

			// 今日必听
			if (jo.has("todayListen")) {
				JSONArray jArrayListen = jo.getJSONArray("todayListen");
				Message msg = Message.obtain();
				msg.what = 8012;
				msg.obj = jArrayListen;
				if (mNotifyHandler != null)
					mNotifyHandler.sendMessage(msg);
			}
			Thread.sleep(100);
			
			//孕期数据
			if(jo.has("pregnancy")){
				JSONArray jArrayPregnancy= jo.getJSONArray("pregnancy");
				Message msg=Message.obtain();
				msg.what=8013;
				msg.obj=jArrayPregnancy;
				if(mNotifyHandler!=null){
					mNotifyHandler.sendMessage(msg);
				}
			}
			Thread.sleep(100);
			
			// 热门课程
			if(jo.has("isRead")){
				JSONArray jArrayIsRead = jo.getJSONArray("isRead");
				if(mNotifyHandler!=null){
					Message msg = Message.obtain();
					msg.what = 8015;
					msg.obj = jArrayIsRead;
					
					mNotifyHandler.sendMessage(msg);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void onIsReadJsonDataMsg(String strData){
		try {
			// A string that is not a JSON array is printed and nothing is sent, so the receiver
			// gets no 8040 for it.
			JSONArray jsonArray = new JSONArray(strData);
			
			Message msg = Message.obtain();
			msg.what = 8040;
			msg.obj = jsonArray;
			
			if(mNotifyHandler != null)
				mNotifyHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
