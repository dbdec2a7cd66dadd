/*
 * Passes an HTTP result to the handler. A success sends the JSON under code 600, and a non-zero
 * error is forwarded with the returnCode itself as the action code and the data payload attached.
 */
package help.huhu.hhyy.my.response;

import android.content.Context;

import com.cicue.tools.Toasts;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

public class UpdatePatientDataResponse extends BaseResponse {

	private Context context;

	public UpdatePatientDataResponse(Context context,
			ResponseActionHandler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(600, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
			String data){
		// A returnCode of 0 shows a toast through Toasts and never reaches the handler. For any
		// other value, for example 700, the handler receives responseAction(700, data).
		if(returnCode == 0){
			Toasts.show(context, "连接失败，请检查你的网络后再试");
		}else{
			getHandler().responseAction(returnCode, data);
		}
	}

}
