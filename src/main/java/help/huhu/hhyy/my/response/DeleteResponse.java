/*
 * Reports a diary delete request. A success forwards the JSON under DiaryActivity.DELETE, and any
 * non-zero error is sent with its own returnCode as the action code, together with the message
 * text. Code 708 also clears the stored loginFlag and opens LoginActivity.
 */
package help.huhu.hhyy.my.response;

import android.content.Context;
import android.content.Intent;

import com.cicue.tools.SharedPreference;
import com.cicue.tools.Toasts;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.my.activity.diary.DiaryActivity;

public class DeleteResponse extends BaseResponse{
	private  Context context;
	/**
	 * Here context stays null. The error path uses context for the toast, the preference write and
	 * the activity start, so that path needs the two-argument constructor.
	 */
	public DeleteResponse(ResponseActionHandler handler){
		super(handler);
	}
	
	public DeleteResponse(Context context,ResponseActionHandler handler){
		super(handler);
		this.context=context;
	}
	
	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(DiaryActivity.DELETE, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode,String message, String date) {
		if (returnCode==0) {
			Toasts.show(context,"连接失败，请检查你的网络后再试");
		}else{
			 // The handler is called before the 708 redirect. It receives message rather than the
			 // third argument.
			 getHandler().responseAction(returnCode,message);
			 if(returnCode==708){
					SharedPreference.put(context, "loginFlag","");
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent); 
		        }
		}
	}

}
