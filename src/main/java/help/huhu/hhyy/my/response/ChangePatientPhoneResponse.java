/*
 * Passes a completed HTTP request to the handler. A success sends the JSON as code 601, and a
 * non-zero error sends the data argument as 602, while the message argument is ignored.
 */
package help.huhu.hhyy.my.response;

import android.content.Context;
import android.widget.Toast;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

public class ChangePatientPhoneResponse extends BaseResponse {

	private Context context;

	public ChangePatientPhoneResponse(Context context,
			ResponseActionHandler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(601, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
			String data) {
		// When returnCode is 0, the user sees a short toast (0 is Toast.LENGTH_SHORT) and the
		// handler is not called.
		if (returnCode == 0) {
			Toast.makeText(context, "连接失败，请检查你的网络后再试", 0).show();
		} else {
			getHandler().responseAction(602, data);
		}
	}
}
