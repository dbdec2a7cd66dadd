/*
 * Passes an HTTP result to the ResponseActionHandler given at construction. A success sends the
 * raw JSON under code 1024, and an error with a non-zero return code sends the error's data under
 * 1025.
 */
package help.huhu.hhyy.my.response;

import android.content.Context;
import android.widget.Toast;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

public class AddPatientCardBulkSave extends BaseResponse{

	private Context context;

	public AddPatientCardBulkSave(Context context, ResponseActionHandler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(1024, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
			String data) { 
		// A returnCode of 0 only shows a short toast through the stored context, so the handler
		// gets neither 1024 nor 1025.
		if(returnCode==0){
			Toast.makeText(context, "连接失败，请检查你的网络后再试", 0).show();
		}else{
			getHandler().responseAction(1025, data);
		}
	}

}
