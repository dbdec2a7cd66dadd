/*
 * Lets the user pick one of two stages by tapping a top or bottom circle, saves the choice, and
 * routes to the next screen. initView reads the "from" extra and the current stage, defaulting to
 * 1, and highlights the matching circle. A tap clears the audio play list if the stage differs,
 * commits the new stage to AppUser, redraws, and sends "pregantState" through CheckAction.
 * responseAction 1024 then opens DueDateActivity or BabyDataActivity, or sets a result code,
 * depending on "from" and the new stage, and always finishes.
 */
package help.huhu.hhyy.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cicue.tools.UIswitch;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.check.action.CheckAction;
import help.huhu.hhyy.duedate.DueDateActivity;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.standard.huhu1_2017.HuHu1_2017.HuHu1_22_2017;

import java.util.HashMap;

import org.json.JSONException;

public class PeriodSelectionActivity extends BaseActivity implements View.OnClickListener, ResponseActionHandler, OnNavigationListener {
    private RelativeLayout babyPeriodLayout;
    private  RelativeLayout pregnantPeriodLayout;
    /**
     * Set only in initView and never updated, so every tap compares against the stage the screen
     * opened with.
     */
    private int mCurStage; //当前阶段  界面过度
    private Context mContext;
    /**
     * Filled from the "from" extra. The branches below check for "login" and "set".
     */
    private String from;
    private CheckAction mAction;
    @Override
    protected void create(Bundle bundle) {
        setContentView(R.layout.activity_period_selection);

        // onNavigationClick handles only position 0, the back arrow.
        getNavigation().setOnNavigationClick(this);
        getNavigation().setBackgroundResource(R.color.app_subject_color);
        getNavigation().setTitle("宝宝信息");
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
     * 初始化控件
     */
    private  void initView(){

        mContext=this;
        mAction =new CheckAction(mContext,null);
        babyPeriodLayout=(RelativeLayout) findViewById(R.id.top_circle);
        pregnantPeriodLayout=(RelativeLayout) findViewById(R.id.bottom_circle);
        babyPeriodLayout.setOnClickListener(this);
        pregnantPeriodLayout.setOnClickListener(this);

        Bundle bundle =getIntent().getExtras();
        if(bundle!=null){
            from=bundle.getString("from");
        }
        // Only the login flow hides the back arrow.
        if(!from.equals("login")){
            getNavigation().setReturnImage(R.drawable.lcaf_navigation_return);
        }
        // With no stored stage the screen starts at code 1, which highlights the top circle.
        if(AppUser.instance().getStage()!=null){
            mCurStage=AppUser.instance().getStage().getUseCode();
        }else {
            mCurStage=1;
        }
        setUserDifferentStatusShow(mCurStage);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_circle:
                // The play list is cleared only when the tapped stage differs from the one at
                // opening. Tapping the current stage keeps it, though the stage is still saved and
                // sent.
                if(mCurStage!=HuHu1_22_2017.Pregnancy.getUseCode()){
                    APPApplication.getAudioPlayer().removeAllPlayList();
                }
                setCurSelectedStatusShow(HuHu1_22_2017.Pregnancy);

                break;
            case R.id.bottom_circle:
                if(mCurStage!=HuHu1_22_2017.Parenting.getUseCode()){
                    APPApplication.getAudioPlayer().removeAllPlayList();
                }
                setCurSelectedStatusShow(HuHu1_22_2017.Parenting);

                break;
        }
    }
    /**
     * 设备当前选中身份时候的情况 并进行相关出来
     */
    private  void setCurSelectedStatusShow(HuHu1_22_2017 userStage){
        // A null stage changes nothing and sends nothing.
        if(userStage==null){
            return;
        }
        HashMap<String,Object> updateData=new HashMap<String,Object>();
        try {
            // The stage is set in memory before commit, so a JSONException from commit is only
            // printed. The redraw and server update still run with the new stage.
            AppUser.instance().setStage(userStage);
            AppUser.instance().commit(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUserDifferentStatusShow(userStage.getUseCode());
            // "0" is sent only if AppUser somehow has no stage.
            updateData.put("pregantState",AppUser.instance().getStage()!=null?Integer.valueOf(AppUser.instance().getStage().getUseCode()):"0");
            mAction.updateUserData(mContext,updateData,PeriodSelectionActivity.this);
    }
    @Override
    public void responseAction(int actionCode, Object data) {
        // Passing "login" onward makes the next screen behave as part of the login flow. In
        // BabyDataActivity this hides the back arrow and makes saving open MainActivity.
        Bundle bundle=new Bundle();
        bundle.putString("from","login");
        switch (actionCode){
            case 1024:
                // In the login flow, code 1 opens DueDateActivity and code 2 opens
                // BabyDataActivity. Any other code opens nothing before finishing.
                if(from.equals("login")){
                if(AppUser.instance().getStage().getUseCode()==1){
                    UIswitch.bundle(mContext, DueDateActivity.class,bundle);
                }else if(AppUser.instance().getStage().getUseCode()==2){
                    UIswitch.bundle(mContext,BabyDataActivity.class,bundle);
                }
                }else {
            // Otherwise, for code 1: coming from "set" with no pregnancy data opens
            // DueDateActivity, and every other case returns 1025. For other codes: a missing baby
            // birthday opens BabyDataActivity, and every other case returns 1024.
            if(AppUser.instance().getStage().getUseCode()==1){
                if(from.equals("set")&& AppUser.instance().getPregnancy()==null){
                    UIswitch.bundle(mContext, DueDateActivity.class,bundle);
                }else {
                    setResult(1025);
                }
            }else {
                if(AppUser.instance().getParenting().getBabyBirthday()==null){
                    UIswitch.bundle(mContext,BabyDataActivity.class,bundle);
                }else {
                    setResult(1024);
                }
            }
        }
        // Every 1024 reply closes this screen. Other action codes are ignored and leave it open.
        finish();
                break;
        }
    }
    /**
     * 切换县不同期的状态展示
     */
    private void setUserDifferentStatusShow(int userStage){
        // Code 1 highlights the top circle; any other code highlights the bottom one.
        if(userStage==1){
            babyPeriodLayout.setBackgroundResource(R.drawable.bg_circle_shape_red_nor);
            pregnantPeriodLayout.setBackgroundResource(R.drawable.bg_circle_shap_white_nor);
        }else {
            babyPeriodLayout.setBackgroundResource(R.drawable.bg_circle_shap_white_nor);
            pregnantPeriodLayout.setBackgroundResource(R.drawable.bg_circle_shape_red_nor);
        }
    }
    @Override
    public void onNavigationClick(View v, int position) {
        switch (position){
            case 0:
                finish();
                break;
        }
    }
}
