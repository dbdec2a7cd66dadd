/*
 * Passes an HTTP result to the handler. A success sends the JSON under code 1, and an error sends
 * the message text under code 5 or 2, depending on returnCode.
 */
package help.huhu.hhyy.my.response;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.hhyy.my.action.PatientAction;

public class UpdataSmsResponse extends BaseResponse {

	private PatientAction action = null;

	public UpdataSmsResponse(PatientAction action,
			ResponseActionHandler handler) {
		super(handler);
		this.action = action;
	}

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(1, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
			String data) {
		// Only returnCode 1001 maps to 5. Every other value, including 0, maps to 2; for example,
		// returnCode 0 becomes responseAction(2, message).
		if (returnCode == 1001) {
			getHandler().responseAction(5, message);
		} else {
			getHandler().responseAction(2, message);
		}
	}

}
