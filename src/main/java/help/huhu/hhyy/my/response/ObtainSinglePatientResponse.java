/*
 * Sends an HTTP result to the handler. A success sends the JSON under 601, and a non-zero error
 * sends the data payload under 602. A returnCode of 0 closes the person-data screen's wait dialog
 * and shows a toast instead.
 */
package help.huhu.hhyy.my.response;

import android.content.Context;
import android.widget.Toast;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.hhyy.my.patient.PatientPersonDataActivity;

public class ObtainSinglePatientResponse extends BaseResponse{

	private Context context;

	public ObtainSinglePatientResponse(Context context, ResponseActionHandler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onHttpResponseSuccess(String json) {
		getHandler().responseAction(601, json);
	}

	@Override
	public void onHttpResponseErrorOrFailure(int returnCode, String message,
			String data){
		if(returnCode==0){
			// This reaches the screen through the static PatientPersonDataActivity.instance field,
			// which must already be set when this path runs. The dialog is cancelled first so that
			// it does not stay up behind the toast.
			PatientPersonDataActivity.instance.getWaitDialog().cancel();
			Toast.makeText(context, "连接失败，请检查你的网络后再试", 0).show();
		}else{
			getHandler().responseAction(602, data);
		}
	}

}
