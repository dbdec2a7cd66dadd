/*
 * Builds appointment and order list requests on the shared Request singleton, attaching the
 * current user's name and key. Each HTTP outcome is mapped onto AppointmentListActivity's result
 * codes for the supplied handler. Success passes the raw JSON string, code 0 maps to
 * REQUEST_NET_NO_CONNECT, and every other failure maps to REQUEST_FAILURE with the server message.
 */
package help.huhu.hhyy.appointment.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.appointment.activity.AppointmentListActivity;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.HashMap;

public class AppointmentAction extends BaseAction{
	/**
	 * Set only by the two-argument constructor; the request methods use their own context
	 * parameter instead.
	 */
	private Context context ;
	
	public AppointmentAction(DrawViewHandler handler) {
		super(handler);
	}
	
	public AppointmentAction(Context context,DrawViewHandler handler) {
		super(context, handler);
		this.context =context;
	}
	
	/**
	 * 	获取预约单 请求
	 * @param context
	 */
	public void getDoctorAppointListRequest(final Context context,ResponseActionHandler responseActionHandler) {
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			// Without a selected hospital the request is abandoned with a toast, and the handler
			// is never called, so the caller gets no result.
			if(AppUser.instance().getCurrentHospital() == null){
				ToastUtils.showToast(context, "请选择医院！");
				return;
			}else if(AppUser.instance().getCurrentHospital()!= null && !TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCode())){
				String hospitalCode = AppUser.instance().getCurrentHospital().getCode();
				
				HashMap<String, String> hos = new HashMap<String,String>();
				hos.put("hospitalCode", hospitalCode);
				// The hospital code is sent as a JSON object string, e.g. {"hospitalCode":"H01"},
				// under the data parameter.
				Request.instance().setParameter("data", new Gson().toJson(hos));
				
				Request.instance().https(context, "/doctor_appoint/list", new  BaseResponse(responseActionHandler){

					@Override
					public void onHttpResponseSuccess(String data) {
						getHandler().responseAction(AppointmentListActivity.REQUEST_SUCCESS, data);
					}

					@Override
					public void onHttpResponseErrorOrFailure(int code, String msg,
							String data) {
						if (code == 0) {
							getHandler().responseAction(AppointmentListActivity.REQUEST_NET_NO_CONNECT, msg);
						}else {
							getHandler().responseAction(AppointmentListActivity.REQUEST_FAILURE, msg);
						}
					}
				});
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
	
	public void getDoctorOrderList(final Context context,ResponseActionHandler responseActionHandler) {
		// Unlike the appointment list, this request needs no selected hospital and adds no data
		// parameter.
		Request.instance().setParameter("userName", AppUser.instance().getUserName());
		Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
		try {
			Request.instance().https(context, "/doctor_order/list", new  BaseResponse(responseActionHandler){
				
				@Override
				public void onHttpResponseSuccess(String data) {
					getHandler().responseAction(AppointmentListActivity.REQUEST_SUCCESS, data);
					
				}

				@Override
				public void onHttpResponseErrorOrFailure(int code, String msg,
						String data) {
					if (code == 0) {
						getHandler().responseAction(AppointmentListActivity.REQUEST_NET_NO_CONNECT, msg);
					}else {
						getHandler().responseAction(AppointmentListActivity.REQUEST_FAILURE, msg);
					}
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
}
