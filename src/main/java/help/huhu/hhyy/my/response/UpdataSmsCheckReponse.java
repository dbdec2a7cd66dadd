package help.huhu.hhyy.my.response;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.hhyy.my.action.PatientAction;

/**
 * Sends the JSON under code 3 on success. On any error it sends the message under code 4, with no
 * toast and no check of returnCode.
 */
public class UpdataSmsCheckReponse extends BaseResponse {

	private PatientAction action = null;

	public UpdataSmsCheckReponse(PatientAction action,
			ResponseActionHandler handler) {
		super(handler);
		this.action = action;
	}

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(3, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
			String data) {

		// The data argument is dropped here, so the handler only ever receives the message text on
		// error.
		getHandler().responseAction(4, message);

	}

}
