/*
 * Loads one patient's name, phone and ID card number by id and shows them. Each row opens
 * UpdateInfoActivity to edit that field, and the navigation bar's right button deletes the patient
 * after confirmation. Every finished child screen triggers a fresh load in onActivityResult, so
 * edits appear once that request returns. Fetch responses come to responseAction, while the delete
 * response goes to its own anonymous handler.
 */
package help.huhu.hhyy.my.patient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.Alert;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.my.action.PatientAction;
import help.huhu.hhyy.utils.ToastUtils;
import help.huhu.hhyy.utils.toast.AlertDoubleBtnAdapter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-就诊人详情，就诊人个人资料（姓名、联系方式、身份证号）
 */
public class PatientPersonDataActivity extends Base2Activity implements OnNavigationListener, View.OnClickListener, ResponseActionHandler {


    private Context context;
    private PatientAction action;
    /**
     * Assigned in onCreate to the most recently created instance; nothing in this class resets it.
     */
    public static PatientPersonDataActivity instance;

    private LinearLayout personNameItem;
    private LinearLayout personPhoneItem;
    private LinearLayout personIdCardItem;

    private TextView nameTxt;
    private TextView phoneTxt;
    private TextView idCardTxt;
    private ProgressDialog waitDialog = null;

    /**
     * Read from the launch extras "id" and sent with every fetch and delete request.
     */
    private String patientId = null;

    private String name = null;
    private String idCard = null;
    private String tel = null;
    /**
     * Starts as "0", so the ID card row stays tappable until the first response replaces it with
     * the server's flag.
     */
    private String idCardChange = "0";

    public static int NAME_RESULT_CODE = 1;
    public static int PHONE_RESULR_CODE = 2;
    public static int ID_CARD_RESULT_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_person_data);

        // The "删除" right-hand text arrives in onNavigationClick as index 1 and opens the delete
        // confirmation.
        getNavigation().setReturnImage(R.drawable.lcaf_navigation_return).setTitle("就诊人").setRightText("删除").setOnNavigationClick(this);
        getNavigation().setBackgroundResource(R.color.app_subject_color);
        context = this;
        instance = this;
        action = new PatientAction(context, this);
        patientId = getIntent().getExtras().getString("id");

        initViews();
        // initViews must run first, because this call shows waitDialog, which initViews creates.
        requestPersonData();
    }


    /**
     * Returns null until initViews has run in onCreate.
     */
    public ProgressDialog getWaitDialog() {
        return waitDialog;
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        waitDialog = new ProgressDialog(this);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(false);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);


        personNameItem = (LinearLayout) findViewById(R.id.patient_person_name_linear);
        personPhoneItem = (LinearLayout) findViewById(R.id.patient_person_phone_linear);
        personIdCardItem = (LinearLayout) findViewById(R.id.patient_person_id_card_linear);

        personNameItem.setOnClickListener(this);
        personPhoneItem.setOnClickListener(this);
        personIdCardItem.setOnClickListener(this);

        nameTxt = (TextView) findViewById(R.id.text_person_name);
        phoneTxt = (TextView) findViewById(R.id.text_person_phone);
        idCardTxt = (TextView) findViewById(R.id.text_person_id_card);

    }


    private void requestPersonData() {
        waitDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", patientId);
        // The response is delivered to responseAction on this activity.
        action.obtainSinglePatient(context, hashMap, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNavigationClick(View view, int index) {
        switch (index) {
            case 0:
                finish();
                break;
            case 1:
                noChoiceHospitalAlert();
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // One intent serves all three rows: "updateTitle" picks the field, and every row uses
        // request code 0.
        Intent intent = new Intent(context, UpdateInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", patientId);

        switch (v.getId()) {
            case R.id.patient_person_name_linear:
                bundle.putString("updateTitle", "updateName");
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);

                break;
            case R.id.patient_person_phone_linear:
                bundle.putString("updateTitle", "updatePhone");
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.patient_person_id_card_linear:

                // The editor opens only while the server flag is "0"; with any other value a tap
                // on this row does nothing, so the flag passed along is always "0".
                if (idCardChange.equals("0")) {
                    bundle.putString("updateTitle", "updateIdCard");
                    bundle.putString("idCardChange", idCardChange);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    /**
     * 返回result处理代码
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // NAME_RESULT_CODE is compared with the result code, the other two constants with the
        // request code. Each branch re-reads the same id from the launching intent, so patientId
        // keeps its value. The reload after them runs for every result, including a cancelled
        // child.
        if (resultCode == NAME_RESULT_CODE) {

            patientId = getIntent().getExtras().getString("id");
        }
        if (requestCode == PHONE_RESULR_CODE) {
            patientId = getIntent().getExtras().getString("id");
        }
        if (requestCode == ID_CARD_RESULT_CODE) {
            patientId = getIntent().getExtras().getString("id");
        }
        requestPersonData();
    }


    /**
     * 删除确认窗口
     */
    private void noChoiceHospitalAlert() {

        final Alert alert = new Alert(this);
        // The text includes name, which stays null until the first successful fetch, in which case
        // string concatenation shows "null".
        AlertDoubleBtnAdapter compareAdapter = new AlertDoubleBtnAdapter(this, "删除就诊人", "删除就诊人" + name + "，将会删除此就诊人相关联的就诊卡，确定删除？", "取消"
                , "确定", false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anonymous handler cancels this dialog whatever code comes back; codes other
                // than 601 and 602 show nothing.
                waitDialog.show();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", patientId);
                action.deletePatientData(context, hashMap, new ResponseActionHandler() {
                    @Override
                    public void responseAction(int actionCode, Object data) {
                        waitDialog.cancel();
                        switch (actionCode) {
                            case 601:
                                ToastUtils.showToast(context, "删除成功！");
                                // Closes the screen only after the server confirms the deletion.
                                finish();
                                break;
                            case 602:
                                ToastUtils.showToast(context, "删除失败！");
                                break;
                        }
                    }
                });
                // The confirmation closes right away, while the delete request is still running
                // behind the wait dialog.
                alert.cancel();
            }
        });
        alert
                .setAdapter(compareAdapter)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        switch (actionCode) {
            case 601:
                try {
                    // Each getString throws JSONException when its key is missing. For example, if
                    // "IDCard" is absent, name and tel are already stored but none of the three
                    // text views is updated.
                    JSONObject jo = new JSONObject(data.toString());
                    name = jo.getString("name");
                    tel = jo.getString("phone");
                    idCard = jo.getString("IDCard");
                    idCardChange = jo.getString("idCardChange");

                    nameTxt.setText(name);
                    phoneTxt.setText(tel);
                    idCardTxt.setText(idCard);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so a bad payload still releases the
                // dialog.
                waitDialog.cancel();
                break;
            case 602:
                ToastUtils.showToast(context, "请求失败, 请重新请求数据!");
                waitDialog.cancel();
                // A failed fetch shows a toast and closes the screen rather than leaving empty
                // fields.
                finish();
                break;
        }
    }
}
