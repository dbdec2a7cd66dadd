/*
 * Passes an HTTP result on to the handler. A success sends the JSON under 603, and any error,
 * including returnCode 0, sends the data argument under 604.
 */
package help.huhu.hhyy.my.response;

import android.content.Context;
import android.widget.Toast;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

public class ObtainSinglePatientCardResponse extends BaseResponse{

	private Context context;
	
	
	public ObtainSinglePatientCardResponse(Context context, ResponseActionHandler handler) {
		super(handler);
		this.context=context;
	}

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(603, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
			String data){
		// The toast is added on top of the handler call for returnCode 0, so the handler always
		// receives 604 on error.
		if(returnCode==0){
			Toast.makeText(context, "连接失败，请检查你的网络后再试", 0).show();
		}
		getHandler().responseAction(604, data);
	}

}
