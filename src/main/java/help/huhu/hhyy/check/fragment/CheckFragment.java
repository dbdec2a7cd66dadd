/*
 * Shows the check tab: a title bar naming the user's current hospital, an image carousel and three
 * service lists built from CheckServiceItemModelData. onCreate creates the two actions, which
 * report back to responseAction. onCreateView inflates the layout and calls initViews to bind the
 * widgets, so resume and pause rely on initViews having run first. Carousel images are loaded from
 * the cache and also requested from the server; a JSON reply with code 1 is written to the cache,
 * and a cache list with code 8000 goes to the carousel. On resume, the title is compared with
 * AppUser's current hospital to detect a new choice; a change is sent to the server and the second
 * list is rebuilt.
 */
package help.huhu.hhyy.check.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cicue.tools.UIswitch;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.Alert;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.util.permission.RequestPermission;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.base.Base2Fragment;
import help.huhu.hhyy.check.action.CheckAction;
import help.huhu.hhyy.check.action.CheckCacheAction;
import help.huhu.hhyy.check.activity.ChooseHospitalActivity;
import help.huhu.hhyy.check.modelData.CheckServiceItemModelData;
import help.huhu.hhyy.check.widget.CarouselViewPager;
import help.huhu.hhyy.check.widget.CheckServiceItem;
import help.huhu.hhyy.check.widget.CheckServiceList;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.toast.AlertDoubleBtnAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class CheckFragment extends Base2Fragment implements OnClickListener, DrawViewHandler, ResponseActionHandler
{
	public static int CHOOSE_HOSPITAL_RESULT_CODE = 1;

	private AppTitleBar mTitleBar;

	// carousel view pager
	private CarouselViewPager mCarouselViewPager;

	// three part check list items
	private CheckServiceList mFirstPart;
	private CheckServiceList mSecondPart;
	private CheckServiceList mThirdPart;

	private TextView mCheckCountdownTipTxt;

	private View mCheckFragmentView;
	/**
	 * Holds the AppUser singleton and is assigned in initViews; resume reads the hospital through
	 * it, so resume must not run before initViews.
	 */
	private AppUser curUserRefer;
	private Context context;

	// CheckAction
	private CheckAction mCheckAction;
	private CheckCacheAction mCacheAction;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Both actions get this fragment as their handler, so their results arrive in
		// responseAction.
		mCheckAction = new CheckAction(context,this);
		mCacheAction = new CheckCacheAction(context,this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		mCheckFragmentView = inflater.inflate(R.layout.fragment_check_test, container, false);
		// initViews looks up widgets in mCheckFragmentView, so the layout has to be inflated
		// before it is called.
		initViews();
		return mCheckFragmentView;
	}

	@Override
	public void resume() {
		super.resume();
		mTitleBar.onResume();

		// With use code 1, the first list is shown and the second list gets a separator spacing of
		// 20 in its second argument; otherwise the first list is hidden and the spacing is set to
		// 0.
		if (AppUser.instance().getStage().getUseCode() == 1) {
			mFirstPart.setVisibility(View.VISIBLE);
			mSecondPart.seperateLineLayout(0, 20, 0, 0);
		} else {
			mFirstPart.setVisibility(View.GONE);
			mSecondPart.seperateLineLayout(0, 0, 0, 0);
		}

		// A missing hospital, a null name or an empty name all fall back to the placeholder title
		// and the default second list.
		if (curUserRefer.getCurrentHospital() == null || curUserRefer.getCurrentHospital().getCnName() == null ||
				TextUtils.isEmpty(curUserRefer.getCurrentHospital().getCnName()))
		{
			mTitleBar.SetTitle("未选择医院");
			mSecondPart.UpdateItems(CheckServiceItemModelData.getSecondPartDefaultList(getActivity(), CheckFragment.this));
		}

		// This runs only when a hospital name exists and differs from the title. When initViews
		// has already set the title to the same name, nothing is resent. After the user picks a
		// new hospital, the old title no longer matches, so the server update and the list rebuild
		// happen once, and the title then matches.
		if (curUserRefer.getCurrentHospital() != null && curUserRefer.getCurrentHospital().getCnName() != null &&
				mTitleBar.GetTitle() != null && !mTitleBar.GetTitle().equals(curUserRefer.getCurrentHospital().getCnName()))
		{
			mTitleBar.SetTitle(curUserRefer.getCurrentHospital().getCnName());

			//向服务器发送所选择的Hospital
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
            // A missing name or code is sent as an empty string, not null.
            dataMap.put("hospitalName", AppUser.instance().getCurrentHospital().getCnName() != null ? AppUser.instance().getCurrentHospital().getCnName() : "");
            dataMap.put("hospitals", AppUser.instance().getCurrentHospital().getCode() != null ? AppUser.instance().getCurrentHospital().getCode() : "");
            mCheckAction.updateUserData(getActivity(), dataMap, this);

            // initViews reads this application-wide field the next time the view is created, to
            // decide whether to use the hospital-specific second list.
            APPApplication.curBindHospital = curUserRefer.getCurrentHospital().getCnName();
			mSecondPart.UpdateItems(CheckServiceItemModelData.getSecondPartList(getActivity(), CheckFragment.this));

            String strHCode = curUserRefer.getCurrentHospital().getCode();
            // A status other than 1 disables the item matched by this label: its click listener is
            // removed and its abstract text is replaced. Unlike in initViews, the arrow stays
            // visible here.
            int nStatus = CheckServiceItemModelData.getHospitalInfo(strHCode);
            if(nStatus != 1) {
                CheckServiceItem curItem = mSecondPart.getCheckServiceItem("预约剖腹产医生");
                if(curItem != null) {
                    curItem.setOnClickListener(null);
                    curItem.UpdateAbstract("医院暂未开通");
                }
            }
		}
	}

	@Override
	public void pause() {
		super.pause();
		mTitleBar.onPause();
	}
	
	/**
	 * Binds the widgets and fills them from AppUser and APPApplication. It must run before resume,
	 * which uses mTitleBar, the lists and curUserRefer.
	 */
	private void initViews()
	{
		mTitleBar = (AppTitleBar) mCheckFragmentView.findViewById(R.id.check_fragment_detail_tile_bar);
		// Tapping the title opens ChooseHospitalActivity, with activityType set to "CheckFragment"
		// so the chooser knows which screen called it.
		mTitleBar.SetTitleBar("Click", "未选择医院", null, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
                bundle.putString("activityType", "CheckFragment");
                UIswitch.bundle(getActivity(), ChooseHospitalActivity.class, bundle);

			}
		});
		mTitleBar.SetTitleDownSignIsShow(true);

		curUserRefer = AppUser.instance();

		mCarouselViewPager = (CarouselViewPager) mCheckFragmentView.findViewById(R.id.CarouselViewPager);
		// The same delay value is passed for both cycle arguments, measured in seconds.
		mCarouselViewPager.SetCarouselCycle(APPApplication.sCheckCarouselSwitchDelay, APPApplication.sCheckCarouselSwitchDelay, TimeUnit.SECONDS);

		mCheckCountdownTipTxt = (TextView)mCheckFragmentView.findViewById(R.id.text_check_next_time);

		if (AppUser.instance().getCurrentHospital() != null && AppUser.instance().getCurrentHospital().getCnName() != null)
		{
			mTitleBar.SetTitle(AppUser.instance().getCurrentHospital().getCnName());
			APPApplication.curBindHospital = AppUser.instance().getCurrentHospital().getCnName();
		}

		mFirstPart = (CheckServiceList) mCheckFragmentView.findViewById(R.id.CheckServiceFirstPart);
		mSecondPart = (CheckServiceList) mCheckFragmentView.findViewById(R.id.CheckServiceSecondPart);
		mThirdPart = (CheckServiceList) mCheckFragmentView.findViewById(R.id.CheckServiceThirdPart);

		// All three lists are built from static model data. The second list starts as the default
		// list and is replaced just below if a hospital is already bound.
		mFirstPart.CreateCheckServiceList(CheckServiceItemModelData.getFirstPartListData(getActivity(), this), 0, 0, 0, 0, null);
		mSecondPart.CreateCheckServiceList(CheckServiceItemModelData.getSecondPartDefaultList(getActivity(), this), 0, 20, 0, 0, null);
		mThirdPart.CreateCheckServiceList(CheckServiceItemModelData.getThirdPartList(getActivity(), this), 0, 20, 0, 0, null);
		// Precondition: curBindHospital is non-null. When it is non-empty, AppUser must have a
		// current hospital, because its code is read without a null check.
		if(!APPApplication.curBindHospital.isEmpty()) {
            mSecondPart.UpdateItems(CheckServiceItemModelData.getSecondPartList(getActivity(), CheckFragment.this));
            String strHCode = curUserRefer.getCurrentHospital().getCode();
            int nStatus = CheckServiceItemModelData.getHospitalInfo(strHCode);
            if(nStatus != 1) {
                CheckServiceItem curItem = mSecondPart.getCheckServiceItem("预约剖腹产医生");
                if(curItem != null) {
                    curItem.setOnClickListener(null);
                    curItem.UpdateAbstract("医院暂未开通");
                    curItem.UpdateArrowVisible(false);
                }
            }
        }

		//向服务器申请轮播图的图片地址
		requestPicList();
	}
	
	
	
	/**
	 * The cache is read first so that stored images can show at once; the network request follows,
	 * and responseAction code 1 stores a fresh array in the cache.
	 */
	private void requestPicList(){
		//从缓存中获取图片
		mCacheAction.LoadCarouselImgListFromCache(this);
		//OBTAIN_PIC
		mCheckAction.obtainPicList(getActivity(), this);

	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == CHOOSE_HOSPITAL_RESULT_CODE) {
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			default:
				break;
		}
	}
	
	/**
	 * Two-button prompt. The first button only closes it; the second opens ChooseHospitalActivity
	 * for a result with request code 0 and then closes the prompt. responseAction shows it on code
	 * 8002.
	 */
	private void noChoiceHospitalAlert(){
		final Alert alert = new Alert( getBaseActivity() );
		AlertDoubleBtnAdapter adapter = new AlertDoubleBtnAdapter( getActivity(),"提示",
				"还未选择医院，选择后即可使用此功能","取消", "选择医院",false,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.cancel();
					}
				}, new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ChooseHospitalActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("activityType", "CheckFragment");
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);

				alert.cancel();
			}
		} );
		alert.setAdapter( adapter ).setCancelable( true ).setCanceledOnTouchOutside( true ).show();
	}
	@Override
	public void drawView(int drawCode, Object obj) {

	}

	/**
	 * Dispatch on action code: 1 caches a JSON array, 8000 gives a list to the carousel, 8001
	 * reloads the carousel from the cache, 8002 prompts for a hospital, and any other code is
	 * ignored.
	 */
	@Override
	public void responseAction(int actionCode, Object data) {
		switch(actionCode){
			case 1:
				try {
					// data.toString() must be JSON array text; if parsing fails, the exception is
					// only printed and the cache update is skipped.
					JSONArray ja =  new JSONArray(data.toString());
					mCacheAction.UpdateCarouselImgListCache(ja,this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 8000:
					// data is cast to a raw List with no type check, so code 8000 must carry a
					// List.
					mCarouselViewPager.UpdateCarouseDataList((List)data);
				break;
			case 8001:
					mCacheAction.LoadCarouselImgListFromCache(this);
				break;
			case 8002:
				noChoiceHospitalAlert();
				break;

			default:
					break;
		}
	}

	@Override
	public void requestPermission(int requestCode, RequestPermission requestPermission) {

	}
}
