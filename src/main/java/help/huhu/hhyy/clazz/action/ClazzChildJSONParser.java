/*
 * Parses JSON on its own looper thread: run() builds a worker handler, installs an idle hook and
 * posts 8010 to the notify handler to signal readiness. Callers pass raw JSON through
 * OnMainDataRequestSucceed or OnIsReadListRequestSucceed, which post to the worker; it parses and
 * sends each section back to the notify handler under its own message code. ReleaseParser posts -1
 * to quit the looper. Before the worker handler exists, those public methods silently drop their
 * message, so callers should wait for 8010.
 */
package help.huhu.hhyy.clazz.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//清晨授业JSON数据解析器
public class ClazzChildJSONParser extends Thread  {
	private Handler mHandler = null;
	private Handler mNotifyHandler = null;
	private MessageQueue.IdleHandler mIdle = null;
	
	public ClazzChildJSONParser(Handler handler)
	{
		this.mNotifyHandler = handler;
	}
	
	@Override
	public void run() {
		// Looper.prepare must come before the Handler below is created, so that handler binds to
		// this thread's queue and not the caller's.
		Looper.prepare();

		this.mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
				// Quits this thread's looper, which lets Looper.loop() return and ends run().
				case -1:
					Looper curLoop = Looper.myLooper();
					if(curLoop != null)
					{
						curLoop.quit();
					}
					break;
					
				case 601:
					// The public methods accept Object, but this cast requires a String and throws
					// for any other type.
					onMainDataRequestSucceed((String)msg.obj);
					break;
					
				case 8040:
					onIsReadJsonDataMsg((String)msg.obj);
					break;
				default:
					break;
				}
			}
		};
		
		// Sleeps 15 ms once the queue goes idle, then returns false, so the queue removes the hook
		// after its first call.
		this.mIdle = new MessageQueue.IdleHandler(){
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
		
		Looper.myQueue().addIdleHandler(mIdle);
		//通知解析器已准备就绪
		Message msg = Message.obtain();
		msg.what = 8010;
		if(this.mNotifyHandler != null)
		{
			this.mNotifyHandler.sendMessage(msg);
		}
		
		// Blocks here dispatching messages until a -1 message quits the looper.
		Looper.loop();
	}

	public void ReleaseParser()
	{
		Message msg = Message.obtain();
		msg.what = -1;
		if(this.mHandler != null)
		{
			this.mHandler.sendMessage(msg);
		}
	}
	
	//请求主数据回调接口
	public void OnMainDataRequestSucceed(Object object)
	{
		Message msg = Message.obtain();
		msg.what = 601;
		msg.obj = object;
		if(this.mHandler != null)
		{
			this.mHandler.sendMessage(msg);
		}
	}
	
	//用于请求已读状态的完成后的回调
	public void OnIsReadListRequestSucceed(Object object)
	{
		Message msg = Message.obtain();
		msg.what = 8040;
		msg.obj = object;
		if(this.mHandler != null)
		{
			this.mHandler.sendMessage(msg);
		}
	}
	
	
	//请求主数据的回调
	private void onMainDataRequestSucceed(String strData) {
		// A JSONException stops all remaining sections; sections already posted to the notify
		// handler stay posted.
		try {
			JSONObject jo = new JSONObject(strData);
			
			//服务器时间数据
			if(jo.has("contentDate"))
			{
				String strServerDate = jo.getString("contentDate");
				Message msg = Message.obtain();
				msg.what = 8053;
				msg.obj = strServerDate;
				if(this.mNotifyHandler != null)
				{
					this.mNotifyHandler.sendMessage(msg);
				}
			}
			// A 100 ms pause follows each of the four sections, even when its key is absent, so
			// one parse always holds the worker for at least 400 ms.
			sleep(100L);
			
			//请求默认配图
			if(jo.has("contentPic"))
			{
				JSONArray jsonPic = jo.getJSONArray("contentPic");
				Message msg = Message.obtain();
				msg.what = 8052;
				msg.obj = jsonPic;
				if(this.mNotifyHandler != null)
				{
					this.mNotifyHandler.sendMessage(msg);
				}
			}
			sleep(100L);
			
			//请求"专家说"列表
			if(jo.has("expertsay"))
			{
				JSONArray jsonExpert = jo.getJSONArray("expertsay");
				Message msg = Message.obtain();
				msg.what = 8049;
				msg.obj = jsonExpert;
				if(this.mNotifyHandler != null)
				{
					this.mNotifyHandler.sendMessage(msg);
				}
			}
			sleep(100L);
			
			//请求"妈妈听"列表
			if(jo.has("motherlisten"))
			{
				JSONArray jsonMom = jo.getJSONArray("motherlisten");
				Message msg = Message.obtain();
				msg.what = 8050;
				msg.obj = jsonMom;
				if(this.mNotifyHandler != null)
				{
					this.mNotifyHandler.sendMessage(msg);
				}
			}
			sleep(100L);
			
			//请求"产后保健"列表
			if(jo.has("postpartum"))
			{
				JSONArray jsonRaise = jo.getJSONArray("postpartum");
				Message msg = Message.obtain();
				msg.what = 8051;
				msg.obj = jsonRaise;
				if(this.mNotifyHandler != null)
				{
					this.mNotifyHandler.sendMessage(msg);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	//初始化已读数据的回调
	private void onIsReadJsonDataMsg(String strData)
	{
		try{
			JSONArray jsonArray = new JSONArray(strData);
			Message msg = Message.obtain();
			// Reuses code 8040 for the reply, now carrying a parsed JSONArray instead of the raw
			// string.
			msg.what = 8040;
			msg.obj = jsonArray;
			if(this.mNotifyHandler != null)
			{
				this.mNotifyHandler.sendMessage(msg);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
