/*
 * Sends the JSON under code 1 on success and code 2 on any failure.
 */
package help.huhu.hhyy.my.response;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

public class UpdateNickNameResponse extends BaseResponse{

	public UpdateNickNameResponse(ResponseActionHandler handler) {
		super(handler);
	}

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(1, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
				String data) {
		// The error details are discarded: the handler gets 2 with a null payload, whatever the
		// returnCode, message or data.
		getHandler().responseAction(2,null);
	}

}
