/*
 * Passes an HTTP result to the handler. A success sends the JSON under 601, and every error sends
 * the message text under 602.
 */
package help.huhu.hhyy.my.response;

import android.content.Context;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.hhyy.utils.ToastUtils;

public class PatientlistResponse extends BaseResponse {

	private Context context;

	public PatientlistResponse(Context context, ResponseActionHandler handler) {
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
		// Both branches send 602 with message. The only difference is that returnCode 0 first
		// shows a toast through ToastUtils, so the handler sees the same call for network and
		// server errors.
		if (returnCode == 0) {
			ToastUtils.showToast(context, "连接失败，请检查你的网络后再试");
			getHandler().responseAction(602, message);
		} else {
			getHandler().responseAction(602, message);
		}
	}

}
