/*
 * Sends an HTTP result to the handler. A success sends the JSON under code 1, and a non-zero error
 * sends the data payload under code 2.
 */
package help.huhu.hhyy.my.response;

import android.content.Context;

import com.cicue.tools.Toasts;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

public class UpdateUserPhoneResponse extends BaseResponse {

	private Context context;

	public UpdateUserPhoneResponse(Context context,
			ResponseActionHandler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(1, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
			String data) {
		// For returnCode 0, a toast through Toasts is the only effect. The handler gets neither 1
		// nor 2.
		if (returnCode == 0) {
			Toasts.show(context, "连接失败，请检查你的网络后再试");
		} else {
			getHandler().responseAction(2, data);
		}
	}

}
