/*
 * Sends an HTTP result to the handler. A success sends the JSON under 603, and every error sends
 * the data payload under 604, whatever the returnCode.
 */
package help.huhu.hhyy.my.response;

import android.content.Context;
import android.widget.Toast;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

public class ObtainPatientCardListResponse extends BaseResponse{
	private Context context;
	
	public ObtainPatientCardListResponse(Context context, ResponseActionHandler handler) {
		super(handler);
		this.context=context;
	}
	

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(603, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
			String data) {
		// Unlike the other branches here, the returnCode 0 case does not end at the toast: the 604
		// call below still runs. For 0, the user sees the toast and the handler also receives 604.
		if(returnCode==0){
			Toast.makeText(context, "连接失败，请检查你的网络后再试", 0).show();
		}
		 getHandler().responseAction(604, data);
	}

}
