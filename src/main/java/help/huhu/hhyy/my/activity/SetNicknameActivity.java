/*
 * Lets the user enter a new nickname and save it with the navigation bar's right button. Saving
 * stores the name in AppUser and commits it, then sends it to the server through PatientAction.
 * responseAction closes the screen on success or shows a failure toast. PersonalDataActivity shows
 * the new name when it resumes.
 */
package help.huhu.hhyy.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.my.action.PatientAction;
import help.huhu.hhyy.service.user.AppUser;

import java.util.HashMap;

import org.json.JSONException;

public class SetNicknameActivity extends Base2Activity implements OnNavigationListener,
        ResponseActionHandler {
    
    public static  SetNicknameActivity instance = null;
    
	private PatientAction action;
    private EditText nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_set_nickname);
		
		getNavigation()
		.setTitle(R.string.set_title)
		.setReturnImage(R.drawable.lcaf_navigation_return)
		.setRightText("保存").setOnNavigationClick(this);
		
		getNavigation().setBackgroundResource(R.color.app_subject_color);
		
		action = new PatientAction(this, this);
		nickName = (EditText)findViewById(R.id.update_nick_name_edit);
	}

    @Override
    public void onNavigationClick(View view, int index) {
        // Index 0 is the return image and index 1 is the right-hand "保存" text.
        switch (index){
            case 0:
                finish();
                break;
            case 1:
                String name = nickName.getText().toString();
                // Only an exactly empty string is rejected; a name made only of spaces passes.
                if(name.equals("")) {
                    showToast("昵称不能为空");
                }else{
                    HashMap<String,String> map = new HashMap<>();
                    map.put("name", name);
                    try {
                        // The local copy is updated and committed before the request is sent, so
                        // it holds the new name whatever the server replies.
                        AppUser.instance().setNickname(name);
                        AppUser.instance().commit(getBaseContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.action.updateNickNameRequest(this,map,this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        // Action code 1 means the server accepted the nickname.
        if(actionCode==1){
            Toast.makeText(this,"昵称修改成功！",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this,"昵称修改失败！",Toast.LENGTH_SHORT).show();
        }
    }
}
