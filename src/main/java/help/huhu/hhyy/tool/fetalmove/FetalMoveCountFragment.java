/*
 * Runs one kick-counting session and uploads it. The session state lives in static fields of
 * APPApplication: running flag, total and valid counts, start time, time of the last valid count,
 * and remaining-time text. LockScreenService, the broadcast receiver and this fragment therefore
 * read and write the same values, and the public static text views let the receiver push the
 * countdown into this screen. The start button records the start time and starts the service, and
 * the plus button counts taps. Finishing either uploads through updateData or, before 30 minutes,
 * discards the session after confirmation. The server reply arrives in responseAction, which shows
 * the result and clears the counters.
 */
package help.huhu.hhyy.tool.fetalmove;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cicue.tools.Toasts;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.tool.floatwindow.MyWindowManager;
import help.huhu.hhyy.tool.lockscreen.LockScreenService;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 胎动统计
 *
 */
public class FetalMoveCountFragment extends Fragment implements View.OnClickListener,ResponseActionHandler {

    /* 异步任务handler 常量 */
    public static final int SET_NEWSLIST = 0;

    /* 数胎动计数页面常量start*/
    public static TextView totalTextView,remainTimeTextView;
    private TextView startTimeTextView,countTextView,finishTextView,statueTextView;
    private Button okButton;
    private LinearLayout countLayout,countFirstLayout,countBtnLayout;

    /*数据加载提示框start*/
    ImageView detail_loading;
    /*数据加载提示框end*/

    private Context context;

    private Handler handler;

    /**
     * The activity passes its handler here; the OK button posts FetalMoveActivity.CHANGEPAGE to
     * it.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public FetalMoveCountFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initData();
        // context is the host activity; toasts, the retry dialog and updateData use it.
        context=getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.fetalmove_count_layout,
                null);

        /*数胎动计数start*/
        Button startButton=(Button)mainView.findViewById(R.id.fetalmove_start);
        startButton.setOnClickListener(this);

        countFirstLayout=(LinearLayout)mainView.findViewById(R.id.fetalmove_count_firstlayout);
        countLayout=(LinearLayout)mainView.findViewById(R.id.fetalmove_count_layout);
        countBtnLayout=(LinearLayout)mainView.findViewById(R.id.fetalmove_count_btn_layout);
        // A session that is already running opens straight on the counting layout, showing the
        // stored values.
        if(APPApplication.fetalMoveStatue){
            countFirstLayout.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
        }else {
            countLayout.setVisibility(View.GONE);
            countFirstLayout.setVisibility(View.VISIBLE);
        }
        totalTextView=(TextView)mainView.findViewById(R.id.fetalmove_count_num);
        totalTextView.setText(""+APPApplication.fetalMoveCount);

        startTimeTextView=(TextView)mainView.findViewById(R.id.fetalmove_count_start_time);
        startTimeTextView.setText(APPApplication.fetalMoveStartTime);

        remainTimeTextView=(TextView)mainView.findViewById(R.id.fetalmove_count_remin_time);
        remainTimeTextView.setText(APPApplication.fetalMoveRemainTime);

        countTextView=(TextView)mainView.findViewById(R.id.fetalmove_count_total);
        countTextView.setText(""+APPApplication.fetalMoveCount);
        Button finishBtn=(Button)mainView.findViewById(R.id.fetalmove_count_btn_finish);
        finishBtn.setOnClickListener(this);
        Button countBtn=(Button)mainView.findViewById(R.id.fetalmove_count_btn_plus);
        countBtn.setOnClickListener(this);

        okButton=(Button)mainView.findViewById(R.id.fetalmove_count_ok);
        okButton.setOnClickListener(this);

        finishTextView=(TextView)mainView.findViewById(R.id.fetalmove_count_finish_text);
        statueTextView=(TextView)mainView.findViewById(R.id.fetalmove_count_statue_text);

        /*数胎动计数end*/
        return mainView;
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The views exist only after onCreateView, so until then the refresh is skipped. The texts
        // are rewritten because the counts are shared statics that may change while this screen is
        // away.
        if(totalTextView!=null){
            totalTextView.setText(""+APPApplication.fetalMoveCount);
            countTextView.setText(APPApplication.fetalMoveValidCount + "");
            // Once more than 3600 seconds lie between the stored start time and now, a running
            // session is stopped and uploaded.
            if(APPApplication.fetalMoveStatue && TimeUtils.between(TimeUtils.systemTime("HH:mm:ss"),APPApplication.fetalMoveStartTime)>3600){//超过一个小时关闭

                finish_count();

                updateData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {//点击事件
        switch (v.getId()) {
            //开始计数
            case R.id.fetalmove_start:
                Intent fetalService=new Intent(getActivity(),LockScreenService.class);//开始计时service 即FetalMoveCountReciever
                getActivity().startService(fetalService);

                countFirstLayout.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);

                Calendar cal = Calendar.getInstance();//使用日历类
                // The start time is stored as zero-padded HH:mm:ss, the same pattern later passed
                // to TimeUtils.systemTime, so the between calls compare like with like.
                APPApplication.fetalMoveStartTime=String.format("%02d",cal.get(Calendar.HOUR_OF_DAY))+":"+String.format("%02d",cal.get(Calendar.MINUTE))+":"+String.format("%02d",cal.get(Calendar.SECOND));//初始化开始计时时间
                // The total count and last-count time restart here; the valid count is zeroed by
                // clearData, not at start.
                APPApplication.fetalMoveCount=0;
                APPApplication.fetalMoveCountTime=APPApplication.fetalMoveStartTime;
                startTimeTextView.setText(APPApplication.fetalMoveStartTime);
                countTextView.setText(""+APPApplication.fetalMoveCount);
                totalTextView.setText(APPApplication.fetalMoveValidCount+"");
                remainTimeTextView.setText("");
                // The running flag is set last; onResume and onCreateView rely on it to show the
                // counting layout and to apply the one-hour stop.
                APPApplication.fetalMoveStatue=true;
                break;

            case R.id.fetalmove_count_btn_finish://结束
                // After more than 1800 seconds since the start, the session is stopped and
                // uploaded at once, and the layout stays until responseAction reports.
                if(TimeUtils.between(TimeUtils.systemTime("HH:mm:ss"),APPApplication.fetalMoveStartTime)>1800){//大于30分钟直接停止、保存、退出

                    finish_count();

                    updateData();


                }else {//小于30分钟提醒是否退出

                    // At 1800 seconds or less the user must confirm; Cancel leaves the session and
                    // the service running.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("温馨提示")
                            .setMessage("少于30分钟将不会保存，是否退出")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Confirming stops the service, zeroes both counts and the
                                    // running flag, and returns to the start layout without
                                    // uploading.
                                    finish_count();

                                    clearData();

                                    countLayout.setVisibility(View.GONE);
                                    countFirstLayout.setVisibility(View.VISIBLE);

                                }
                            })
                            .setNegativeButton("取消", null);
                    AlertDialog dialog2 = builder.create();
                    dialog2.show();
                }
                break;
            case R.id.fetalmove_count_btn_plus://加一
                // Every tap raises the total.
                totalTextView.setText(""+(++APPApplication.fetalMoveCount));

                // The first tap always counts as valid; later taps count only if more than 300
                // seconds have passed since fetalMoveCountTime. After a 10:00:00 start, taps at
                // 10:01, 10:04 and 10:06 give valid counts 1, 1 and 2. This is because the first
                // tap leaves fetalMoveCountTime at the start time: 240 seconds is too short and
                // 360 counts.
                if (APPApplication.fetalMoveValidCount == 0) {
                    countTextView.setText((++APPApplication.fetalMoveValidCount) + "");
                } else if (TimeUtils.between(TimeUtils.systemTime("HH:mm:ss"), APPApplication.fetalMoveCountTime) > 5*60) {//5分钟后才计次

                    countTextView.setText((++APPApplication.fetalMoveValidCount) + "");
                    // Only a counted tap moves the reference time, so ignored taps do not extend
                    // the five-minute wait.
                    APPApplication.fetalMoveCountTime = TimeUtils.systemTime("HH:mm:ss");

                }

                break;
            case R.id.fetalmove_count_ok://结束
                // Asks the activity to switch to the summary page.
                handler.sendEmptyMessage(FetalMoveActivity.CHANGEPAGE);
                break;
        }

    }

    //提交胎动记录
    private void updateData(){
        // The credentials come from the current AppUser, and the session goes as a JSON string
        // under "data".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userName",AppUser.instance().getUserName());
        map.put("userKey", AppUser.instance().getUserKey());

        HashMap<String, String> tmp = new HashMap<String, String>();
        // Both times are today's date joined to a time of day, with the end taken as the moment of
        // this call.
        tmp.put("beginTime", TimeUtils.systemTime("yyyy-MM-dd") + " " + APPApplication.fetalMoveStartTime);
        tmp.put("endTime", TimeUtils.systemTime("yyyy-MM-dd") + " " + TimeUtils.systemTime("HH:mm:ss"));
        tmp.put("totalClick", APPApplication.fetalMoveCount + "");
        tmp.put("validClick", APPApplication.fetalMoveValidCount + "");

        map.put("data", HttpsRequset.map2Json(tmp));
        // The reply is routed through CommonResponse back to responseAction of this fragment; the
        // counters are not touched until that reply.
        HttpsRequset.mapData(context, "/quickening/add", new CommonResponse(getActivity(), this), map);
    }

    /**
     * Stops the timing service and removes the small floating window. The counters are left alone,
     * so the caller chooses between uploading and clearing them.
     */
    private void finish_count() {
        Intent fetalService=new Intent(getActivity(),LockScreenService.class);
        getActivity().stopService(fetalService);

        MyWindowManager.removeSmallWindow(getActivity().getApplicationContext());
    }

    /**
     * Resets the shared session state; the start time and the remaining-time text keep their old
     * values.
     */
    private void clearData(){
        APPApplication.fetalMoveCount=0;
        APPApplication.fetalMoveValidCount=0;
        APPApplication.fetalMoveStatue=false;
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        // The status is decided before clearData, because clearData zeroes fetalMoveValidCount. A
        // valid count below 3 shows as abnormal.
        if (actionCode==APPApplication.SUCCESS_CODE) {//成功
            countBtnLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);//处显示完成按钮

            finishTextView.setText("胎动监测结束");
            if(APPApplication.fetalMoveValidCount<3){//异常
                statueTextView.setText("胎动异常");
                statueTextView.setBackgroundResource(R.drawable.text_red_bg);
            }else {//正常
                statueTextView.setText("胎动正常");
                statueTextView.setBackgroundResource(R.drawable.text_green_bg);
            }
            clearData();


            Toasts.show(context,"提交成功");
        } else {
            // Each failure asks the user whether to send the same session again.
            Toasts.show(context,data.toString());
            // The retry reads the static counters again, so it sends what they hold when the user
            // confirms.
            new AlertDialog.Builder(context)
                    .setMessage("提交失败，是否重新提交")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateData();//提交失败，继续提交
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
