/*
 * Shows the account's patients in a pull-to-refresh list. It fetches them through PatientAction
 * each time the screen resumes, and again when the add screen returns result code 2. Responses
 * arrive in responseAction keyed by action code. Code 601 carries a JSON array that Gson turns
 * into PatientModel objects; these fill the adapter and replace APPApplication.reportPatientList.
 * The other handled codes close the wait dialog, stop the spinner and may show a toast or a
 * bind-card prompt. One ProgressDialog is shown before each request and cancelled in every handled
 * response branch.
 */
package help.huhu.hhyy.my.patient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cicue.tools.UIswitch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.my.action.PatientAction;
import help.huhu.hhyy.my.adapter.PatientListAdapter;
import help.huhu.hhyy.my.model.PatientModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PatientListActivity extends BaseActivity implements OnNavigationListener, ResponseActionHandler, SwipeRefreshLayout.OnRefreshListener {

    private Context context;

    private PatientAction action;
    private ListView patientListView;
    private PatientListAdapter patientListAdapter;
    private SwipeRefreshLayout refreshLayout;
    private ProgressDialog waitDialog;
    private Handler getHandler = null;
    private LinearLayout noneLayout = null;
    private LinearLayout noneAddBtn = null;
    /**
     * Assigned in create to the most recently created instance; nothing in this class resets it.
     */
    public static PatientListActivity instance;


    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient_list);
        getNavigation().setReturnImage(R.drawable.lcaf_navigation_return);
        getNavigation().setOnNavigationClick(this);
        getNavigation().setBackgroundResource(R.color.app_subject_color);
        getNavigation().setTitle("就诊人");
        context = this;
        instance = this;
        // Passing this as the handler routes every response from this action object into
        // responseAction below.
        action = new PatientAction(context, this);
        // 创建获取就诊人进度对话框
        waitDialog = new ProgressDialog(context);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(false);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_patient_list);
        patientListView = (ListView) findViewById(R.id.list_patient_data);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.app_main_color);
        // SwipeRefreshLayout keeps a single listener, so this anonymous one replaces the activity
        // registered just above, and the activity's own empty onRefresh is not called by the
        // layout.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // refreshPatientList also shows the wait dialog, so a pull shows both the spinner
                // and the dialog until a response arrives.
                refreshLayout.setRefreshing(true);
                refreshPatientList();
            }
        });

        // Stops the pull-to-refresh spinner. It is messaged after each list response, parsed or not.
        getHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                refreshLayout.setRefreshing(false);
            }
        };

        // The launching intent must carry extras with a string "isNewOne"; a missing extras bundle
        // or key makes this call throw.
        getBundleData();

        noneLayout = (LinearLayout) findViewById(R.id.patient_list_none);
        noneAddBtn = (LinearLayout) findViewById(R.id.patient_list_none_add);
        noneAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same path as the navigation bar's right button (index 1), so the
                // empty-state button and "添加" both open the add screen.
                onNavigationClick(v, 1);
            }
        });

    }

    /**
     * 获取PatientCard数据，完成绑定后跳回PatientListActivity更新
     */

    private void getBundleData() {
        if (getIntent().getExtras().getString("isNewOne").equals("isNewOne")) {
            String id = getIntent().getExtras().getString("id");
            action.obtainSinglePatientCard(context, id, this);
            waitDialog.show();
        }
    }

    @Override
    protected void resume() {
        super.resume();
        // Runs on every return to the foreground, including right after create, so a new-patient
        // card lookup from getBundleData and a list reload can be in flight together.
        refreshPatientList();
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }


    private void refreshPatientList() {
        waitDialog.show();
        action.obtainPationList(context, this);
    }


    /**
     * Shown for action code 603. It cannot be dismissed without a choice: confirm opens
     * PatientBoundCardActivity with boolean "isNewOne" true, and cancel only shows a toast.
     */
    private void alertDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("绑定就诊卡")
                .setMessage("还未绑定就诊卡，是否绑定？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 跳转至绑定就诊卡Activity
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isNewOne", true);
                                UIswitch.bundle(context, PatientBoundCardActivity.class, bundle);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "取消", Toast.LENGTH_SHORT).show();
            }
        }).show();

    }


    /**
     * SwipeRefreshLayout.OnRefreshListener onRefresh方法
     */
    public void onRefresh() {

    }

    /**
     * Left empty; every UI change on this screen happens in responseAction.
     */
    @Override
    public void drawView(int drawCode, Object data) {

    }


    /**
     * 标题栏点击事件的回调函数
     *
     * @param view  被点击的按钮本身
     * @param index 按钮的标识号id
     */
    @Override
    public void onNavigationClick(View view, int index) {
        // Index 0 is the return image and index 1 the right-hand text. The add screen is started
        // with request code 0 and told, through "activityType", that this list opened it.
        switch (index) {
            case 0:
                finish();
                break;
            case 1:
                Intent intent = new Intent(this, PatientAddNewActivity.class);
                Bundle b = new Bundle();
                b.putString("telephone", "no");
                b.putString("activityType", "PatientListActivity");
                intent.putExtras(b);
                startActivityForResult(intent, 0);
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code. Result 1 means a patient was just
        // added and its card is fetched by id. Result 2 means the list should reload. Any other
        // result is ignored here, although resume reloads the list anyway.
        switch (resultCode) {
            case 1:
                // For result 1 the returned intent must carry extras with "isNewOne", or this line
                // throws.
                if (data.getExtras().getString("isNewOne").equals("isNewOne")) {
                    String id = data.getExtras().getString("id");
                    // Its response is delivered to responseAction on this activity, like the list
                    // request.
                    action.obtainSinglePatientCard(context, id, this);
                    waitDialog.show();
                }
                break;

            case 2:
                refreshPatientList();
                break;
        }

    }


    @Override
    public void responseAction(int actionCode, Object data) {
        // 601 carries list data, 602 an error message to show, 603 means no visit card is bound,
        // and 604 covers other failed requests. Each branch stops the spinner and closes the
        // dialog.
        switch (actionCode) {
            case 601:
                waitDialog.cancel();
                try {
                    // 解析数据
                    Gson gson = new Gson();
                    // Round-tripping through JSONArray checks that the payload is array text. A
                    // malformed payload throws JSONException, and the catch only stops the
                    // spinner, so the list shown before stays unchanged.
                    JSONArray ja = new JSONArray(data.toString());
                    List<PatientModel> patientList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<PatientModel>>() {
                    }.getType());

                    // An empty array clears the shared list and reveals the empty-state panel. The
                    // list view's existing adapter is not replaced in this branch.
                    if (patientList.isEmpty() || patientList.size() <= 0) {
                        APPApplication.reportPatientList.clear();
                        noneLayout.setVisibility(View.VISIBLE);
                    } else {
                        // The "添加" right-hand text appears only once at least one patient exists;
                        // tapping it reaches onNavigationClick with index 1.
                        getNavigation().setRightText("添加");
                        noneLayout.setVisibility(View.GONE);
                        // A fresh adapter is built for each response instead of updating the old
                        // one in place.
                        patientListAdapter = new PatientListAdapter(context, patientList);
                        patientListView.setAdapter(patientListAdapter);
                        patientListAdapter.notifyDataSetChanged();

                        // The shared list is rebuilt in server order; three parsed patients leave
                        // exactly those three in reportPatientList.
                        APPApplication.reportPatientList.clear();
                        for (int i = 0; i < patientList.size(); i++) {
                            APPApplication.reportPatientList.add(patientList.get(i));
                        }
                    }
                    getHandler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getHandler.sendEmptyMessage(0);
                }
                break;
            case 602:
                waitDialog.cancel();
                getHandler.sendEmptyMessage(0);
                // Shows whatever text the server sent with the failure.
                Toast.makeText(context, "" + data.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 603:   //未绑定就诊卡
                waitDialog.cancel();
                getHandler.sendEmptyMessage(0);
                alertDialog();
                break;
            case 604:    //其他错误请求
                waitDialog.cancel();
                getHandler.sendEmptyMessage(0);
                break;
        }
    }

    /**
     * 监听点击手机返回按键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
