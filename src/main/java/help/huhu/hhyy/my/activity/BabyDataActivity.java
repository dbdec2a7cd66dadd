/*
 * Edits the baby's birthday and gender, then saves them locally in AppUser and remotely through
 * CheckAction. initView seeds the date text and gender buttons from AppUser's stored Parenting,
 * falling back to today and female. The date text view is the only place a picked date is kept.
 * Save (navigation position 1) fills a fresh Parenting, replaces AppUser's copy, and sends a map
 * to updateUserData with this activity as handler. responseAction 1024 stores the returned age
 * text and then routes according to the "from" extra: "login" continues to MainActivity, while
 * other callers get result 1026.
 */
package help.huhu.hhyy.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.check.action.CheckAction;
import help.huhu.hhyy.duedate.DatePopupWindow;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.user.Parenting;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyDataActivity extends BaseActivity implements View.OnClickListener, OnNavigationListener, ResponseActionHandler {

    private RelativeLayout enterLayout;
    private Button maleBtn,femaleBtn;
    /**
     * These codes are compared with getBabyGender().getUseCode() and are also sent as "babySex",
     * so they must match the stored gender codes.
     */
    private int UNKNOWN_VALUE=1;//宝宝性别未知
    private int FEMALE_VALUE=2;//宝宝性别 女
    private int MALE_VALUE =3;//宝宝性别 男
    private DatePopupWindow window;
    private TextView calTextView;
    private BaseActivity context;
    /**
     * Replaced in initView by the stored gender whenever that gender is not UNKNOWN_VALUE.
     */
    private int curGenderChoice= FEMALE_VALUE; //当前选中性别,默认为女 可进行用户的切换[此时为女]
    private CheckAction mAction;
    /**
     * 是否由于切换身份 到了宝宝期 处于该界面
     */
    private boolean isClazzSwitch=false;
    /**
     * The empty default keeps the equals checks working when the intent carries no extras at all.
     */
    private String from="";
    @Override
    protected void create(Bundle bundle) {
        setContentView(R.layout.activity_baby_data);
        context=this;
        initView();
    }

    @Override
    protected void resume() {
        super.resume();
    }

    @Override
    protected void pause() {
        super.pause();
    }

    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    /**
     * The save handler builds and fills this object and then puts it into AppUser, replacing the
     * previous Parenting instance rather than editing it.
     */
    private Parenting parenting=null;
    /**
     * 初始化界面
     */
    private void initView(){
        mAction=new CheckAction(context,null);
        calTextView=(TextView) findViewById(R.id.baby_date_enter_text);
        enterLayout=(RelativeLayout) findViewById(R.id.baby_date_enter_layout);
        maleBtn=(Button) findViewById(R.id.btn_prince);
        femaleBtn=(Button) findViewById(R.id.btn_princess);
        enterLayout.setOnClickListener(this);
        maleBtn.setOnClickListener(this);
        femaleBtn.setOnClickListener(this);
        getNavigation().setOnNavigationClick(this);
        getNavigation().setBackgroundResource(R.color.app_subject_color);
        getNavigation().setRightText("保存");
        getNavigation().setTitle("宝宝信息");
        parenting=new Parenting();

        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            from =bundle.getString("from");
        }
        // Only the login flow hides the back arrow, so a new user must save to move on.
        if(!from.equals("login")){
            getNavigation().setReturnImage(R.drawable.lcaf_navigation_return);
        }
        String date="";
        // With no stored birthday the text starts at today's date in yyyy-MM-dd format, and saving
        // without picking a date sends today.
        if(AppUser.instance().getParenting().getBabyBirthday()!=null){
            date= TimeUtils.dateToString(AppUser.instance().getParenting().getBabyBirthday());
        }else {
            date= TimeUtils.systemTime("yyyy-MM-dd");
        }
        calTextView.setText(date);
        // The value "clazz" means the user is switching stage to parenting, which turns on the
        // extra stage handling when saving.
        if(from.equals("clazz")){
            isClazzSwitch=true;
        }
        // Trace: a stored code of 3 selects male, and a code of 1 (unknown) leaves female. A code
        // of 2, or any other code, reaches the else branch and shows female.
        int gender= FEMALE_VALUE;
        if(AppUser.instance().getParenting().getBabyGender().getUseCode()!=UNKNOWN_VALUE){
            gender=AppUser.instance().getParenting().getBabyGender().getUseCode();
            curGenderChoice=gender;
        }
        if(gender==MALE_VALUE){
            setDifferentGenderBtnStatusShow(MALE_VALUE);
        }else {
            setDifferentGenderBtnStatusShow(FEMALE_VALUE);
        }
    }

    /**
     * 显示选择日期日程
     */
    private void showDataView(){
        // The picked date goes straight into calTextView, and the save handler reads it back from
        // there.
        window=new DatePopupWindow(context,"", new DatePopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(String date) {
                calTextView.setText(date);
            }
        },"babyBirthDay");
        window.showWindow(calTextView);
    }

    /**
     * 设置不同性别的按钮状态的实现
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
                case R.id.btn_prince:
                    curGenderChoice= MALE_VALUE;
                    setDifferentGenderBtnStatusShow(curGenderChoice);
                    break;
                case R.id.btn_princess:
                    curGenderChoice= FEMALE_VALUE;
                    setDifferentGenderBtnStatusShow(curGenderChoice);
                    break;
                case R.id.baby_date_enter_layout:
                    showDataView();
                    break;
                default:
                    break;
        }
    }

    /**
     * 设置选中不同的性别的按钮处理
     * @param genderState
     */
    private void setDifferentGenderBtnStatusShow(int genderState){
        // The chosen button gets the red background and the other one white. Any value other than
        // FEMALE_VALUE is drawn as male.
        if(genderState==FEMALE_VALUE){
            maleBtn.setBackgroundResource(R.drawable.bg_rectangle_white_type);
            femaleBtn.setBackgroundResource(R.drawable.bg_rectangle_red_type);
        }else {
            maleBtn.setBackgroundResource(R.drawable.bg_rectangle_red_type);
            femaleBtn.setBackgroundResource(R.drawable.bg_rectangle_white_type);
   
        }
    }

    @Override
    public void onNavigationClick(View v, int position) {
        // Position 0 is the back arrow and position 1 is the "保存" text set in initView.
        switch (position){
            case 0:
                finish();
                break;
            case 1:
                /**
                 * 进行数据的上传
                 */

                if(curGenderChoice== MALE_VALUE){
                    parenting.setBabyGender(HuHu1_2017.HuHu1_1_2017.Male);
                }else{
                    parenting.setBabyGender(HuHu1_2017.HuHu1_1_2017.Female);
                }
                // If parsing fails, the birthday is left unset and only a stack trace is printed.
                // The raw text is still sent as "babyBirth" below.
                String dateStr=calTextView.getText().toString();
                try {
                    parenting.setBabyBirthday(TimeUtils.strToDate(dateStr));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                AppUser.instance().setParenting(parenting);
                HashMap<String,Object> hashMap =new HashMap<String,Object>();
                hashMap.put("babyBirth",dateStr);
                // Sends the internal code, 2 or 3, not the HuHu1_1_2017 value.
                hashMap.put("babySex",curGenderChoice);
                // During a stage switch the user's stage becomes Parenting locally. Its code is
                // copied into APPApplication.CUR_PREGNANT_STATE and sent as "pregantState"; the
                // string "1" is used only if the stage is null.
                if(isClazzSwitch){
                    APPApplication.isSwitchParentingStatus=true;
                    AppUser.instance().setStage(HuHu1_2017.HuHu1_22_2017.Parenting);
                    APPApplication.CUR_PREGNANT_STATE = AppUser.instance().getStage().getUseCode();
                    hashMap.put("pregantState",AppUser.instance().getStage()!=null?Integer.valueOf(AppUser.instance().getStage().getUseCode()):"1");
                }
                // The server reply comes back through responseAction on this activity.
                mAction.updateUserData(context,hashMap,this);

                break;
        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        switch (actionCode){
            // The data is parsed as JSON, and a present "babyBirthDayFormat" is stored as the
            // baby's age on both the local Parenting and AppUser. A JSON error is printed, and
            // navigation still continues.
            case 1024:
                try {
                    JSONObject jo=new JSONObject(data.toString());
                    if(jo.has("babyBirthDayFormat")&&jo.get("babyBirthDayFormat")!=null){
                        String str=jo.get("babyBirthDayFormat").toString();
                        parenting.setBabyAge(str);
                        AppUser.instance().setParenting(parenting);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
              if(from.equals("login")){
                  startActivity(new Intent(this, MainActivity.class));
              }else{
                  // Non-login callers receive result 1026. A stage switch also makes MainActivity,
                  // through its static instance, replace its fragment and clears the audio play
                  // list.
                  setResult(1026);
                  if(isClazzSwitch){
                      MainActivity.mainIntance.NotifyReplaceFragment();
                      APPApplication.getAudioPlayer().removeAllPlayList();//移除播放列表
                  }
              }
                // The screen closes on every 1024 reply, whichever branch ran.
                finish();
                break;
            case 1025:
                // Code 1025 is only logged; the screen stays open.
                Log.i("====","responseAction: ");
                break;
        }
    }
}
