/*
 * Sets a new password for the signed-in user and logs the user out once the server accepts it. The
 * save button checks the two fields, hashes the password with SHA-256 into lowercase hex, and
 * posts it with the stored user name and key to /user/update. CommonResponse routes the reply to
 * responseAction. bFlag blocks repeated saves while a request is pending and is cleared on failure
 * or when the logout callback finishes.
 */
package help.huhu.hhyy.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cicue.tools.Toasts;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.cipher.sha.SHA;
import help.huhu.androidframe.util.string.StringUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.login.action.LoginAction;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.password.OldPassCheckActivity;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.user.AppUser;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class SetPwdActivity extends Base2Activity implements OnNavigationListener, ResponseActionHandler
{
	
	private Context context;
	/**
	 * True from sending the update until a failure reply or the end of the logout callback; while
	 * it is true, the save button does nothing.
	 */
	private boolean bFlag = false;
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_pwd);
		
		getNavigation().setReturnImage(R.drawable.lcaf_navigation_return);
		getNavigation().setOnNavigationClick(this);
		getNavigation().setBackgroundResource(R.color.app_subject_color);
		getNavigation().setTitle("修改密码");
		getNavigation().setRightText("保存");
		
		context = this;
	}

	@Override
	public void onNavigationClick(View view, int index)
	{
		switch (index)
		{
		case 0:
			finish();
			break;
		case 1:
			if(!bFlag)
			{
				EditText new_pwd = (EditText) findViewById(R.id.pwd_new_pwd);
				EditText new_pwd_conform = (EditText) findViewById(R.id.pwd_confirm_input);
				
				String newpwd_str = new_pwd.getText().toString();
				String new_pwd_conform_str = new_pwd_conform.getText().toString();
				
				// The checks run in order and each stops at the first failure: empty, mismatch,
				// then length 6–20. For example, "abc" typed twice passes the first two checks but
				// fails the length check.
				if(newpwd_str.equals("")) {
					Toast.makeText(SetPwdActivity.this, "输入框不能为空", 
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(!newpwd_str.equals(new_pwd_conform_str)) {
					Toast.makeText(SetPwdActivity.this, "两次填写的密码不一致", 
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(new_pwd_conform_str.length() < 6 || new_pwd_conform_str.length() > 20) {
					Toast.makeText(SetPwdActivity.this, "请输入6~20位的数字/字符作为密码", 
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userName", AppUser.instance().getUserName());
				map.put("userKey", AppUser.instance().getUserKey());

				HashMap<String, String> tmp = new HashMap<String, String>();
				
				try {
					bFlag = true;
					// The flag is set before sending. Only the lowercase hex SHA-256 digest of the
					// password's default-charset bytes is sent, wrapped as JSON in the data field.
					tmp.put("password", StringUtil.byte2Hex(SHA.encode256(new_pwd_conform_str.getBytes())).toLowerCase());
					map.put("data", HttpsRequset.map2Json(tmp));
					
					HttpsRequset.mapData(SetPwdActivity.this,
							"/user/update", new CommonResponse(
									SetPwdActivity.this, SetPwdActivity.this),
							map);
				} catch (NoSuchAlgorithmException e) {
					// If SHA-256 is unavailable, the flag is reset so the user can try again.
					bFlag = false;
					e.printStackTrace();
				}
			}
			break;
		default :
		}
	}
	
	@Override
	public void responseAction(int actionCode, Object data)
	{
		// On success, any open old-password check screen is closed and the session is logged out.
		// The logout callback clears the stored user, opens LoginActivity, finishes this screen,
		// and empties and releases the shared audio player.
		if (actionCode == APPApplication.SUCCESS_CODE)
		{
			
			if(OldPassCheckActivity.instance!=null) OldPassCheckActivity.instance.finish();
			Toasts.show(context, "修改成功");
			LoginAction.logout(context,AppUser.instance().getUserName(),AppUser.instance().getUserKey(), new DrawViewHandler() {
                @Override
                public void drawView(int drawCode, Object data) {
                    AppUser.instance().clear(context);

                    context.startActivity(new Intent(context, LoginActivity.class));
                    if(context instanceof Activity)
                    {
                        bFlag=false;
                        Activity activity = (Activity)context;
                        activity.finish();
                    }

                    AudioPlayer gAudioPlayer = ServiceApplication.getAudioPlayer();
                    if(gAudioPlayer!=null){
                        gAudioPlayer.removeAllPlayList();
                        gAudioPlayer.release();
                    }
                }
            });

		} else
		{
			// The reply data's text is shown as the error message, and saving is allowed again.
			bFlag=false;
			Toasts.show(context, data.toString());
		}
	}
}
