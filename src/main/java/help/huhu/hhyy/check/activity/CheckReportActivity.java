/*
 * Shows the prenatal check reports of one patient (就诊人) at the user's current hospital. create
 * builds the views and requests the patient list. responseAction receives every asynchronous
 * result, keyed by an integer code. It fills APPApplication.reportPatientList and the title popup,
 * and requests reports when the first patient has a card for the current hospital. The handler
 * lets other code switch the patient by message, and the static instance exposes this activity to
 * that code. curTitle records whether the empty view's button adds a patient ("A") or binds a card
 * ("B"); waitDialog is shown on each patient-list request and cancelled in most result branches.
 */
package help.huhu.hhyy.check.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cicue.tools.SharedPreference;
import com.cicue.tools.UIswitch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.check.action.CheckAction;
import help.huhu.hhyy.check.adapter.CheckReportAdapter;
import help.huhu.hhyy.check.model.ReportModel;
import help.huhu.hhyy.check.popwindow.ActionItem;
import help.huhu.hhyy.check.popwindow.TitlePopup;
import help.huhu.hhyy.my.action.PatientAction;
import help.huhu.hhyy.my.model.PatientModel;
import help.huhu.hhyy.my.patient.PatientAddNewActivity;
import help.huhu.hhyy.my.patient.PatientBoundCardActivity;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;
import help.huhu.hhyy.webactivity.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 产检报告
 */

public class CheckReportActivity extends Base2Activity implements View.OnClickListener, ResponseActionHandler {

    private Context context;
    /**
     * Set in create so other classes can reach this activity and its handler; it keeps pointing at
     * the last created instance.
     */
    public static CheckReportActivity instance;

    private AppTitleBar mTitleBar;
    private List<PatientModel> patientList;
    private List<ReportModel> reportList;
    /**
     * The adapter keeps this list for its whole life, so results are copied into it with clear and
     * addAll rather than by assigning a new list.
     */
    private List<ReportModel> adapterList;
    private CheckReportAdapter reportAdapter;
    private SwipeRefreshLayout refreshLayout;

    private ListView reportListView;
    private LinearLayout noReportShow;
    private LinearLayout popContiner;
    private LinearLayout nextBtn;
    private TextView nextBtnTxt;
    private TextView noReportShowTxt;

    private ProgressDialog waitDialog;
    private PatientAction patientAction;
    private CheckAction checkAction;

    /**
     * Starts empty so the refresh listener and result code 1024 see that no patient is chosen yet.
     */
    private String patientId = "";
    /**
     * Filled only when the first patient's first card matches the current hospital; it is saved to
     * preferences when a report is opened.
     */
    private String hospitalCode;

    private TitlePopup titlePopup;

    /**
     * "A" makes the empty-view button open the add-patient screen and "B" makes it open the
     * bind-card screen; showNoPatientCardBoundView switches it to "B" and case 601 switches it
     * back to "A" when there are no patients.
     */
    private String curTitle = "A";

    /**
     * Expects the message data to carry patientName and patientId. The card check reads the entry
     * of APPApplication.reportPatientList whose id matches patientId, or the first entry if none
     * matches. An empty card list there shows the bind-card view instead of requesting reports.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            mTitleBar.SetTitle("就诊人 - " + bundle.getString("patientName"));
            patientId = bundle.getString("patientId");

            initPopWindowData();
            // reportPatientList must be non-empty here, or get(0) throws before the loop runs. For
            // example, with ids p1 and p2 and patientId p2, the loop picks p2; with an unknown id,
            // p1 stays selected.
            PatientModel selected = APPApplication.reportPatientList.get(0);
            for (PatientModel p : APPApplication.reportPatientList) {
                if (p.getPatientId() != null && p.getPatientId().equals(patientId)) {
                    selected = p;
                    break;
                }
            }
            // A null or empty card list counts as unbound, so no report request goes out for that
            // patient.
            if (selected.getIdCardArr() != null && selected.getIdCardArr().size() != 0) {
                requestCheckReport(patientId);
            } else {
                showNoPatientCardBoundView();
            }
        }
    };


    public AppTitleBar getTopTxt() {
        return mTitleBar;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);

        setContentView(R.layout.activity_check_report);
        context = this;

        patientAction = new PatientAction(context, this);
        checkAction = new CheckAction(context, this);

        instance = this;

        initView();
        requestPatientList();
        initSwipeLayout();
    }

    @Override
    protected void resume() {
        super.resume();
        mTitleBar.onResume();
        // The title shows the first cached patient, which may not be the patient chosen in the
        // popup before the activity paused.
        if (APPApplication.reportPatientList == null || APPApplication.reportPatientList.size() <= 0) {
            mTitleBar.SetTitle("未绑定就诊人");
        } else {
            mTitleBar.SetTitle("就诊人 - " + APPApplication.reportPatientList.get(0).getName());
        }

        // The check is true unless curBindHospital is the very same String object as the current
        // hospital's name. When it is true, the hospital name and code are sent, with null
        // replaced by an empty string.
        if (APPApplication.curBindHospital != AppUser.instance().getCurrentHospital().getCnName()) {
            HashMap<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("hospitalName", AppUser.instance().getCurrentHospital().getCnName() != null ? AppUser.instance().getCurrentHospital().getCnName() : "");
            dataMap.put("hospitals", AppUser.instance().getCurrentHospital().getCode() != null ? AppUser.instance().getCurrentHospital().getCode() : "");
            checkAction.updateUserData(context, dataMap, this);
        }
    }

    @Override
    protected void pause() {
        super.pause();
        mTitleBar.onPause();
    }

    private void initPopWindowData() {
        titlePopup.cleanAction();
        for (int i = 0; i < APPApplication.reportPatientList.size(); i++) {
            PatientModel patient = APPApplication.reportPatientList.get(i);
            titlePopup.addAction(new ActionItem(context, patient.getName(), R.drawable.arrow));
        }
    }

    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.check_report_detail_tile_bar);
        mTitleBar.SetTitleBar("Click", "未绑定就诊人", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when there is more than one patient to choose from; a
                // single patient leaves the click with no effect.
                if (patientList != null && !patientList.isEmpty() && patientList.size() > 1) {
                    // With seven or more patients, the popup content gets a fixed height of 90
                    // pixels instead of wrapping all rows.
                    if (patientList.size() > 6) {
                        popContiner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 90));
                    }
                    titlePopup.show(v);
                }
            }
        });
        mTitleBar.SetTitleDownSignIsShow(true);

        waitDialog = new ProgressDialog(context);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(false);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_check);

        // The popup is created before any patient list arrives; initPopWindowData refills its rows
        // each time the list or the patient changes.
        this.titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        popContiner = (LinearLayout) View.inflate(context, R.layout.title_popup, null).findViewById(R.id.pop_content);
        patientList = new ArrayList<PatientModel>();

        reportListView = (ListView) findViewById(R.id.list_view_check_report);
        reportList = new ArrayList<ReportModel>();
        adapterList = new ArrayList<ReportModel>();
        reportAdapter = new CheckReportAdapter(context, adapterList);
        reportListView.setAdapter(reportAdapter);
        noReportShow = (LinearLayout) findViewById(R.id.no_patient_show_state);
        nextBtn = (LinearLayout) findViewById(R.id.patient_add_new);
        nextBtnTxt = (TextView) findViewById(R.id.text_no_patient_btn_title);
        noReportShowTxt = (TextView) findViewById(R.id.text_no_patient_title);

        refreshLayout.setVisibility(View.VISIBLE);
        noReportShow.setVisibility(View.GONE);

        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // "A" sends telephone "no" and the source activity name; the "B" branch passes the
                // current patientId so the card is bound to that patient.
                if (curTitle.equals("A")) {
                    //未输入手机号页面
                    Intent intent = new Intent(context, PatientAddNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("telephone", "no");
                    bundle.putString("activityType", "CheckReportActivity");
                    intent.putExtras(bundle);
                    // Whatever result comes back, onActivityResult reloads the patient list.
                    startActivityForResult(intent, 0);
                } else {
                    //绑定就诊卡页面
                    Intent intent2bound = new Intent(context, PatientBoundCardActivity.class);
                    Bundle bundle2bound = new Bundle();
                    bundle2bound.putString("activityType", "CheckReportToBoundCard");
                    bundle2bound.putString("patientId", patientId);
                    intent2bound.putExtras(bundle2bound);
                    startActivityForResult(intent2bound, 0);
                }

            }
        });


        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // reportList holds the same parsed items as adapterList, so a list position maps
                // to the same report in both.
                ReportModel item = reportList.get(position);
                String itemId = item.getId();

                Bundle bundle = new Bundle();
                bundle.putString("from", "checkdetail");
                bundle.putString("value", itemId);
                // The patient and hospital code go to shared preferences and are not put in the
                // bundle, so the web screen must read them from there.
                SharedPreference.put(context, "patientId", patientId);
                SharedPreference.put(context, "hospitalCode", hospitalCode);
                UIswitch.bundle(context, WebActivity.class, bundle);
            }
        });
    }

    private void initSwipeLayout() {
        refreshLayout.setColorSchemeResources(R.color.app_main_color);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no chosen patient, the refresh gesture is ended at once instead of leaving
                // the spinner running.
                if (!TextUtils.isEmpty(patientId)) {
                    requestCheckReport(patientId);
                    refreshLayout.setRefreshing(true);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and result code are ignored, so returning from either the add-patient
        // or the bind-card screen refreshes the list.
        requestPatientList();
    }

    private void requestPatientList() {
        waitDialog.show();
        patientAction.obtainPationList(context, this);
    }

    private void requestCheckReport(String id) {
        // Without a current hospital code, the activity closes after the toast instead of showing
        // an empty list.
        if (AppUser.instance().getCurrentHospital() == null || TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCode())) {
            ToastUtils.showToast(context, "该就诊人未绑定医院");
            finish();
        } else {
            checkAction.obtainCheckList(context, id, this);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void showNoPatientCardBoundView() {
        refreshLayout.setVisibility(View.GONE);
        noReportShow.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        nextBtnTxt.setText("绑定就诊卡");
        curTitle = "B";
        noReportShowTxt.setTextColor(Color.parseColor("#090909"));
        noReportShowTxt.setText("该就诊人未绑定医院就诊卡");
    }

    @Override
    public void responseAction(int itemId, Object data) {
        // Codes 601 and 602 are handled as patient-list results, 1 to 3 as report results, and
        // 1024 and 1025 as replies that either retry the report request or show a message. Any
        // other code only closes the wait dialog.
        Gson gson = new Gson();
        switch (itemId) {
            case 601:
                patientList = gson.fromJson(data.toString(), new TypeToken<ArrayList<PatientModel>>() {
                }.getType());
                // The shared cache is cleared before it is refilled, so it only ever holds the
                // newest parsed list.
                APPApplication.reportPatientList.clear();
                if (patientList != null && !patientList.isEmpty()) {
                    // Both the list and the empty view are hidden until the report reply (codes 1
                    // to 3) or the unbound-card view decides what to show.
                    refreshLayout.setVisibility(View.GONE);
                    noReportShow.setVisibility(View.GONE);
                    for (int i = 0; i < patientList.size(); i++) {
                        PatientModel model = patientList.get(i);
                        // Each pass sets patientId to the first patient's id, so the first patient
                        // is always the chosen one after a reload.
                        patientId = patientList.get(0).getPatientId();
                        APPApplication.reportPatientList.add(model);
                        if (i == 0) {
                            // Only index 0 reaches this check, so it tests the first card of the
                            // first patient against the current hospital code. The wait dialog
                            // stays open on this path until the report reply closes it.
                            if (model.getIdCardArr() != null && model.getIdCardArr().size() > 0 && model.getIdCardArr().get(i).getHospitalCode().equals(AppUser.instance().getCurrentHospital().getCode())) {
                                mTitleBar.SetTitle("就诊人 - " + model.getName());
                                hospitalCode = model.getIdCardArr().get(0).getHospitalCode();
                                requestCheckReport(model.getPatientId());
                            } else {
                                showNoPatientCardBoundView();
                                // With a single patient and no matching card, the down arrow is
                                // hidden because the popup would have nothing to switch to.
                                if(patientList.size() == 1) {
                                    mTitleBar.SetTitleDownSignIsShow(false);
                                }
                                waitDialog.cancel();
                            }
                        }
                    }
                    initPopWindowData();
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    noReportShow.setVisibility(View.VISIBLE);
                    mTitleBar.SetTitle("未绑定就诊人");
                    mTitleBar.SetTitleDownSignIsShow(false);
                    nextBtn.setVisibility(View.VISIBLE);
                    curTitle = "A";
                    waitDialog.cancel();
                }
                break;
            case 602:
                waitDialog.cancel();
                ToastUtils.showToast(context, data.toString());
                break;
            case 1024:
                // A retry is only possible once case 601 or the handler has set a patient.
                if (!patientId.isEmpty())
                    requestCheckReport(patientId);
                else {
                    waitDialog.cancel();
                }
                break;
            case 1025:
                ToastUtils.showToast(context, data.toString());
                waitDialog.cancel();
                break;
            case 1:
                // The swipe spinner is stopped on every report reply, whether it came from a pull
                // or from the first load.
                refreshLayout.setRefreshing(false);
                if (reportList != null) {
                    reportList.clear();
                }
                adapterList.clear();
                reportList = gson.fromJson(data.toString(), new TypeToken<ArrayList<ReportModel>>() {
                }.getType());
                // An empty or null report list replaces the list with a message and hides the
                // button, since the patient and card are already in place.
                if (reportList != null && reportList.size() != 0) {
                    adapterList.addAll(reportList);
                    refreshLayout.setVisibility(View.VISIBLE);
                    noReportShow.setVisibility(View.GONE);
                    reportAdapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    noReportShow.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.GONE);
                    noReportShowTxt.setTextColor(Color.parseColor("#090909"));
                    noReportShowTxt.setText("未获取到产检报告");
                }
                waitDialog.cancel();
                break;
            case 2:
                ToastUtils.showToast(context, data.toString());
                waitDialog.cancel();
                refreshLayout.setRefreshing(false);
                break;
            // Unlike code 2, this failure replaces the list with an error message instead of only
            // showing a toast.
            case 3:
                waitDialog.cancel();
                refreshLayout.setVisibility(View.GONE);
                noReportShow.setVisibility(View.VISIBLE);
                nextBtn.setVisibility(View.GONE);
                noReportShowTxt.setTextColor(Color.parseColor("#090909"));
                noReportShowTxt.setText("获取数据失败！");
                break;
            default:
                waitDialog.cancel();
                break;
        }
    }
}
