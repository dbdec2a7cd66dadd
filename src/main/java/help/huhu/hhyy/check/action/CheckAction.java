/*
 * Makes the app's HTTPS calls for hospitals, cities, check records, carousel pictures and user
 * updates through the shared Request singleton. Each method first sets userName and userKey from
 * AppUser and adds a JSON data parameter where needed. It then starts the call with a response
 * object that passes results to the caller's ResponseActionHandler. Parameters are set on a shared
 * instance before https is called, so the set-then-send order inside each method matters. The
 * inline responses report outcomes with numeric codes, and when the status code is 0 they show a
 * network-failure toast instead of calling the handler.
 */
package help.huhu.hhyy.check.action;

import android.content.Context;

import com.google.gson.Gson;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.check.response.ObtainCityListResponse;
import help.huhu.hhyy.check.response.ObtainHospitalListResponse;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.HashMap;

public class CheckAction extends BaseAction {

	private Context context;
	public CheckAction(Context context, DrawViewHandler handler) {
		super(handler);
	}

	/**
	 * Result parsing is handed to ObtainHospitalListResponse, which receives the caller's handler.
	 * Only the user credentials are set as parameters here.
	 */
	public void obtainHospitalList(final Context context, HashMap map, ResponseActionHandler handler) {
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			Request.instance().https(context, "/city/city-hospital", new ObtainHospitalListResponse(context, handler));
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
	
	public void obtainCityList(final Context context,  ResponseActionHandler handler) {
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			// Like the hospital call, this hands the response to a dedicated response class
			// instead of an inline one.
			Request.instance().https(context, "/city/list", new ObtainCityListResponse(context, handler));
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	
	
	
	public void obtainCheckList(final Context context, String patientId, ResponseActionHandler handler) {
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("patientId", patientId);
			// patientId is wrapped in a map and sent as JSON. For example, "42" becomes
			// data={"patientId":"42"}.
			Request.instance().setParameter("data", new Gson().toJson(dataMap));
			Request.instance().https(context, "/antenatalcare_check/list", new BaseResponse(handler) {
				
				@Override
				public void onHttpResponseSuccess(String response) {
					// Code 1 carries the raw response body to the handler.
					getHandler().responseAction(1, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statusCode, String error_msg, String response) {
					// A status of 0 is treated as no connection: the user sees a toast saying the
					// connection failed and to check the network, and the handler is not called.
					// Any other status sends error_msg with code 2.
					if (statusCode == 0) {
						ToastUtils.showToast(context, "连接失败，请检查你的网络后再试");
					} else {
						getHandler().responseAction(2, error_msg);
					}
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
	

	public void obtainPicList(final Context context, ResponseActionHandler handler) {
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			Request.instance().https(context, "/manage/carousel/pic/list", new BaseResponse(handler) {
				
				@Override
				public void onHttpResponseSuccess(String response) {
					getHandler().responseAction(1, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statusCode, String error_msg, String response) {
					if (statusCode == 0) {
						ToastUtils.showToast(context, "连接失败，请检查你的网络后再试");
					} else {
						// Unlike obtainCheckList, this error case passes the raw response instead
						// of error_msg, with code 2.
						getHandler().responseAction(2, response);
					}
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
	
	////////update
	
	public void updateUserData(final Context context, HashMap<String, Object> dataMap, ResponseActionHandler handler) {
		try {
			Request.instance().setParameter("userName", AppUser.instance().getUserName());
			Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
			// When dataMap is null, this method sets no data parameter.
			if (dataMap != null) {
				Request.instance().setParameter("data", new Gson().toJson(dataMap));
			}
			Request.instance().https(context, "/user/update", new BaseResponse(handler) {
				
				@Override
				public void onHttpResponseSuccess(String response) {
					// This call uses codes 1024 for success and 1025 for failure instead of 1 and
					// 2.
					getHandler().responseAction(1024, response);
				}
				
				@Override
				public void onHttpResponseErrorOrFailure(int statusCode, String error_msg, String response) {
					if (statusCode == 0) {
						ToastUtils.showToast(context, "连接失败，请检查你的网络后再试");
					} else {
						getHandler().responseAction(1025, error_msg);
					}
				}
			});
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
	

}
