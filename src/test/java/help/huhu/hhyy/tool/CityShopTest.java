/*
 * Tests the service tab's shop and My orders against the backend Store, with the device location
 * and geocoding supplied by the test. PlaceGeocoder shadows Geocoder and returns whatever address
 * locatedIn last set, while locatedIn also puts a GPS fix in the LocationManager. The @Before
 * method logs a user in and syncs the city dictionary, whose site pages the shop loads. Each test
 * builds main screens through mainScreen so closeMain can destroy them. It then follows the switch
 * dialog, the user's city on the backend and the shop browser's last loaded URL.
 */
package help.huhu.hhyy.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.youzan.sdk.web.plugin.YouzanBrowser;

import help.huhu.AppTitleBar;
import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.check.activity.ChooseCityActivity;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.web.shop.ShopWebActivity;
import help.huhu.hhyy.start.action.StartAction;
import help.huhu.hhyy.start.jo.CityJo;
import help.huhu.hhyy.utils.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/**
 * The service tab shows the shop of the user's district or chosen city (its site's page from the
 * city dictionary), or "no service" where there is none, and asks to switch when a new fix finds her elsewhere; My orders
 * opens the shop's user centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityShopTest.PlaceGeocoder.class)
public class CityShopTest extends AppTest {

	/** The device's geocoder: answers every position with the address a test gives. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		/**
		 * Static so locatedIn can set it without the shadow instance, and volatile so a new list
		 * is seen by whichever thread geocodes. It stays empty until locatedIn sets an address.
		 */
		static volatile List<Address> addresses = Collections.emptyList();

		@Implementation
		protected static boolean isPresent() {
			// Always reports a geocoder as present.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The coordinates and maxResults are ignored, so every call gets the test's address
			// list.
			return addresses;
		}
	}

	private Store store;
	private Store.User user;
	/**
	 * Every main screen built by a test, destroyed after it.
	 */
	private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

	/** The main screens go, and with them the classroom's loading, before the next test. */
	@After
	public void closeMain() {
		for (ActivityController<MainActivity> main : mains) main.pause().stop().destroy();
	}

	@Before
	public void pregnantUserWithTheDictionary() throws Exception {
		store = backend().store;
		user = Mothers.loggedIn(store, 100);
		// Both location permissions are granted before any screen reads the location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// the splash's dictionary sync brings the service sites
		new StartAction(app, (code, data) -> {}).checkNewVersion();
		// The no-op callback ignores the version check's answer. The wait ends once the local
		// dictionary holds a site URL for district 370102, the one the first test locates.
		idleUntil(() -> !new LocalCache(app).queryForList("select city_url from t_city_info where city_code = ?", "370102")
				.isEmpty());
	}

	@Test
	public void shopOfTheLocatedDistrictOrNoService() throws Exception {
		// District 370102 has a shop on the backend. The coordinates only fill the fix, since
		// PlaceGeocoder answers with this address whatever they are.
		locatedIn("济南市", "历下区", "370102", 36.66, 117.05);
		MainActivity main = serviceTab();
		// Confirming the switch updates the user's city on the backend, which the wait observes.
		Dialog ask = switchAsked("历下区");
		ask.findViewById(R.id.positiveButton).performClick();
		idleUntil(() -> "370102".equals(user.cityCode));
		YouzanBrowser shop = main.findViewById(R.id.serve_web_shop_web);
		// The shop loads the district's site page, the backend's /shop/370102, and the no-service
		// panel stays hidden.
		assertEquals(backend().url() + "/shop/370102", shadowOf(shop).getLastLoadedUrl());
		assertEquals(View.GONE, main.findViewById(R.id.no_serve_show).getVisibility());
		assertEquals("历下区", user.cityName);
		assertEquals("历下区", ((AppTitleBar) main.findViewById(R.id.serve_fragment_detail_tile_bar)).GetTitle());

		// later she is found in a district without a shop
		locatedIn("青岛市", "市北区", "370203", 36.08, 120.37);
		// A new main screen reads the new fix; until the switch is confirmed, the no-service panel
		// stays hidden.
		MainActivity later = serviceTab();
		assertEquals(View.GONE, later.findViewById(R.id.no_serve_show).getVisibility());
		switchAsked("市北区").findViewById(R.id.positiveButton).performClick();
		idleUntil(() -> "370203".equals(user.cityCode));
		// District 370203 has no site page, so after the switch the no-service panel shows and the
		// title names the district.
		assertEquals(View.VISIBLE, later.findViewById(R.id.no_serve_show).getVisibility());
		assertEquals("市北区", ((AppTitleBar) later.findViewById(R.id.serve_fragment_detail_tile_bar)).GetTitle());

		// she chooses Jinan from the title's city list: its shop shows
		later.findViewById(R.id.serve_fragment_detail_tile_bar).findViewById(R.id.title_bar_service).performClick();
		// The title's city button starts ChooseCityActivity for a result; the request is taken so
		// its result can be delivered by hand.
		ShadowActivity.IntentForResult request = shadowOf(later).getNextStartedActivityForResult();
		ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, request.intent).setup().get();
		// Child 1 of the city list is the group whose grid is searched for 济南市.
		GridView shandong = ((ViewGroup) cities.findViewById(R.id.list_city_chose)).getChildAt(1).findViewById(R.id.grid_view_city);
		for (int i = 0; i < shandong.getCount(); i++) {
			// Clicks every grid item whose CityJo is named 济南市.
			if (((CityJo) shandong.getItemAtPosition(i)).getName().equals("济南市")) shandong.performItemClick(null, i, i);
		}
		// Hands the chooser's result code and intent to the main screen, as the platform does on
		// return.
		shadowOf(later).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// A chosen city loads its city-level page, /shop/370100, and the title shows the city
		// name.
		assertEquals(backend().url() + "/shop/370100", shadowOf((YouzanBrowser) later.findViewById(R.id.serve_web_shop_web)).getLastLoadedUrl());
		assertEquals(View.GONE, later.findViewById(R.id.no_serve_show).getVisibility());
		assertEquals("济南市", ((AppTitleBar) later.findViewById(R.id.serve_fragment_detail_tile_bar)).GetTitle());
	}

	@Test
	public void myOrdersOpenTheShopsUserCentre() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.llMine).performClick();
		// The mine tab's views may appear later, so the wait is on the order button existing.
		idleUntil(() -> main.findViewById(R.id.my_order) != null);
		main.findViewById(R.id.my_order).performClick();
		Activity orders = next(main);
		assertEquals(ShopWebActivity.class, orders.getClass());
		YouzanBrowser web = orders.findViewById(R.id.web_shop_web);
		// My orders loads the shop's user-centre address in ShopWebActivity's browser, not a
		// backend page.
		assertEquals("https://h5.youzan.com/v2/showcase/usercenter?alias=1i9jaa3g0", shadowOf(web).getLastLoadedUrl());
	}

	private MainActivity mainScreen() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		mains.add(main);
		return main.get();
	}

	/** The main screen on its service tab. */
	private MainActivity serviceTab() {
		MainActivity main = mainScreen();
		// Switches to the service tab and lets its pending work run.
		main.findViewById(R.id.llService).performClick();
		idleUntil(() -> true);
		return main;
	}

	/** The dialog that asks to switch to the located district. */
	private static Dialog switchAsked(String district) {
		// An earlier dialog can still be the latest one, so the wait holds out for a showing
		// CustomDialog whose message names this district.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing()
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains(district));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		// The whole message must match, with the district named twice.
		assertEquals("系统定位到您在" + district + "，需要切换到" + district + "吗？",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		return dialog;
	}

	/** The device's last position, in a district with the given AMap codes. */
	private void locatedIn(String city, String district, String adcode, double latitude, double longitude) {
		LocationManager manager = app.getSystemService(LocationManager.class);
		// The fix carries the given coordinates and is stamped with the current time.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		address.setSubLocality(district);
		// The codes travel in the address extras under adcode and citycode. The tests later see
		// the district's adcode as the user's city code.
		Bundle codes = new Bundle();
		codes.putString("adcode", adcode);
		codes.putString("citycode", "0000");
		address.setExtras(codes);
		PlaceGeocoder.addresses = Collections.singletonList(address);
	}
}
