/*
 * Hosts the app's main screen: a bottom bar of four tabs, each shown as a fragment in
 * R.id.id_content. Fragments are created lazily on the first tap and kept in mFragmentMap under
 * the tab's layout id, and a tap shows the chosen one and hides the rest. The first tab holds
 * ClassFragment when APPApplication.CUR_PREGNANT_STATE is 1 and ClazzChildFragment otherwise;
 * NotifyReplaceFragment flags a rebuild of that tab, which resume carries out. On creation it also
 * sets up the shared audio player and requests the patient list, whose response is appended to
 * APPApplication.reportPatientList.
 */
package help.huhu.hhyy.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.fragment.BaseFragment;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.check.fragment.CheckFragment;
import help.huhu.hhyy.classroom.fragment.ClassFragment;
import help.huhu.hhyy.clazz.fragment.ClazzChildFragment;
import help.huhu.hhyy.clazz.model.PushModel;
import help.huhu.hhyy.my.action.PatientAction;
import help.huhu.hhyy.my.fragment.MineFragment;
import help.huhu.hhyy.my.model.PatientModel;
import help.huhu.hhyy.serve.fragment.ServeFragment;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.notification.PushAlertDialogBuilder;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends BaseActivity implements View.OnClickListener, ResponseActionHandler, DrawViewHandler {

    private LinearLayout llCheck;
    private LinearLayout llClass;
    private LinearLayout llService;
    private LinearLayout llmine;
    private ImageView ivClass;
    private ImageView ivCheck;
    private ImageView ivService;
    private ImageView ivMine;
    private TextView tvClass;
    private TextView tvCheck;
    private TextView tvService;
    private TextView tvMine;
    //保存ImageView和TextView的变量
    private ImageView ivCurrent;
    private TextView tvCurrent;

    //按Tab的id保存每个Fragment
    private HashMap<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();
    private ClassFragment classFragment;
    private ClazzChildFragment childFragment;
    private CheckFragment checkupFragment;
    private ServeFragment serveFragment;
    private MineFragment mineFragment;

    public static int CUR_USER_STATUS_SWITCH_REQUEST_CODE = 600;

    /*音频播放工具*/
    private AudioPlayer audioPlayer;

    /*MainActivity实例*/
    public static MainActivity mainIntance;
    public static BaseActivity instance;

    /*获取产检病例列表请求*/
    private PatientAction patientAction;
    /*产检病例列表数据*/
    private List<PatientModel> patientList;

    private long exitTime = 0;

    @Override
    protected void create(Bundle savedInstanceState) {
    }


    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    @Override
    public void responseAction(int action, Object object) {
        // Only action 601 (patient list received) is handled; other codes are ignored.
        switch (action) {
            case 601: //获取产检列表成功
                Gson gson = new Gson();
                try {
                    // The response object's string form must be a JSON array; on JSONException the
                    // stack trace is printed and patientList keeps its earlier value.
                    JSONArray ja = new JSONArray(object.toString());
                    patientList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<PatientModel>>() {
                    }.getType());
                    // Skipped when the list is empty, e.g. a response of "[]" adds nothing.
                    if (!patientList.isEmpty() || patientList.size() > 0) {
                        /*将patientList添加到全局的reportPatientList*/
                        for (int index = 0; index < patientList.size(); index++) {
                            // Entries are appended, so any entries already in the global list stay
                            // in it.
                            APPApplication.reportPatientList.add(patientList.get(index));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void drawView(int action, Object object) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The calls below must run in this order: initView fills the mFragmentMap keys that the
        // restore loop walks, and setAudioPlayer creates patientAction, which requestPatientList
        // uses.
        mainIntance = this;
        /*初始化视图*/
        initView();
        /*设置音频播放*/
        setAudioPlayer();
        /*获取产检病例列表*/
        requestPatientList();
        // On re-creation the system has already re-added fragments under their tab-id tags;
        // removing them prevents setDefaultFragment from stacking a second class fragment on top.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getFragmentManager().beginTransaction();
            for (Integer tabId : mFragmentMap.keySet()) {
                Fragment old = getFragmentManager().findFragmentByTag(String.valueOf(tabId));
                if (old != null) restored.remove(old);
            }
            restored.commit();
        }
        //在这里就加了Fragment到内存中
        setDefaultFragment(APPApplication.CUR_PREGNANT_STATE);

    }

    @Override
    protected void start() {
        super.start();
    }

    @Override
    protected void resume() {
        super.resume();
        // Syncs the global stage code with the user's stage, which may have been changed on
        // another screen while this activity was paused.
        if (AppUser.instance().getStage() != null && AppUser.instance().getStage().getUseCode() != APPApplication.CUR_PREGNANT_STATE) {
            APPApplication.CUR_PREGNANT_STATE = AppUser.instance().getStage().getUseCode();
        }

        // Set through mNotify after NotifyReplaceFragment; the rebuild is deferred to here so it
        // happens when this activity is back in front.
        if (bNeedChange) {
            //重组Fragment
            ReplaceFragment();
            bNeedChange = false;

        }

        if (!APPApplication.dialogDataList.isEmpty()) {
            // Only the most recent push is shown; clear() then discards every queued push,
            // including older ones that were never displayed.
            PushModel pushModel = APPApplication.dialogDataList.get(APPApplication.dialogDataList.size() - 1);
            //弹出推送通知dialog
            PushAlertDialogBuilder.PushBackBuilderWindow(pushModel, this);
            APPApplication.dialogDataList.clear();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        /*如果用户阶段为空，设为孕期*/
        if (AppUser.instance().getStage() == null) {
            // A missing user stage falls back to code 1, the same code setDefaultFragment treats
            // as pregnancy.
            APPApplication.CUR_PREGNANT_STATE = 1;
        } else {
            APPApplication.CUR_PREGNANT_STATE = AppUser.instance().getStage().getUseCode();
        }
        // Records the stage code at start-up as the previous state.
        APPApplication.PRE_PREGNANT_STATE = APPApplication.CUR_PREGNANT_STATE;
        llClass = (LinearLayout) findViewById(R.id.llClass);
        llCheck = (LinearLayout) findViewById(R.id.llCheck);
        llService = (LinearLayout) findViewById(R.id.llService);
        llmine = (LinearLayout) findViewById(R.id.llMine);

        // Registers all four tab ids with no fragment, so onClick creates each one on its first
        // tap.
        mFragmentMap.put(R.id.llClass, null);
        mFragmentMap.put(R.id.llCheck, null);
        mFragmentMap.put(R.id.llService, null);
        mFragmentMap.put(R.id.llMine, null);

        llClass.setOnClickListener(this);
        llCheck.setOnClickListener(this);
        llService.setOnClickListener(this);
        llmine.setOnClickListener(this);

        ivClass = (ImageView) findViewById(R.id.ivChat);
        ivCheck = (ImageView) findViewById(R.id.ivFriends);
        ivService = (ImageView) findViewById(R.id.ivContacts);
        ivMine = (ImageView) findViewById(R.id.ivSettings);

        tvClass = (TextView) findViewById(R.id.tvChat);
        tvCheck = (TextView) findViewById(R.id.tvFriends);
        tvService = (TextView) findViewById(R.id.tvContacts);
        tvMine = (TextView) findViewById(R.id.tvSettings);
        //一开始先切换成学堂
        ivClass.setSelected(true);
        // The class tab is highlighted first because setDefaultFragment adds the class-tab
        // fragment as the initial content.
        tvClass.setSelected(true);
        ivCurrent = ivClass;
        tvCurrent = tvClass;

        setActivityBack(ActivityBackType.Back);
    }

    /*设置音频播放*/
    private void setAudioPlayer() {
        // The player comes from ServiceApplication and is shared; onDestroy releases that same
        // instance.
        audioPlayer = ServiceApplication.getAudioPlayer();
        audioPlayer.init();
        audioPlayer.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);

        /*初始化patientAction*/
        patientAction = new PatientAction(this, this);
        patientList = new ArrayList<>();
    }

    /**
     * 主界面学堂标题栏播放按钮(AppTitleBar 的 class_navigation_player)背景上的频率动画
     */
    public AnimationDrawable getAnim() {
        // Expects the player button's background to be an AnimationDrawable; any other drawable
        // makes this cast throw ClassCastException.
        return (AnimationDrawable) findViewById(R.id.class_navigation_player).getBackground();
    }

    /*获取产检列表*/
    private void requestPatientList() {
        patientAction.obtainPationList(this, this);
    }

    /**
     * 设置默认的Fragment
     *
     * @param defaultSelect 用户阶段，1为孕期，2为育儿
     */
    private void setDefaultFragment(int defaultSelect) {
        //获取Fragment管理器和事务对象
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Stage 1 gives ClassFragment and 2 gives ClazzChildFragment; any other code commits an
        // empty transaction and leaves the class entry null, so a later tap on the tab creates the
        // fragment in onClick.
        if (defaultSelect == 1) {
            if (classFragment == null) classFragment = new ClassFragment();

            mFragmentMap.put(R.id.llClass, classFragment);
            // The tag is the tab id as a string, matching the findFragmentByTag lookup in
            // onCreate.
            transaction.add(R.id.id_content, classFragment, String.valueOf(R.id.llClass));
        } else if (defaultSelect == 2) {
            if (childFragment == null) childFragment = new ClazzChildFragment();

            mFragmentMap.put(R.id.llClass, childFragment);
            transaction.add(R.id.id_content, childFragment, String.valueOf(R.id.llClass));
        }

        //提交事务
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        //获取Fragment管理器和事务对象
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Null means either the tab has no fragment yet or the view id is not a registered tab.
        BaseFragment curSelectedFragment = mFragmentMap.get(v.getId());

        if (curSelectedFragment == null) {
            if (v.getId() == R.id.llClass) {
                // Unlike setDefaultFragment, any code other than 1 picks ClazzChildFragment here.
                if (APPApplication.CUR_PREGNANT_STATE == 1) {
                    classFragment = new ClassFragment();
                    curSelectedFragment = classFragment;
                } else {
                    childFragment = new ClazzChildFragment();
                    curSelectedFragment = childFragment;
                }
            } else if (v.getId() == R.id.llCheck) {
                checkupFragment = new CheckFragment();
                curSelectedFragment = checkupFragment;
            } else if (v.getId() == R.id.llService) {
                serveFragment = new ServeFragment();
                curSelectedFragment = serveFragment;
            } else if (v.getId() == R.id.llMine) {
                mineFragment = new MineFragment();
                curSelectedFragment = mineFragment;
            }

            if (curSelectedFragment != null) {
                mFragmentMap.put(v.getId(), curSelectedFragment);
                transaction.add(R.id.id_content, curSelectedFragment, String.valueOf(v.getId()));
            }
        }

        // Still null only for an unknown view id; the transaction is then dropped without commit
        // and the tabs stay as they were.
        if (curSelectedFragment == null) {
            ToastUtils.showToast(this, "未知的Fragment类型！");
        } else {
            transaction.show(curSelectedFragment);
            //隐藏其他Tab的Fragment
            Iterator<Map.Entry<Integer, BaseFragment>> it = mFragmentMap.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<Integer, BaseFragment> entry = it.next();
                int curKey = entry.getKey();
                BaseFragment curFragment = entry.getValue();

                // Null entries are skipped because tabs never opened have nothing to hide.
                if ((curKey != v.getId()) && (curFragment != null)) {
                    transaction.hide(curFragment);
                }
            }

            //切换Tab
            changeTab(v.getId());
            //提交事务
            transaction.commit();
        }
    }

    private void changeTab(int id) {
        // The old pair is deselected first; for an id that is not a tab the method returns with
        // nothing selected, though onClick only calls it with a registered tab id.
        ivCurrent.setSelected(false);
        tvCurrent.setSelected(false);
        if (id == R.id.llClass) { //点击了”学堂“Tab
            ivCurrent = ivClass;
            tvCurrent = tvClass;
        } else if (id == R.id.llCheck) { //点击了”产检“Tab
            ivCurrent = ivCheck;
            tvCurrent = tvCheck;
        } else if (id == R.id.llService) { //点击了”服务“Tab
            ivCurrent = ivService;
            tvCurrent = tvService;
        } else if (id == R.id.llMine) { //点击了”我的“Tab
            ivCurrent = ivMine;
            tvCurrent = tvMine;
        } else {
            return;
        }

        ivCurrent.setSelected(true);
        tvCurrent.setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fetched again from ServiceApplication rather than through the field, and null-checked
        // before the play list is cleared and the player released.
        AudioPlayer gAudioPlayer = ServiceApplication.getAudioPlayer();
        if (gAudioPlayer != null) {
            gAudioPlayer.removeAllPlayList();
            gAudioPlayer.release();
        }
    }

    /**
     * 在onActivityResult方法获得下一级Activity完成任务后返回的数据.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on resultCode, not requestCode, so any child activity returning 1026 reaches
        // this case.
        switch (resultCode) {
            case 1026:
                AppUser.instance().getParenting().getBabyGender().getUseCode();
                break;
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and bNeedChange is only written on
     * that thread.
     */
    private Handler mNotify = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bNeedChange = true;
                    break;
            }

        }
    };
    private boolean bNeedChange = false;


    /**
     * 通知重组Fragment，在下次resume时执行
     */
    public void NotifyReplaceFragment() {
        // The flag is set when the message is handled, not during this call; resume then rebuilds
        // the class tab once and clears the flag.
        Message msg = Message.obtain();
        msg.what = 1;
        mNotify.sendMessage(msg);
    }

    /*重组Fragment*/
    private void ReplaceFragment() {
        // The old class-tab fragment is removed and a new one added under the same tag, so
        // fragment type follows the current CUR_PREGNANT_STATE.
        BaseFragment curSelectedFragment = mFragmentMap.get(R.id.llClass);
        //获取Fragment管理器和事务对象
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (curSelectedFragment != null) {
            transaction.remove(curSelectedFragment);
        }

        if (APPApplication.CUR_PREGNANT_STATE == 1) {
            classFragment = new ClassFragment();
            curSelectedFragment = classFragment;
        } else {
            childFragment = new ClazzChildFragment();
            curSelectedFragment = childFragment;
        }

        transaction.add(R.id.id_content, curSelectedFragment, String.valueOf(R.id.llClass));

        // After a parenting-status switch the new fragment is left visible and the flag is reset;
        // otherwise it is added hidden, so the tab the user is on stays in front.
        if (APPApplication.isSwitchParentingStatus) {
            APPApplication.isSwitchParentingStatus = false;
        } else {
            transaction.hide(curSelectedFragment);
        }

        //提交事务
        transaction.commit();

        // The map entry is updated so later taps show and hide the new fragment instead of the
        // removed one.
        mFragmentMap.put(R.id.llClass, curSelectedFragment);
    }

    @Override
    protected void pause() {
        super.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // Nothing is saved when the stage is null; restore then reads the default 0 and falls back
        // to Pregnancy.
        if (AppUser.instance().getStage() != null) {
            saveInstanceState.putInt("userState", AppUser.instance().getStage().getUseCode());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, which the default branch maps to Pregnancy, the
        // same as code 1.
        int userCode = savedInstanceState.getInt("userState");
        switch (userCode) {
            case 1:
                AppUser.instance().setStage(HuHu1_2017.HuHu1_22_2017.Pregnancy);
                break;
            case 2:
                AppUser.instance().setStage(HuHu1_2017.HuHu1_22_2017.Parenting);
                break;
            default:
                AppUser.instance().setStage(HuHu1_2017.HuHu1_22_2017.Pregnancy);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
