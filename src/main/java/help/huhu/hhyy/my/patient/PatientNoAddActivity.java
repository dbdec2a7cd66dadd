/*
 * Tells the user a required step is missing and offers a button for it, with the wording and
 * target chosen by the "activityType" extra. For "PatientListActivity" it offers to add a patient,
 * opens PatientAddNewActivity and closes itself. For "CheckReportToBoundCard" it shows the
 * patient's name and opens PatientBoundCardActivity with the patient id, staying open behind it.
 * Any other type keeps the layout's default text, and the button does nothing.
 */
package help.huhu.hhyy.my.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cicue.tools.UIswitch;

import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;

public class PatientNoAddActivity extends Base2Activity implements OnNavigationListener {

    private Context context;
    private String activityType; //用来存储是由那个页面跳转过来的
    private TextView tipTxt;
    private TextView nextTxt;

    private String patientName; //患者姓名
    private String patientId;  //患者Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_no_add);
        getNavigation().setReturnImage(R.drawable.lcaf_navigation_return).setOnNavigationClick(this);
        getNavigation().setBackgroundResource(R.color.app_subject_color);
        context = this;
        tipTxt = (TextView) findViewById(R.id.text_patient_no_add_tip);
        nextTxt = (TextView) findViewById(R.id.text_patient_no_add_next);
        Intent activityIntent = getIntent();
        Bundle bundle = activityIntent.getExtras();
        // The extras and "activityType" must be present, because a switch on a null String throws
        // NullPointerException.
        activityType = bundle.getString("activityType");
        switch (activityType) {
            case "PatientListActivity":
                getNavigation().setTitle("就诊人");
                tipTxt.setText("还未添加就诊人");
                nextTxt.setText("添加就诊人");
                break;
            case "CheckReportToBoundCard":
                patientName = bundle.getString("patientName");
                getNavigation().setTitle("就诊人-" + patientName);
                tipTxt.setText("该就诊人未绑定医院就诊卡");
                nextTxt.setText("绑定就诊卡");
                // Kept for the click handler, which forwards it to the bind-card screen.
                patientId = bundle.getString("patientId");

                break;
        }
        initView();

    }


    private void initView() {
        LinearLayout addNewPatient = (LinearLayout) findViewById(R.id.patient_add_new);
        addNewPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Reads the same activityType fixed in onCreate, so the button always matches the
                // text shown.
                switch (activityType) {
                    case "PatientListActivity":
                        bundle.putString("telephone", "no");
                        // Tells the add screen that this prompt, not the list, started it.
                        bundle.putString("activityType", "PatientNoAddActivity");
                        UIswitch.bundle(context, PatientAddNewActivity.class, bundle);
                        // Closing here means backing out of the add screen skips this prompt; the
                        // bind-card branch below leaves this screen in the back stack.
                        finish();
                        break;
                    case "CheckReportToBoundCard":
                        bundle.putString("activityType", "CheckReportToBoundCard");
                        bundle.putString("patientId", patientId);
                        UIswitch.bundle(context, PatientBoundCardActivity.class, bundle);

                        break;
                }

            }
        });
    }


    @Override
    public void onNavigationClick(View view, int index) {
        // Only the return image (index 0) is handled; this screen sets no right-hand button.
        switch (index) {
            case 0:
                finish();
                break;
        }
    }
}
