/*
 * Shows the current city's shop page in a YouzanBrowser web view, finding the page URL for the
 * user's stored location in a city table in the local cache. createView sets up the view, starts
 * location, and either loads that URL or shows the no-service layout. On Android M and later,
 * location first waits for the fine-location permission. The title bar opens ChooseCityActivity,
 * and a result code of 2 reloads the page. When the located city differs from the stored one, a
 * dialog offers to switch; confirming it reloads the page and, through CityHandler, sends the city
 * to the server.
 */
package help.huhu.hhyy.serve.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cicue.tools.SharedPreference;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.fragment.BaseFragment;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.androidframe.util.permission.RequestPermission;
import help.huhu.hhyy.R;
import help.huhu.hhyy.check.action.CheckAction;
import help.huhu.hhyy.check.activity.ChooseCityActivity;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.user.Location;
import help.huhu.hhyy.service.web.shop.ShopWebClient;
import help.huhu.hhyy.utils.CustomDialog;

import java.util.HashMap;
import java.util.List;

public class ServeFragment extends BaseFragment implements DrawViewHandler {
    /**
     * 应用的tiele bar
     */
    private AppTitleBar mTitleBar;

    /**
     * Local database queried by LoadServerURLFromCache for city URLs.
     */
    private LocalCache mCache;

    /** 城市分站Web */
    private YouzanBrowser shopWeb = null;
    /** 加载失败页面 */
    private LinearLayout errLinearLayout = null;
    /** 网络获取中页面 */
    private LinearLayout loadLinearLayout = null;
    /** 无服务页面 */
    private RelativeLayout mNoServiceLayout;

    // 当前城市
    private String currCityName = "";

    // 当前城市的链接
    private String currCityUrl = "";

    /**
     * URL of the current city's page; null or empty means the city has no service, and the
     * no-service layout is shown.
     */
    private String strServerURL = null;
    /**
     * Location the page was first set up from; getLocationData later overwrites it with the client
     * location held before a new fix.
     */
    private Location curLocation = null;

    /**
     * Given this fragment as DrawViewHandler, but the result of its updateUserData call is read
     * through a separate callback in CityHandler.
     */
    private CheckAction mAction;

    @Override
    public void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);
        mCache = new LocalCache(getActivity());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=null;
        view = inflater.inflate(R.layout.fragment_serve, null);
        mTitleBar = (AppTitleBar) view.findViewById(R.id.serve_fragment_detail_tile_bar);
        // Request code 1 is used for the city picker, but onActivityResult only checks the result
        // code.
        mTitleBar.SetTitleBar("Service", "未选择城市", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 开启城市选择页面
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                intent.putExtra("StartActivity", "ServeFragment");
                startActivityForResult(intent, 1);
            }
        }, null);

        // initView must run first: it assigns shopWeb, which the loadUrl below and the dialog
        // confirmation started by location both use.
        initView(view);

        // On M and later, location waits for the result of request 999, which matches the group in
        // registerPermission; earlier versions locate at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission(999);
        } else {
            getLocationData();
        }

        mNoServiceLayout= (RelativeLayout) view.findViewById(R.id.no_serve_show);

        // The client location wins over the user's saved location. If both are null, the title
        // keeps its placeholder and strServerURL stays null, so no-service is shown.
        curLocation = AppUser.instance().getClientLocation();
        if(curLocation == null){
            curLocation = AppUser.instance().getLocation();
        }
        if (curLocation != null) {
            strServerURL = LoadServerURLFromCache(curLocation.getAaCode());
            currCityName = curLocation.getAName();
            if (currCityName != null && !currCityName.isEmpty()) {
                mTitleBar.SetTitle(currCityName);
            }
            else
            {
                mTitleBar.SetTitle("未选择城市");
            }
        }

        if (strServerURL != null && !strServerURL.equals("")) {
            // 当前城市在数据库中有定义
            mNoServiceLayout.setVisibility(View.GONE);
            shopWeb.loadUrl(strServerURL);
        } else {
            mNoServiceLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void initView(View view){
        mAction = new CheckAction(getActivity(),this);

        shopWeb = (YouzanBrowser) view.findViewById(R.id.serve_web_shop_web);
        WebSettings webSettings = shopWeb.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("utf-8");

        errLinearLayout = (LinearLayout)view.findViewById(R.id.serve_web_shop_err);
        errLinearLayout.setClickable(true);
        // Tapping the error layout swaps it for the loading layout and reloads the web view's
        // current URL.
        errLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLinearLayout.setVisibility(View.VISIBLE);
                errLinearLayout.setVisibility(View.GONE);
                shopWeb.loadUrl(shopWeb.getUrl());
            }
        });

        loadLinearLayout = (LinearLayout) view.findViewById(R.id.serve_web_shop_load);
        ShopWebClient webClient = new ShopWebClient(loadLinearLayout,errLinearLayout);
        shopWeb.setWebViewClient(webClient);

        // Paired with youzanLogout in destroy.
        AppUser.instance().youzanLogin(shopWeb);

    }

    @Override
    public void resume() {
        super.resume();
        // The title bar receives the same resume and pause calls as the fragment.
        mTitleBar.onResume();
    }

    @Override
    public void pause() {
        super.pause();
        mTitleBar.onPause();
    }

    @Override
    public void destroy() {
        super.destroy();
        AppUser.instance().youzanLogout(getActivity());
    }

    @Override
    public PermissionGroup registerPermission() {
        PermissionGroup mPermissionGroup=new PermissionGroup();
        mPermissionGroup.addGroup(999,Manifest.permission.ACCESS_FINE_LOCATION);
        return mPermissionGroup;
    }

    @Override
    public void requestPermission(int requestCode, RequestPermission requestPermission) {

    }

    @Override
    public void requestPermissionsResult(int requestCode,boolean isDenied, String[] permission, int[] grantResult) {
        // A denial skips location entirely, leaving the city as set from stored data.
        if(!isDenied){
            getLocationData();
        }

    }

    /**
     * Empty; CheckAction results come back through the callback in CityHandler instead.
     */
    @Override
    public void drawView(int actionCode, Object data) {

    }

    private void getLocationData() {
        Location location = new Location();
        location.locate(getBaseActivity(), new Location.ObjectLocationListener() {
            @Override
            public void onObjectLocationListener(int errCode, String errInfo, Location location) {
                // Only a zero errCode is acted on; any other result leaves all state unchanged.
                if (errCode == 0) {
                    // The old client location is read before the new fix replaces it, so the two
                    // can be compared. For example, stored Shanghai and located Beijing show the
                    // switch dialog, while stored Beijing only sets the title.
                    curLocation = AppUser.instance().getClientLocation();
                    AppUser.instance().setLocation(location);
                    AppUser.instance().setClientLocation(location);
                    // An empty or missing located name keeps the previous currCityName.
                    if (location != null && location.getAName() != null && !location.getAName().equals("")) {
                        currCityName = location.getAName();
                    }
                    if (curLocation != null) {
                        if (curLocation.getAName() != null && curLocation.getAName().equals(currCityName)) {
                            mTitleBar.SetTitle(currCityName);
                        } else {
                            alertCityChange(currCityName);
                        }
                    }
                    else{
                        // With no previous client location, the dialog is always shown.
                        alertCityChange(currCityName);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择城市页面成功返回后，更新当前城市页面
        if (resultCode == 2) // 选择城市页面回传
        {
            // Result code 2 is taken as a city choice whatever the request code. The page is
            // refreshed from the client location, and the city name is also saved as
            // "curLocalCity".
            Location curClientLocation = AppUser.instance().getClientLocation();
            if (curClientLocation != null) {
                strServerURL = LoadServerURLFromCache(curClientLocation.getAaCode());
                currCityName = curClientLocation.getAName();
                mTitleBar.SetTitle(currCityName);
                SharedPreference.put(getActivity(), "curLocalCity", curClientLocation.getAName());
            }
            // Runs even when there is no client location, in which case it reuses the previous
            // strServerURL.
            loadingWebUrl();
        }
    }

    private void loadingWebUrl(){
        if (strServerURL != null && !strServerURL.equals("")) {
            // 当前城市在数据库中有定义
            mNoServiceLayout.setVisibility(View.GONE);
            shopWeb.loadUrl(strServerURL);
        } else {
            mNoServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    private String LoadServerURLFromCache(String strCityCode){
        // The city code is bound as a parameter. Only the first row's city_url is used, and no
        // rows gives null, which callers treat as no service.
        String strSQL = "select city_url from t_city_info where city_code = ?";
        List<HashMap<String, String>> serverURL = mCache.queryForList(strSQL, strCityCode);
        String strURL = null;
        if (serverURL.size() > 0) {
            strURL = serverURL.get(0).get("city_url");
        }

        return strURL;
    }

    /**
     * Builds a confirm dialog that names the located city twice; cancelling only dismisses it.
     */
    private void alertCityChange(String location) {
        new CustomDialog.Builder(getBaseActivity())
                .setTitle("提示")
                .setMessage("系统定位到您在"+location+"，需要切换到"+location+"吗？")
                .setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                )
                .setPositiveButton(R.string.btn_confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // This local variable shadows the curLocation field, which is left
                                // unchanged. getLocation is tried before getClientLocation;
                                // getLocationData has just set both to the new fix.
                                Location curLocation = AppUser.instance().getLocation();
                                if (curLocation == null) {
                                    curLocation = AppUser.instance().getClientLocation();
                                }
                                mTitleBar.SetTitle(curLocation.getAName());
                                SharedPreference.put(getActivity(), "curLocalCity", curLocation.getAName());
                                // The URL is refreshed before loadingWebUrl runs, and the server
                                // update is posted to CityHandler afterwards.
                                strServerURL = LoadServerURLFromCache(curLocation.getAaCode());
                                loadingWebUrl();
                                CityHandler.sendEmptyMessage(0);
                                dialog.dismiss();
                            }
                        }
                )
                .create()
                .show();
    }
    /**
     * Created without a Looper, so it runs on the thread that built the fragment; the message
     * content is ignored.
     */
    private Handler CityHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HashMap<String,Object> dataMap = new HashMap<>();
            // A missing code or name is sent as an empty string rather than null.
            dataMap.put("cityCode",AppUser.instance().getClientLocation().getAaCode()!=null?AppUser.instance().getClientLocation().getAaCode():"");
            dataMap.put("cityName",AppUser.instance().getClientLocation().getAName()!=null?AppUser.instance().getClientLocation().getAName():"");
            mAction.updateUserData(getActivity(),dataMap, new ResponseActionHandler() {
                        @Override
                        public void responseAction(int actionCode, Object data) {
                            // The outcome is only logged: 1024 under success and 1025 under
                            // failure, with data.toString() as the detail.
                            switch (actionCode){
                                case 1024:
                                    Log.i("==ServeFragment", "responseAction success: "+data.toString());
                                    break;
                                case 1025:
                                    Log.i("==ServeFragment", "responseAction failure:  "+data.toString());
                                    break;
                            }
                        }
                    });
        }
    };
}
