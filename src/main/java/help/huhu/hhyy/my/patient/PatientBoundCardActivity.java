/*
 * Binds a patient card at a chosen hospital: the user picks a hospital, types a card number and
 * confirms, and the request goes out through PatientAction with this activity as the handler.
 * Every reply comes back to responseAction as an integer code plus data, and the code decides the
 * outcome: a mismatch warning, a toast, a list of found cards, or closing the screen. The
 * "activityType" extra names the launching screen, and it decides three things: which extras are
 * read, whether the card list is fetched on its own, and how the screen leaves after success. A
 * blocking spinner is shown before each request and cancelled when a reply arrives.
 */
package help.huhu.hhyy.my.patient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cicue.tools.UIswitch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.Alert;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.check.activity.CheckReportActivity;
import help.huhu.hhyy.check.activity.ChooseHospitalActivity;
import help.huhu.hhyy.my.action.PatientAction;
import help.huhu.hhyy.my.model.PatientCard;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.CustomDialog;
import help.huhu.hhyy.utils.ToastUtils;
import help.huhu.hhyy.utils.toast.AlertDoubleBtnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定就诊卡
 */
public class PatientBoundCardActivity extends Base2Activity implements OnNavigationListener,
        View.OnClickListener,ResponseActionHandler {
    private EditText editPatientCard;
    //选择的医院
    private TextView hospitalCall;
	//绑定多张卡
	private List<String>  strList;
	//标题栏
	private AppTitleBar mTitleBar;
	/**
	 * Captured by judgeDataIsAdded just before toBoundPatientCardRequest reads it, so it always
	 * holds the text present at confirm time.
	 */
	private String cardEdt ;
    private PatientAction action;
    private String patientId;
    private Context context;
    /**
     * Shown before each request and cancelled only in the response handlers, so the user cannot
     * interact while a request is pending.
     */
    private ProgressDialog waitDialog = null;
    /**
     * Set once in onCreate; later branches compare it against the launching screen names.
     */
    private String activityType;
    /**
     * Null means no hospital has been chosen; judgeDataIsAdded refuses to send a bind request
     * while this or hospitalCode is null.
     */
    private String hospitalName = null;
    private String hospitalCode = null;
    /**
     * The bulk-save handler compares against the literal 1024, and the 1025 case in responseAction
     * matches the failure constant.
     */
    public static final int ADDPATIENT_BULK_SAVE_SUCCCESS = 1024; //批量绑定就诊卡
    public static final int ADDPATIENT_BULK_SAVE_FAILURE = 1025;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_bound_card);
		// For the three patient-related callers only patientId is read, for ChooseHospitalActivity
		// only the hospital name and code, and for any other value all three stay null.
		activityType = getIntent().getExtras().getString("activityType");
        if (activityType.equals("PatientListActivity")) {
            patientId = getIntent().getExtras().getString("patientId");
        } else if (activityType.equals("CheckReportToBoundCard")) {
            patientId = getIntent().getExtras().getString("patientId");
        } else if (activityType.equals("ChooseHospitalActivity")) {
            hospitalName = getIntent().getExtras().getString("hospitalName");
            hospitalCode = getIntent().getExtras().getString("hospitalCode");
        }else if (activityType.equals("PatientAddNewActivity")){
            patientId = getIntent().getExtras().getString("patientId");
        }

		// Must follow the extras block because setHospitalData reads activityType.
		initView();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is told about resume and pause so it can track the activity's lifecycle.
        mTitleBar.onResume();
    }

    @Override
    protected void pause() {
        super.pause();
        mTitleBar.onPause();
    }

	private void initView() {
		context = this;
        //发送请求获取 ActionInterface
        action = new PatientAction(context, this);
        mTitleBar = (AppTitleBar)findViewById(R.id.patient_bound_card_tile_bar);
        mTitleBar.SetTitleBar("Click", "绑定就诊卡", new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
        	
        },null);
		// 显示数据加载 等待
		waitDialog = new ProgressDialog(this);
		// The dialog is not cancellable by back or by outside touch, so only the response code
		// paths can close it.
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setIndeterminate(false);
		waitDialog.setCancelable(false);
		waitDialog.setCanceledOnTouchOutside(false);

		strList = new ArrayList<String>();
		//选择医院
		hospitalCall = (TextView) findViewById(R.id.text_bound_hospital);
		editPatientCard = (EditText) findViewById(R.id.edit_patient_card);
		Button nextStep = (Button) findViewById(R.id.patient_confirm);
		nextStep.setOnClickListener(this);

		hospitalCall.setOnClickListener(this);
		    editPatientCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {

	            @Override
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                // The keyboard's Done action runs the same validation as the confirm button;
	                // returning false leaves the event unconsumed.
	                if (actionId == EditorInfo.IME_ACTION_DONE){
	                    judgeDataIsAdded();
	                    return false;
	                }
	                return false;
	            }

	        });
		editPatientCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores focusability that warningMsgNotmatch switches off, and clears the field
				// so a new number can be typed.
				editPatientCard.setFocusable(true);
				editPatientCard.setFocusableInTouchMode(true);
				editPatientCard.requestFocus();
				editPatientCard.setText("");
			}
		});
		editPatientCard.clearFocus();

		setHospitalData();
	}

	//绑定医院
	private void setHospitalData() {
		// If the user's current hospital has a non-empty name, it overrides any hospital passed in
		// the extras, because this runs after onCreate has read them.
		if (null != AppUser.instance().getCurrentHospital() && !TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCnName())) {
			hospitalCall.setText(AppUser.instance().getCurrentHospital().getCnName());
			hospitalCode = AppUser.instance().getCurrentHospital().getCode();
			hospitalName = AppUser.instance().getCurrentHospital().getCnName();
			//从新增就诊人或检查报告进入时，发请求获取就诊卡列表
			if (activityType.equals("PatientAddNewActivity") || activityType.equals("CheckReportToBoundCard")){
				getPatientCardListRequest();
			}
		}else
			hospitalCall.setText(context.getString(R.string.patient_click_to_choose_hospital));
	}

	//判断 数据 是否 添加上
	private void judgeDataIsAdded() {
		cardEdt = editPatientCard.getText().toString();
		// Only null is tested for the hospital, while the card text must be non-empty; for
		// example, hospital chosen plus an empty field gives the "no card number" toast.
		if (hospitalName == null || hospitalCode == null){
			Toast.makeText(context, context.getString(R.string.patient_no_choose_hospital), Toast.LENGTH_SHORT).show();
		}else if (cardEdt.equals("")) {
			Toast.makeText(context, context.getString(R.string.patient_no_write_card_num), Toast.LENGTH_SHORT).show();
		}else {
			toBoundPatientCardRequest();
		}
	}

	//发送绑定就诊卡请求
	private void toBoundPatientCardRequest() {
		waitDialog.show();
		HashMap<String, String> map = new HashMap<String, String>();
		// patientId is null when the screen was opened from ChooseHospitalActivity, since that
		// branch reads no patient id.
		map.put("patientId",patientId );
		map.put("hospitalCode", hospitalCode);
		map.put("hospitalName", hospitalName);
		map.put("card", cardEdt);
		action.addPatientCard(context, map, this);
	}

	//根据就诊人ID、医院code查询就诊卡列表
	private void getPatientCardListRequest(){
		// With an empty code nothing is sent and the spinner is never shown, so it cannot be left
		// open waiting for a reply.
		if (!TextUtils.isEmpty(hospitalCode)){
			waitDialog.show();
			HashMap<String, String>map = new HashMap<String, String>();
			map.put("patientId",patientId);
			map.put("hospitalCode",hospitalCode);
			action.getCardListByPatient(context,map,this);
		}
	}

	//显示所有的就诊卡号
	private void getpatientCardNum(List<PatientCard> mList) {
		// Builds a plain dialog with one inflated row per card number and a count header; with a
		// null or empty list only the title and buttons appear.
		PatientCard card;
		View viewcard = LayoutInflater.from(context).inflate(R.layout.activity_alert_dialog_custom_patient, null);
		TextView textCardInfo = (TextView) viewcard.findViewById(R.id.text_dialog_card_num_bound);
		LinearLayout layout = (LinearLayout) viewcard.findViewById(R.id.dialog_patient_card_num);
		if (null != mList && mList.size() > 0) {
			textCardInfo.setText("检测到你有"+mList.size()+"张就诊卡");
			for (int i = 0; i < mList.size(); i++) {
				card = mList.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.activity_alert_dialog_custom_patient_num_item, null);
				TextView textCard = (TextView) view.findViewById(R.id.text_dialog_patient_card_num);
				textCard.setText(card.getCard());
				layout.addView(view);
			}
		}
		//获取对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("自动绑定就诊卡")
				.setView(viewcard)
				.setNeutralButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton(R.string.btn_cancel, null);
		//对话框可取消
		builder.setCancelable(true);
		//创建对话框
		builder.create();
		// show() builds and displays its own dialog; the OK listener does nothing, so both buttons
		// simply close it.
		builder.show();
	}

	/**
	 * 消息框-就诊卡信息与医院预留信息不符
	 */
	private void warningMsgNotmatch(){
		// Stops the card field taking focus behind the alert; a tap on the field restores it.
		editPatientCard.setFocusable(false);
		final Alert alert = new Alert(this);
		AlertDoubleBtnAdapter adapter = new AlertDoubleBtnAdapter(this,
				"就诊卡信息不匹配！",
				"就诊人信息与医院预留信息不符，请修改就诊人信息，或到医院修改就诊卡信息",
				"取消",
				"修改就诊人信息",
				true,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						alert.cancel();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The add-new caller is only finished, while other callers also open the
						// personal-data screen with the patient id so the details can be
						// corrected.
						if (!activityType.equals("PatientAddNewActivity")){
							Bundle parameter = new Bundle();
							parameter.putString("id",patientId);
							UIswitch.bundle(context, PatientPersonDataActivity.class, parameter);
						}
						alert.cancel();
						finish();
					}
				}
		);
		alert.setAdapter(adapter)
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.show();
	}

    @Override
    public void responseAction(int actionCode, Object data) {
        JSONArray ja;
        Gson gson;
        // Cancelled before the switch so every code, including unhandled ones, closes the spinner.
        waitDialog.cancel();
        switch (actionCode) {
            case 1:
                try {
                    // Code 1 data is a JSON array of card strings; a non-empty array opens the
                    // bulk-bind dialog, and an empty one shows a toast instead.
                    ja = new JSONArray(data.toString());
                    if (ja.length() > 0) {
                        gson = new Gson();
                        strList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<String>>() {
                        }.getType());
                        setBoundCardShow(strList);
                    }else ToastUtils.showToast(context, "检测到您未绑定该医院就诊卡");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 601: //成功
                try {
                    // An empty string or "{}" means there is nothing to validate, so the user is
                    // only told the card is already bound.
                    if (!data.equals("{}") && !data.equals("")) {
						JSONObject obj = new JSONObject(data.toString());
						int isValue = obj.getInt("isValid");
						// isValid 0 shows the mismatch alert, and the break skips finish() so the
						// screen stays open under it.
						if (isValue == 0){
							//信息不匹配提示
							warningMsgNotmatch();
							break;
						}else {
							//信息匹配提示
							if (activityType.equals("CheckReportToBoundCard")) {
								UIswitch.single(context, CheckReportActivity.class);
							} else if (activityType.equals("PatientListActivity")) {
								Intent intent = new Intent(context, PatientListActivity.class);
								setResult(2, intent);
							} else if (activityType.equals("PatientAddNewActivity")){
								PatientAddNewActivity.instance.finish();
							}
						}
						finish();
                    }else ToastUtils.showToast(context, "就诊卡已绑定");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

			case 602://绑定就诊卡失败
				Toast.makeText(context, context.getString(R.string.patient_card_num_not_exit), Toast.LENGTH_SHORT).show();
				break;
			case 603://根据就诊人ID、医院code查询就诊卡列表
				// Code 603 carries PatientCard objects, which are listed in the plain dialog.
				showToast("显示就诊卡");
				try {
					JSONArray jsonArray = new JSONArray(data.toString());
					int iSize = jsonArray.length();
					if (iSize > 0) {
						gson = new Gson();
						List<PatientCard> mList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<PatientCard>>() {}.getType());
						getpatientCardNum(mList);
					}else ToastUtils.showToast(context, "没有就诊卡");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 604://未绑定就诊卡
				Toast.makeText(context, "未绑定就诊卡！", Toast.LENGTH_SHORT).show();
				break;

			case 1025://批量绑定就诊卡失败
				ToastUtils.showToast(context, "自动绑定就诊卡失败！");
				break;
			case 3:
				waitDialog.cancel();
				break;
		}
	}
	//绑定就诊卡
	private void setBoundCardShow(final List<String> mList) {
		// Joins the cards with newlines but adds no trailing one; for example ["A", "B"] gives
		// "A\nB".
		StringBuffer sb = new StringBuffer();
		if (null != mList && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				String str = mList.get(i);
				if ((i +1) != mList.size()){
					sb = sb.append(str).append("\n");
				}else {
					sb = sb.append(str);
				}
			}
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		View view = View.inflate(this, R.layout.input_text_dialog, null);
		TextView tvCardCount = (TextView) view.findViewById(R.id.alert_card_count_txt);
		tvCardCount.setText("检测到你有"+ mList.size() + "张就诊卡：");
		TextView tvNumContent = (TextView) view.findViewById(R.id.alert_content_txt);
		tvNumContent.setText(sb.toString());
		builder.setTitle("自动绑定就诊卡")
				.setContentView(view)
				.setneutralButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						HashMap<String,Object> map = new HashMap<String, Object>();
						map.put("patientId",patientId);
						// The field is used rather than mList; both are the same list because case
						// 1 passes strList in.
						map.put("cardIdList",strList);
						map.put("hospitalCode",hospitalCode);
						map.put("hospitalName",hospitalName);
						waitDialog.show();
						// Uses its own handler, so the bulk reply does not go to responseAction;
						// any code other than 1024 shows the failure toast.
						action.addPatientCardBulkSave(context, map, new ResponseActionHandler() {
							@Override
							public void responseAction(int i, Object o) {
								if (i == 1024){
									waitDialog.cancel();
									// The add-new and check-report callers both get result code 1
									// before finish; other callers just close.
									if (activityType.equals("PatientAddNewActivity")){
										PatientAddNewActivity.instance.finish();
										Intent intent = new Intent(context, CheckReportActivity.class);
										setResult(1, intent);
									}
									if (activityType.equals("CheckReportToBoundCard")) {
										Intent intent = new Intent(context, CheckReportActivity.class);
										setResult(1, intent);
									}
									finish();
								}else {
									waitDialog.cancel();
									ToastUtils.showToast(context, "自动绑定就诊卡失败！");
								}
							}
						});
					}
				})
				.create()
				.show();
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
        switch (v.getId()) {
            //选择医院
            case R.id.text_bound_hospital:
				intent = new Intent(context, ChooseHospitalActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("activityType", "PatientBoundCardActivity");
				intent.putExtras(bundle);
				// The request code is unused, because onActivityResult branches on the result code
				// alone.
				startActivityForResult(intent, 0);
				break;
			case R.id.patient_confirm:
				judgeDataIsAdded();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case 1:
				// Result code 1 carries the chosen hospital; the card list is then fetched
				// whatever activityType is, provided the code is not empty.
				hospitalName = data.getExtras().getString("hospitalName");
				hospitalCode = data.getExtras().getString("hospitalCode");
				if (null != hospitalName) {
					hospitalCall.setText(hospitalName);
				}
				getPatientCardListRequest();
				break;
		}
	}

	@Override
	public void onNavigationClick(View target, int index) {
		switch (index) {
		// Navigation index 0 closes the screen; other indexes are ignored.
		case 0:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
