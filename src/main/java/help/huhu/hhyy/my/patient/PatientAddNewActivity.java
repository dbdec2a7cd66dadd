/*
 * Collects a new patient's name and ID card number plus a phone number, validates them, and
 * submits them through PatientAction.addPatient, with this activity receiving the reply. create
 * reads the telephone and activityType extras before initView, which builds the widgets and
 * decides how the phone is shown. onActivityResult replaces the phone after the user edits it in
 * UpdateInfoActivity. responseAction handles code 601 by going to card binding or asking whether
 * to bind a card, and 602 by showing an error. It cancels the spinner shown on submit in both
 * cases.
 */
package help.huhu.hhyy.my.patient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cicue.tools.UIswitch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.my.action.PatientAction;
import help.huhu.hhyy.my.model.ReturnPatient;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.vertify.Vertify;
import help.huhu.hhyy.utils.CustomDialog;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加就诊人
 */
public class PatientAddNewActivity extends BaseActivity implements OnNavigationListener, View.OnClickListener, ResponseActionHandler, DrawViewHandler {

    /**
     * Set in initView to the most recently created instance of this activity.
     */
    public static PatientAddNewActivity instance;

    /**
     * 上下文对象.
     */
    private Context context;

    /**
     * 姓名编辑框
     */
    private EditText editName;

    /**
     * 身份证号编辑框
     */
    private EditText editIdCard;

    private ProgressDialog waitDialog;

    private PatientAction action;

    private ReturnPatient model;

    private AppTitleBar mTitleBar;

    private TextView telText;
    private TextView confirmBtnTxt;

    /**
     * The number sent as "phone" in the request. It starts as the telephone extra, or as the
     * account user name when that extra is "no".
     */
    private String changedTel = "";
    /**
     * Assigned when the object is constructed, before create runs. It is the number the submit
     * checks validate, and it changes only through onActivityResult.
     */
    private String tel = AppUser.instance().getUserName();

    private String activityType = "";

    /* (non-Javadoc)
     * @see help.huhu.androidframe.base.activity.BaseActivity#create(android.os.Bundle)
     */
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_patient_add_new);

        // Both extras are required. initView calls equals on each value, so a caller must pass
        // telephone and activityType.
        changedTel = getIntent().getExtras().getString("telephone");
        activityType = getIntent().getExtras().getString("activityType");

        initView();
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        context = PatientAddNewActivity.this;
        instance = this;
        action = new PatientAction(context, this);

        model = new ReturnPatient();

        mTitleBar = (AppTitleBar) findViewById(R.id.patient_add_new_tile_bar);
        mTitleBar.SetTitleBar("Click", "添加就诊人", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null);

        // The dialog cannot be dismissed by back or by an outside touch. It stays up until
        // responseAction cancels it on code 601 or 602.
        waitDialog = new ProgressDialog(context);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(false);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);

        LinearLayout next = (LinearLayout)findViewById(R.id.patient_bound_card_next);
        next.setOnClickListener(this);

        editName = (EditText) findViewById(R.id.edit_name);
        editIdCard = (EditText) findViewById(R.id.edit_id_card);

        telText = (TextView) findViewById(R.id.text_patient_tel);
        telText.setOnClickListener(this);

        confirmBtnTxt = (TextView) findViewById(R.id.text_patient_bound_card_next);

        // When opened from the check report flow, the button announces card binding as the next
        // step, which matches the direct jump in responseAction.
        if (activityType.equals("CheckReportActivity"))
            confirmBtnTxt.setText("下一步：绑定就诊卡");

        // "no" means use the account's user name. changedTel keeps the full number, while only the
        // label is masked when it is 11 characters long: the first three, five asterisks, then the
        // last three, so "12345678901" shows as "123*****901". Other lengths are shown unchanged.
        if (changedTel.equals("no")) {
            String str = AppUser.instance().getUserName();
            changedTel = str;
            if (str.length() == 11) {
                StringBuffer sb = new StringBuffer();
                str = sb.append(str.substring(0, 3)).append("*****").append(str.substring(8, 11)).toString();
            }

            telText.setText(str);
        }
        else {
            telText.setText(changedTel);
        }

        // Sets the same listener that was already set above.
        telText.setOnClickListener(this);

        // 软键盘回车监听，不拦截默认处理
        editIdCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returning false leaves the keyboard action to its default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Shows a dialog built only from the custom patient layout, with no buttons or listeners
     * attached.
     */
    private void alertDialogCustom(){
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.activity_alert_dialog_custom_patient,null);
        customizeDialog.setView(dialogView);

        customizeDialog.show();
    }

    /* (non-Javadoc)
     * @see help.huhu.androidframe.base.action.ResponseActionHandler#responseAction(int, java.lang.Object)
     */
    @Override
    public void responseAction(int actionCode, Object data) {
        JSONObject jo;
        switch (actionCode) {
            // The reply is parsed into a JSONObject and then mapped by Gson into ReturnPatient.
            // Data that is not a JSON object throws JSONException, which is printed, and the
            // activity stays open.
            case 601: //添加就诊人成功
                waitDialog.cancel();
                try {
                    jo = new JSONObject(data.toString());
                    Gson gson = new Gson();
                    model = gson.fromJson(jo.toString(), new TypeToken<ReturnPatient>() {
                    }.getType());

                    // From the check report flow, the new patient's id goes straight to card
                    // binding, tagged as coming from this activity. This break leaves the switch
                    // without finishing the activity.
                    if (activityType.equals("CheckReportActivity")) {
                        Intent intent = new Intent(context, PatientBoundCardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("patientId", model.getId());
                        bundle.putString("activityType", "PatientAddNewActivity");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }

                    // Only a patient with an empty card list gets the prompt. When cards already
                    // exist, the case just breaks and the activity stays open.
                    if (model.getIdCardArr().size() == 0) {
                        //就诊人列表没有就诊卡
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                context);
                        CustomDialog dialog = builder
                                .setTitle("绑定就诊卡")
                                .setMessage("还未绑定就诊卡， 是否绑定？")
                                .setNegativeButton(R.string.btn_cancel,
                                        new DialogInterface.OnClickListener() {
                                            // Cancel returns result code 1 to the caller, with the
                                            // isNewOne marker and the new id, then finishes.
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("isNewOne", "isNewOne");
                                                bundle.putString("id", model.getId());
                                                intent.putExtras(bundle);
                                                PatientAddNewActivity.this.setResult(1, intent);
                                                PatientAddNewActivity.this.finish();
                                            }
                                        })
                                .setPositiveButton(R.string.btn_confirm,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                Bundle bundle = new Bundle();
                                                bundle.putString("activityType", "PatientListActivity");
                                                bundle.putString("patientId", model.getId());

                                                UIswitch.bundle(context, PatientBoundCardActivity.class, bundle);
                                                PatientAddNewActivity.this.finish();
                                            }
                                        }).create();
                        dialog.show();
                        break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Failure. A null payload is treated as bad input: it shows a generic message and
            // clears both fields. Otherwise the server text is shown and the fields are kept.
            case 602:
                waitDialog.cancel();
                if (data == null) {
                    Toast.makeText(context, "输入有误，请重新输入", Toast.LENGTH_SHORT).show();
                    editName.setText("");
                    editIdCard.setText("");
                } else Toast.makeText(context, data.toString(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 左右点击事件监听
     */
    @Override
    public void onNavigationClick(View view, int which) {
        // Index 0 is the left button. Every other index is ignored.
        switch (which) {
            case 0:  //点击左按钮
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled, whatever the request code. The returned number replaces
        // both tel and changedTel, but the label is rewritten only for an 11-character number, so
        // other lengths keep the old text on screen.
        switch (resultCode) {
            case 1:
                tel = data.getStringExtra("telephone");
                changedTel = tel;
                if (tel.length() == 11) {
                    StringBuffer sb = new StringBuffer();
                    telText.setText(sb.append(tel.substring(0, 3)).append("*****").append(tel.substring(8, 11)).toString());
                }
                break;
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_patient_tel:

                // Opens the phone editor in changePhone mode with request code 0. Its reply
                // arrives in onActivityResult.
                Intent intent = new Intent(context, UpdateInfoActivity.class);
                Bundle parameter = new Bundle();
                parameter.putString("id", AppUser.instance().getUserId());
                parameter.putString("updateTitle", "changePhone");
                intent.putExtras(parameter);
                this.startActivityForResult(intent, 0);
                break;

            case R.id.patient_bound_card_next:
                String name = editName.getText().toString();
                String cardid = editIdCard.getText().toString();

                // The checks run in order and stop at the first failure with a toast: empty name,
                // empty ID, bad ID format, empty phone, bad phone format. Input is not trimmed, so
                // a single space passes the emptiness checks.
                if(name.equals(""))
                {
                    ToastUtils.showToast(context, "未填写姓名");
                }
                else if(cardid.equals(""))
                {
                    ToastUtils.showToast(context, "未填写身份证号");
                }
                else if(!Vertify.isValidIdCard(cardid))
                {
                    ToastUtils.showToast(context, "身份证号码格式错误");
                }
                else if(tel.equals(""))
                {
                    ToastUtils.showToast(context, context.getString(R.string.tel_null));
                }
                else if(!Vertify.isValidMobilePhoneNumber(tel))
                {
                    ToastUtils.showToast(context, context.getString(R.string.tel_err_format));
                }
                else
                {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", name);  //姓名
                    map.put("phone", changedTel); //电话
                    map.put("IDCard", cardid);  //身份证号
                    // Always sent as "0".
                    map.put("idCardChange", "0");

                    action.addPatient(context, map, this);  //发送添加就诊人请求给后台
                    // Shown after the request is dispatched. Only responseAction's 601 and 602
                    // branches close it.
                    waitDialog.show();
                }
                break;
        }
    }

    /* (non-Javadoc)
     * @see help.huhu.androidframe.base.activity.DrawViewHandler#drawView(int, java.lang.Object)
     */
    @Override
    public void drawView(int drawCode, Object data) {

    }

    /**
     * The same lifecycle forwarding to the title bar as in the fragment: resume here, pause below.
     */
    protected void resume() {
        super.resume();
        mTitleBar.onResume();

    }
    protected void pause(){
        super.pause();
        mTitleBar.onPause();
    }
}
