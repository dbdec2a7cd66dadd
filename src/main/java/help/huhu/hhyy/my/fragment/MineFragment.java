/*
 * Builds the "我的" tab. createView inflates the layout once, keeps that root view in a field and
 * reuses it on later calls. initView looks up the title bar, header widgets and entry rows, and
 * makes this fragment their click listener. resume refreshes the header from AppUser each time the
 * fragment comes back, and onClick maps each row or tool button id to the screen it opens.
 * initView must have run before resume, because resume writes into the widgets that initView
 * stores in fields.
 */
package help.huhu.hhyy.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cicue.tools.UIswitch;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.util.permission.RequestPermission;
import help.huhu.hhyy.R;
import help.huhu.hhyy.appointment.activity.AppointmentListActivity;
import help.huhu.hhyy.base.Base2Fragment;
import help.huhu.hhyy.my.activity.PersonalDataActivity;
import help.huhu.hhyy.my.activity.SettingActivity;
import help.huhu.hhyy.my.activity.diary.DiaryMainActivity;
import help.huhu.hhyy.my.patient.PatientListActivity;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.web.shop.ShopWebActivity;
import help.huhu.hhyy.tool.expect.ExpectantActivity;
import help.huhu.hhyy.tool.fetalmove.FetalMoveActivity;
import help.huhu.hhyy.utils.ImageLoaderUtil;
import help.huhu.hhyy.webactivity.WebActivity;

import java.text.SimpleDateFormat;

/**
 * 我的Fragment（自定义布局）
 */
public class MineFragment extends Base2Fragment implements View.OnClickListener, ResponseActionHandler, DrawViewHandler {

    /**
     * Result codes 601 and 602. The same numbers are the success and failure action codes that
     * PatientAddNewActivity.responseAction switches on.
     */
    public static int PATIENT_LIST_SUCCESS = 601;
    public static int PATIENT_LIST_NULL = 602;

    private View view;
    /**
     * Set once in create. resume and onClick call AppUser.instance() directly instead of reading
     * this field.
     */
    private AppUser user;

    private LinearLayout toolsLayout;
    private View toolsLine;
    private TextView headerNickName, headerPreDate;
    private ImageView headImg;
    private AppTitleBar mTitleBar;

    private LinearLayout myOrder,myPoint;

    @Override
    public void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);
        user = AppUser.instance();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated hierarchy is kept across createView calls, so the widgets and their state
        // survive when the fragment's view is rebuilt. Inflating with a null parent means the
        // container's layout params are not applied at this point.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, null);
        }

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Runs on every createView, even for a reused view. It looks up the same widgets again and
        // replaces their click listeners with this same fragment, so repeating it changes nothing.
        initView();
        return view;
    }

    @Override
    public void resume() {
        super.resume();
        mTitleBar.onResume();
        // The nickname is shown only when it is non-null and non-empty. Otherwise the login user
        // name fills the header.
        if (AppUser.instance().getNickname() != null && !AppUser.instance().getNickname().equals("")) {
            headerNickName.setText(AppUser.instance().getNickname());
        } else {
            headerNickName.setText(AppUser.instance().getUserName());
        }
        // Stage code 1 takes the branch that shows the due date from getPregnancy, formatted as
        // year-month-day with dashes, and reveals the tools row and its divider. Any other code
        // hides both and shows the baby's age.
        if (AppUser.instance().getStage().getUseCode() == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String predictedDate = sdf.format(AppUser.instance().getPregnancy().getPredictedDate());
            headerPreDate.setText("预产期：" + predictedDate);
            toolsLayout.setVisibility(LinearLayout.VISIBLE);
            toolsLine.setVisibility(View.VISIBLE);
        } else {
            // When there is no parenting record, the date line keeps whatever text it already had,
            // while the tools row is still hidden.
            if (AppUser.instance().getParenting() != null) {
                String birthday = AppUser.instance().getParenting().getBabyAge();
                headerPreDate.setText("宝宝年龄：" + birthday);
            }
            toolsLayout.setVisibility(LinearLayout.GONE);
            toolsLine.setVisibility(View.GONE);
        }
        //头像
        String url = AppUser.instance().getHeadUrl();
        // The loader is initialised before each display. When the URL is null or empty, nothing is
        // loaded and the ImageView keeps its current image.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtil.imgLoaderInit(getActivity());
            ImageLoaderUtil.photoDisplay(AppUser.instance().getHeadUrl(), headImg);
        }

    }

    /**
     * Mirrors resume, so the title bar gets both lifecycle calls.
     */
    @Override
    public void pause() {
        super.pause();
        mTitleBar.onPause();
    }

    private void initView() {
        mTitleBar = (AppTitleBar) view.findViewById(R.id.my_fragment_title_bar);
        // "Normal" mode with no click listeners, so the bar has no back action. An alpha of 255
        // makes the title fully opaque.
        mTitleBar.SetTitleBar("Normal", "我的", null, null);
        mTitleBar.SetTitle("我的");
        mTitleBar.SetTitleAlpha(255);

        toolsLayout = (LinearLayout) view.findViewById(R.id.tools_layout);
        toolsLine = (View) view.findViewById(R.id.tools_line_layout);

        //个人信息修改项
        LinearLayout personalDataMore = (LinearLayout) view.findViewById(R.id.linear_personal_data_more);

        //我的就诊人信息
        LinearLayout patient = (LinearLayout) view.findViewById(R.id.linear_my_patient_info);

        //设置
        LinearLayout setting = (LinearLayout) view.findViewById(R.id.linear_setting);

        personalDataMore.setOnClickListener(this);
        patient.setOnClickListener(this);
        setting.setOnClickListener(this);

        //我的工具  btn
        Button diarybtn = (Button) view.findViewById(R.id.diary_tool);
        Button expectantBtn = (Button) view.findViewById(R.id.expectant_tool);
        Button countFetalMoveBtn = (Button) view.findViewById(R.id.count_fetalmove_tool);
        Button babyNameBtn = (Button) view.findViewById(R.id.baby_name_tool);

        headerPreDate = (TextView) view.findViewById(R.id.header_pre_date);
        headerNickName = (TextView) view.findViewById(R.id.text_user_name);
        headImg = (ImageView) view.findViewById(R.id.head_img_mine);

        myOrder = (LinearLayout) view.findViewById(R.id.my_order);
        myPoint = (LinearLayout) view.findViewById(R.id.my_point);

        diarybtn.setOnClickListener(this);
        expectantBtn.setOnClickListener(this);
        countFetalMoveBtn.setOnClickListener(this);
        babyNameBtn.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        myPoint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case only starts another screen. None of them asks for a result, so this fragment
        // does nothing when they return.
        switch (v.getId()) {
            case R.id.linear_my_patient_info:   //我的就诊人信息
                Intent intent = new Intent(getActivity(), PatientListActivity.class);
                Bundle parameter = new Bundle();
                // The key is always present. Here its value is empty, unlike the value "isNewOne"
                // that PatientAddNewActivity puts under the same key in its result.
                parameter.putString("isNewOne", "");
                intent.putExtras(parameter);
                startActivity(intent);
                break;
            case R.id.linear_personal_data_more:
                intent = new Intent(getActivity(), PersonalDataActivity.class);
                startActivity(intent);
                break;
            case R.id.my_order:
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                // Opens the shop web screen on a fixed external page, with an empty title.
                bundle.putString("url","https://h5.youzan.com/v2/showcase/usercenter?alias=1i9jaa3g0");
                UIswitch.bundle(getActivity(), ShopWebActivity.class, bundle);
                break;
            case R.id.my_point:
                // The row id reads "my_point", but this opens the appointment list.
                UIswitch.single(getActivity(), AppointmentListActivity.class);
                break;
            case R.id.diary_tool:            //我的工具--我的孕记
                intent = new Intent(getActivity(), DiaryMainActivity.class);
                startActivity(intent);
                break;
            case R.id.count_fetalmove_tool:  //我的工具--数胎动
                intent = new Intent(getActivity(), FetalMoveActivity.class);
                startActivity(intent);
                break;
            case R.id.expectant_tool:        //我的工具--准备生产
                intent = new Intent(getActivity(), ExpectantActivity.class);
                startActivity(intent);
                break;
            case R.id.baby_name_tool:        //我的工具--宝宝取名
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("from", "name");
                // Loads a page bundled in the app's assets, tagged with from=name. Unlike the
                // other cases, it is started through the host activity.
                intent.putExtra("value", "file:///android_asset/dist/index.html");
                getActivity().startActivity(intent);
                break;
            case R.id.linear_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see help.huhu.androidframe.base.action.ResponseActionHandler#responseAction(int, java.lang.Object)
     */
    @Override
    public void responseAction(int actionCode, Object data) {

    }

    /* (non-Javadoc)
     * @see help.huhu.androidframe.base.activity.DrawViewHandler#drawView(int, java.lang.Object)
     */
    @Override
    public void drawView(int drawCode, Object data) {

    }

    /**
     * No runtime permissions are handled here.
     */
    @Override
    public void requestPermission(int requestCode, RequestPermission permission) {
    }

}
