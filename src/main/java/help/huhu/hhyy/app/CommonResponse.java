/*
 * Adapts HTTP results to a ResponseActionHandler. Success forwards the raw data under
 * APPApplication.SUCCESS_CODE. Failures with code 0 or 500 only show a toast and never reach the
 * handler. Any other code is forwarded with its message, and 708 also empties the stored login
 * flag and opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package help.huhu.hhyy.app;

import android.content.Context;
import android.content.Intent;

import com.cicue.tools.SharedPreference;
import com.cicue.tools.Toasts;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.hhyy.login.activity.LoginActivity;

/**
 * 特殊情况的判断
 * 
 * <li>708 用户名和密钥不匹配</li>
 */
public class CommonResponse extends BaseResponse {

	/**
	 * Used only on the error path, so callers that can see failures need the two-argument
	 * constructor.
	 */
	private Context context;

	public CommonResponse(ResponseActionHandler handler) {
		super(handler);
	}

	public CommonResponse(Context context, ResponseActionHandler handler) {
		super(handler);
		this.context = context;
	}

	@Override
	public void onHttpResponseSuccess(String data) {
		getHandler().responseAction(APPApplication.SUCCESS_CODE, data);

	}

	@Override
	public void onHttpResponseErrorOrFailure(int code, String msg, String data) {
		if (code == 0) {
			// 判断 网络连接
			Toasts.show(context, "连接失败，请检查你的网络后再试");
		} else if (code == 500) {
			// 服务器连接异常
			Toasts.show(context, "服务器连接异常，请稍后再试");
		} else {
			getHandler().responseAction(code, msg);
			
			// 用户名 密钥不匹配
			if (code == 708) {
				SharedPreference.put(context, "loginFlag", "");
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		}
	}

}
