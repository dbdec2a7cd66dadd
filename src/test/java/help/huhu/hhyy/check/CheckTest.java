/*
 * Drives the check tab end to end on the test runtime. Each test logs a fresh user into the
 * backend Store and adjusts that user's record. It then opens MainActivity and taps through check
 * home, hospital and city choice, reminders, reports, album, experts, doctor booking and the order
 * list. It asserts both on the views and on what the Store ends up holding. Started activities are
 * taken with next() or from ShadowActivity's started-intent queues, and results are handed back by
 * hand. The @Before step resets static app state so every test starts like a new process.
 */
package help.huhu.hhyy.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.appointment.activity.AppointmentListActivity;
import help.huhu.hhyy.appointment.activity.AppointmentWebActivity;
import help.huhu.hhyy.appointment.activity.DoctorListActivity;
import help.huhu.hhyy.check.activity.CheckReportActivity;
import help.huhu.hhyy.check.activity.ChooseCityActivity;
import help.huhu.hhyy.check.activity.ChooseHospitalActivity;
import help.huhu.hhyy.check.activity.HospitalExpertActivity;
import help.huhu.hhyy.check.hospitalpic.HospitalPicActivity;
import help.huhu.hhyy.check.hospitalpic.ImgPagerActivity;
import help.huhu.hhyy.check.modelData.CheckServiceItemModelData;
import help.huhu.hhyy.check.widget.CheckServiceItem;
import help.huhu.hhyy.check.widget.CheckServiceList;
import help.huhu.hhyy.login.action.LoginAction;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.my.patient.PatientAddNewActivity;
import help.huhu.hhyy.my.patient.PatientBoundCardActivity;
import help.huhu.hhyy.mycheck.MyCheckTimeFragment;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.webactivity.WebActivity;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

import server.Store;

/**
 * The check tab's jobs: check home, choose hospital, choose city, check reminders, reports, album, experts, doctor
 * booking, my appointments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckTest.PlaceGeocoder.class)
public class CheckTest extends AppTest {

	/** The device's geocoder: answers every position with the address a test gives (none by default). */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		static volatile List<Address> addresses = Collections.emptyList();

		@Implementation
		protected static boolean isPresent() {
			// The method always reports a geocoder, so the app's lookup path runs instead of being
			// skipped.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The same list is returned whatever the coordinates and maxResults, so only what the
			// test stored matters.
			return addresses;
		}
	}

	/**
	 * These codes must exist in store.hospitals, or pregnantUser's findFirst().get() throws.
	 */
	private static final String JINAN_MCH = "493916104", JINAN_FIRST = "370100002";

	private Store store;
	private Store.User user;

	@Before
	public void freshProcess() throws Exception {
		// The store of the backend from AppTest; the user records asserted below live in it.
		store = backend().store;
		// a new process: the check rows are built anew for this run's screens
		for (String list : new String[] {"sFirstPartList", "sSecondPartList", "sSecondPartDefaultList", "sThirdPartList"}) {
			// Reflection nulls these private static lists, so CheckServiceItemModelData builds its
			// rows again instead of reusing rows from an earlier test.
			Field field = CheckServiceItemModelData.class.getDeclaredField(list);
			field.setAccessible(true);
			field.set(null, null);
		}
		// Static fields on APPApplication and MyCheckTimeFragment outlive activities, so they are
		// reset here.
		APPApplication.curBindHospital = "";
		APPApplication.reportPatientList.clear();
		MyCheckTimeFragment.lastIndex = 0;
		PlaceGeocoder.addresses = Collections.emptyList();
	}

	/**
	 * A new user logged in, pregnant with the due date days ahead and, when hospitalCode is given, that hospital
	 * chosen; the app reads the profile from the stand-in as at a start with the saved key.
	 */
	private void pregnantUser(int daysToDue, String hospitalCode) throws Exception {
		// The first login only creates the user. The profile fields are edited afterwards, so the
		// app has not yet seen them.
		user = Accounts.loggedIn(store);
		synchronized (store) {
			user.pregantState = 1;
			user.pregnancyDate = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date(System.currentTimeMillis()
					+ daysToDue * 86_400_000L));
			if (hospitalCode != null) {
				user.hospitals = hospitalCode;
				// get() throws if no hospital in the store has this code, which fails the test at
				// setup rather than later.
				user.hospitalName = store.hospitals.stream().filter(h -> h.code.equals(hospitalCode)).findFirst().get().name;
			}
		}
		Object[] done = new Object[1];
		// A second login with the saved key makes the app read the edited profile, as at a start
		// with a saved key.
		LoginAction.loginUserKey(app, HuHu1_2017.HuHu1_20_2017.MobilePhone, user.userName, user.userKey,
				(code, info) -> done[0] = code);
		idleUntil(() -> done[0] != null);
		// A key login is expected to answer 1, while the password login in Accounts expects 3.
		assertEquals(1, done[0]);
		// The commit saves what the key login loaded, so activities built afterwards start from
		// that profile.
		AppUser.instance().commit(app);
	}

	/** The main screen (it opens on the classroom) with the check tab tapped. */
	private ActivityController<MainActivity> checkTab() {
		// setup() runs create, start and resume. The tab click is then performed and the main
		// looper idled so the fragment switch has happened before the caller reads any views.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.llCheck).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The check tab's title bar (the classroom tab has one too). */
	private static View titleBar(Activity main) {
		// Lookups are scoped to this bar because both tabs have a title bar with the same inner
		// ids.
		return main.findViewById(R.id.check_fragment_detail_tile_bar);
	}

	private static String title(Activity main) {
		return ((TextView) titleBar(main).findViewById(R.id.title_bar_check_tv)).getText().toString();
	}

	private static CheckServiceItem row(Activity main, int list, int title) {
		// The row is found by its displayed title, so the lookup follows the string resources
		// rather than the row order.
		return ((CheckServiceList) main.findViewById(list)).getCheckServiceItem(main.getString(title));
	}

	private static String abstractOf(CheckServiceItem row) {
		TextView text = row.findViewById(R.id.textView_AbstractContent);
		// A hidden abstract counts as an empty string, so a row with nothing to say compares equal
		// to "".
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	/** Taps the cell of a grid (the one it shows, else one its adapter makes) whose name is the given one. */
	private static void tapCell(GridView grid, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < grid.getCount(); i++) {
			// If every cell is laid out, the real child is used. Otherwise the adapter builds a
			// detached view for position i, which still carries the text and works as the click
			// view.
			View cell = grid.getChildCount() == grid.getCount() ? grid.getChildAt(i) : grid.getAdapter().getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.textView_hospital_name)).getText().toString().equals(name)) {
				// Position and id are both passed as i, which is what the grid's item listener
				// receives.
				grid.performItemClick(cell, i, i);
				return;
			}
		}
		// Failing on a missing name keeps a misspelt city or hospital from passing silently.
		throw new AssertionError("no cell " + name);
	}

	/** The row views of a list as it shows them. */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		// Views come from the adapter, not from the children, so rows off screen are included.
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
		return rows;
	}

	/** The grid of hospitals (or cities) under the group named name, in a list of groups. */
	private static GridView group(List<View> groups, int label, int grid, String name) {
		for (View group : groups) {
			// The first group whose label matches wins, so duplicate labels would hide the later
			// groups.
			if (((TextView) group.findViewById(label)).getText().toString().equals(name)) return group.findViewById(grid);
		}
		throw new AssertionError("no group " + name);
	}

	private static List<String> groupNames(List<View> groups, int label) {
		List<String> names = new ArrayList<>();
		for (View group : groups) names.add(((TextView) group.findViewById(label)).getText().toString());
		return names;
	}

	private static List<View> children(ViewGroup group) {
		List<View> children = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) children.add(group.getChildAt(i));
		return children;
	}

	/** Delivers the result the finished activity set to the activity that started it for a result. */
	private static void returnResult(Activity from, ShadowActivity.IntentForResult request, Activity to) {
		// The asserting happens before reading the result, because an activity that has not
		// finished has set no result to deliver.
		assertTrue(from.isFinishing());
		// Only the receiving activity's shadow is given the result; nothing sends it automatically
		// in this runtime.
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The device knows where it is: Jinan's Lixia district. */
	private void locatedInJinan() {
		// Location permissions and an enabled GPS provider with a current last fix are set so the
		// app's locating can succeed.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = app.getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.66);
		fix.setLongitude(117.05);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		// The geocoder returns this address for any position. The extras carry the codes under the
		// keys the test sets, and the app derives the located city from it.
		address.setLocality("济南市");
		address.setSubLocality("历下区");
		Bundle codes = new Bundle();
		codes.putString("adcode", "370102");
		codes.putString("citycode", "0531");
		address.setExtras(codes);
		PlaceGeocoder.addresses = Collections.singletonList(address);
	}

	// ---- check home ----

	@Test
	public void checkHomeShowsTheChosenHospitalAndItsServices() throws Exception {
		pregnantUser(100, JINAN_FIRST);
		MainActivity main = checkTab().get();

		// The title shows the chosen hospital's name as stored on the user record.
		assertEquals("济南市第一人民医院", title(main));
		// the carousel shows the stand-in's pictures
		ViewPager carousel = main.findViewById(R.id.viewpager_check);
		// The carousel fills after a network load, so the count is waited for before it is
		// asserted.
		idleUntil(() -> carousel.getAdapter().getCount() == 2);
		assertEquals(2, carousel.getAdapter().getCount());
		// rows the hospital has not opened say so; booking a doctor is open to one hospital only
		assertEquals("暂未开通", abstractOf(row(main, R.id.CheckServiceSecondPart, R.string.check_pre_register)));
		assertEquals("暂未开通", abstractOf(row(main, R.id.CheckServiceSecondPart, R.string.check_home)));
		CheckServiceItem booking = row(main, R.id.CheckServiceSecondPart, R.string.check_point_doctor);
		assertEquals("医院暂未开通", abstractOf(booking));
		booking.performClick();
		// A null next intent proves the tap on an unopened service starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		// a tap on the title changes the hospital
		titleBar(main).findViewById(R.id.title_bar_click).performClick();
		Intent choose = shadowOf(main).getNextStartedActivity();
		assertEquals(ChooseHospitalActivity.class.getName(), choose.getComponent().getClassName());
		// The extra tells ChooseHospitalActivity which screen started it.
		assertEquals("CheckFragment", choose.getStringExtra("activityType"));
	}

	@Test
	public void withoutAHospitalTheServicesAskForOne() throws Exception {
		pregnantUser(100, null);
		MainActivity main = checkTab().get();
		assertEquals("未选择医院", title(main));

		// Each pair is a list id and a row title. Every pair is checked for the same prompt, and
		// the dialog is cancelled so the next row starts with no dialog open.
		for (int[] service : new int[][] {{R.id.CheckServiceFirstPart, R.string.check_report},
				{R.id.CheckServiceSecondPart, R.string.check_point_doctor}, {R.id.CheckServiceSecondPart, R.string.check_pay},
				{R.id.CheckServiceThirdPart, R.string.check_hospital_pic},
				{R.id.CheckServiceThirdPart, R.string.check_expert_introduce}}) {
			row(main, service[0], service[1]).performClick();
			TextView prompt = main.findViewById(R.id.alert_content_txt);
			assertEquals("还未选择医院，选择后即可使用此功能", prompt.getText().toString());
			assertNull(shadowOf(main).getNextStartedActivity());
			main.findViewById(R.id.alert_cancel_left_btn).performClick();
		}

		// The confirm button, unlike cancel, starts the hospital choice for a result.
		row(main, R.id.CheckServiceThirdPart, R.string.check_hospital_pic).performClick();
		main.findViewById(R.id.alert_confirm_right_btn).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChooseHospitalActivity.class.getName(), choose.intent.getComponent().getClassName());
	}

	// ---- choose hospital, choose city ----

	@Test
	public void chooseAHospitalOfTheLocatedCity() throws Exception {
		pregnantUser(100, null);
		locatedInJinan();
		ActivityController<MainActivity> main = checkTab();
		titleBar(main.get()).findViewById(R.id.title_bar_click).performClick();
		// Pausing the main screen mirrors a real switch to the started activity, so its resume
		// later reloads the title.
		main.pause();
		// next() builds the activity from the intent main started.
		ChooseHospitalActivity hospitals = (ChooseHospitalActivity) next(main.get());
		// not located yet: no city, so no hospital
		assertEquals(View.VISIBLE, hospitals.findViewById(R.id.no_service_open_layout).getVisibility());

		// locate in the city list, then take the located city
		hospitals.findViewById(R.id.change_city).performClick();
		// The city list was started for a result, so its intent is paired with the request to
		// deliver the answer back.
		ShadowActivity.IntentForResult request = shadowOf(hospitals).getNextStartedActivityForResult();
		ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, request.intent).setup().get();
		// The first group of the city list is the located city, whose cell starts locating.
		GridView located = (GridView) children(cities.findViewById(R.id.list_city_chose)).get(0).findViewById(R.id.grid_view_city);
		tapCell(located, "重新定位");
		idleUntil(() -> AppUser.instance().getLocation() != null);
		// The district code from the geocoder extras ends up as the city-level code 370100 on the
		// saved location.
		assertEquals("370100", AppUser.instance().getLocation().getCaCode());
		tapCell(located, "历下区");
		// Tapping the district finishes the city list, and its result is handed to the hospital
		// list here.
		returnResult(cities, request, hospitals);

		// the located city's hospitals first, then the other cities of its province
		List<View> groups = rows(hospitals.findViewById(R.id.list_hospital_chose));
		// The located city's group comes first, followed by the other city of the same province
		// that the store holds.
		assertEquals(List.of("济南市", "青岛市"), groupNames(groups, R.id.text_city_hospital_location));
		tapCell(group(groups, R.id.text_city_hospital_location, R.id.gridview_hospital, "济南市"), "济南市妇幼保健院");
		assertTrue(hospitals.isFinishing());
		// Picking a hospital finishes the list and sets the current hospital in AppUser before the
		// check tab resumes.
		assertEquals(JINAN_MCH, AppUser.instance().getCurrentHospital().getCode());

		// back on the check tab: the title names it, and the stand-in is told
		main.resume();
		assertEquals("济南市妇幼保健院", title(main.get()));
		// The update reaches the store asynchronously, so the test waits under the lock until the
		// user record shows it.
		idleUntil(() -> {
			synchronized (store) {
				return JINAN_MCH.equals(user.hospitals);
			}
		});
		synchronized (store) {
			assertEquals("济南市妇幼保健院", user.hospitalName);
		}
		// This hospital has doctor booking open, so the row's abstract is empty, unlike the "not
		// opened" text for the other hospital.
		assertEquals("", abstractOf(row(main.get(), R.id.CheckServiceSecondPart, R.string.check_point_doctor)));

		// the next change starts at the located city
		titleBar(main.get()).findViewById(R.id.title_bar_click).performClick();
		ChooseHospitalActivity again = (ChooseHospitalActivity) next(main.get());
		// The second open shows the hospital just chosen and starts again from the located city's
		// groups.
		assertEquals("济南市妇幼保健院", ((TextView) again.findViewById(R.id.text_curent_hospital)).getText().toString());
		assertEquals(List.of("济南市", "青岛市"),
				groupNames(rows(again.findViewById(R.id.list_hospital_chose)), R.id.text_city_hospital_location));
	}

	@Test
	public void chooseCityListsTheCitiesAndLocates() throws Exception {
		pregnantUser(100, null);
		// The permissions are granted but no location fix or geocoder address is set, so locating
		// fails.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent start = new Intent(app, ChooseCityActivity.class).putExtra("StartActivity", "ChooseHospitalActivity");
		ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, start).setup().get();

		// the located city first, then each province with its cities
		List<View> groups = children(cities.findViewById(R.id.list_city_chose));
		// The first group is the located city; one province group follows.
		assertEquals(List.of("定位城市", "山东省"), groupNames(groups, R.id.text_city_open));
		GridView shandong = group(groups, R.id.text_city_open, R.id.grid_view_city, "山东省");
		// The province has three cities in the store, and the grid has one cell per city.
		assertEquals(3, shandong.getCount());

		// no location: the stand-in answers with an error, and the cell still offers to locate
		GridView located = (GridView) groups.get(0).findViewById(R.id.grid_view_city);
		tapCell(located, "重新定位");
		// The wait ends when no thread named AMapLocationClient is left, that is, once locating
		// has finished.
		idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("AMapLocationClient")));
		assertNull(AppUser.instance().getLocation());
		// The cell still offers to locate after a failure, so the tap must find it again.
		tapCell(located, "重新定位");

		// a chosen city goes back to the hospital list
		tapCell(shandong, "青岛市");
		assertTrue(cities.isFinishing());
		// Result code 2 is what the city list sets when a city is chosen. The chosen city's code
		// is returned in the intent.
		assertEquals(2, shadowOf(cities).getResultCode());
		assertEquals("370200", shadowOf(cities).getResultIntent().getStringExtra("SelectedCityCode"));
	}

	@Test
	public void aCityForTheServiceTabIsSavedAndSent() throws Exception {
		pregnantUser(100, null);
		// Started for the service tab, the same list saves the city on the app user and sends it
		// to the store instead of only returning it.
		Intent start = new Intent(app, ChooseCityActivity.class).putExtra("StartActivity", "ServeFragment");
		ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, start).setup().get();
		tapCell(group(children(cities.findViewById(R.id.list_city_chose)), R.id.text_city_open, R.id.grid_view_city, "山东省"),
				"青岛市");

		assertTrue(cities.isFinishing());
		assertEquals(2, shadowOf(cities).getResultCode());
		assertEquals("青岛市", AppUser.instance().getClientLocation().getAName());
		idleUntil(() -> {
			synchronized (store) {
				// The city is sent asynchronously, so the test polls under the lock until the
				// record holds the code.
				return "370200".equals(user.cityCode);
			}
		});
		synchronized (store) {
			assertEquals("青岛市", user.cityName);
		}
	}

	// ---- check reminders ----

	@Test
	public void checkRemindersOpenAtTheCurrentWeek() throws Exception {
		// 100 days before the due date is in week 25: the fifth check (weeks 24-28)
		pregnantUser(100, null);
		MainActivity main = checkTab().get();
		row(main, R.id.CheckServiceFirstPart, R.string.check_remind).performClick();
		MyCheckTimeFragment reminders = (MyCheckTimeFragment) next(main);
		ViewPager pager = reminders.findViewById(R.id.reminder_content_viewpager);
		idleUntil(() -> pager.getAdapter() != null);

		// One page and one dot per check, thirteen in all.
		assertEquals(13, pager.getAdapter().getCount());
		assertEquals(13, ((ViewGroup) reminders.findViewById(R.id.reminder_dots)).getChildCount());
		// Item 4, counting from zero, is the fifth check.
		assertEquals(4, pager.getCurrentItem());
		List<String> pages = new ArrayList<>();
		// Only the pages the pager has built are children, so the check is "contains" and not an
		// exact index.
		for (View page : children(pager)) {
			pages.add(((TextView) page.findViewById(R.id.reminder_content_viewpager_number_number)).getText() + " "
					+ ((TextView) page.findViewById(R.id.reminder_content_viewpager_number_week)).getText());
		}
		assertTrue(pages.toString(), pages.contains("第5次产检 孕24-28周"));
	}

	// ---- reports ----

	/** A card the hospital holds, bound to the patient. */
	private Store.Patient patientWithCard(String name, String IDCard, String card) {
		synchronized (store) {
			// A patient with the user's name and phone, with one hospital card from the store
			// attached. It throws if no card has this number.
			Store.Patient patient = store.addPatient(user.id, name, user.userName, IDCard);
			patient.cards.add(store.hospitalCards.stream().filter(c -> c.card.equals(card)).findFirst().get());
			return patient;
		}
	}

	@Test
	public void reportsOfThePatientBoundToTheHospital() throws Exception {
		pregnantUser(100, JINAN_MCH);
		Store.Patient patient = patientWithCard("王芳", "370102199001011231", "100001");
		store.addCheckReport(patient.id, JINAN_MCH, "2017-03-01", "血常规：正常");
		Store.CheckReport ultrasound = store.addCheckReport(patient.id, JINAN_MCH, "2017-04-12", "B超：胎儿发育正常");
		// The patient id is shifted by 1000 so this report belongs to someone else, and the list
		// must leave it out.
		store.addCheckReport(String.valueOf(Integer.parseInt(patient.id) + 1000), JINAN_MCH, "2017-04-12", "另一人的报告");

		MainActivity main = checkTab().get();
		row(main, R.id.CheckServiceFirstPart, R.string.check_report).performClick();
		CheckReportActivity reports = (CheckReportActivity) next(main);
		ListView list = reports.findViewById(R.id.list_view_check_report);
		idleUntil(() -> list.getCount() > 0);

		assertEquals("就诊人 - 王芳", ((TextView) reports.findViewById(R.id.check_report_detail_tile_bar)
				.findViewById(R.id.title_bar_check_tv)).getText().toString());
		List<View> rows = rows(list);
		// Only the two reports of this patient appear, with the later one in the second row.
		assertEquals(2, rows.size());
		assertEquals("2017-04-12", ((TextView) rows.get(1).findViewById(R.id.text_check_report_date)).getText());
		assertEquals("B超：胎儿发育正常", ((TextView) rows.get(1).findViewById(R.id.text_check_report_content)).getText());

		// a tap opens the report's page
		list.performItemClick(rows.get(1), 1, 1);
		WebActivity page = (WebActivity) next(reports);
		// The page address carries the report id, the patient id and the hospital code as query
		// parameters.
		assertEquals("https://app.example:8085/antenatalcare_check/detail?id=" + ultrasound.id + "&patientId=" + patient.id
				+ "&hospital=" + JINAN_MCH, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void reportsOfAPatientPickedInTheTitle() throws Exception {
		pregnantUser(100, JINAN_MCH);
		synchronized (store) {
			// This patient has no card, so it is first in the list and the screen opens on the
			// no-card prompt.
			store.addPatient(user.id, "李娜", user.userName, "370102199202021232");
		}
		Store.Patient patient = patientWithCard("王芳", "370102199001011231", "100001");
		store.addCheckReport(patient.id, JINAN_MCH, "2017-03-01", "血常规：正常");

		MainActivity main = checkTab().get();
		row(main, R.id.CheckServiceFirstPart, R.string.check_report).performClick();
		CheckReportActivity reports = (CheckReportActivity) next(main);
		TextView prompt = reports.findViewById(R.id.text_no_patient_title);
		idleUntil(() -> prompt.getText().toString().equals("该就诊人未绑定医院就诊卡"));

		// the second patient, whose card is of this hospital
		reports.findViewById(R.id.title_bar_click).performClick();
		PopupWindow picker = shadowOf(app).getLatestPopupWindow();
		((ListView) picker.getContentView().findViewById(R.id.title_list)).performItemClick(null, 1, 1);
		ListView list = reports.findViewById(R.id.list_view_check_report);
		idleUntil(() -> list.getCount() > 0);
		assertEquals("血常规：正常", ((TextView) rows(list).get(0).findViewById(R.id.text_check_report_content)).getText());
	}

	@Test
	public void reportsAskForAPatientThenForACardOfTheHospital() throws Exception {
		pregnantUser(100, JINAN_MCH);
		MainActivity main = checkTab().get();
		row(main, R.id.CheckServiceFirstPart, R.string.check_report).performClick();
		CheckReportActivity reports = (CheckReportActivity) next(main);
		View prompt = reports.findViewById(R.id.no_patient_show_state);
		idleUntil(() -> prompt.getVisibility() == View.VISIBLE);

		// no patient: add one
		assertEquals("未绑定就诊人", ((TextView) reports.findViewById(R.id.check_report_detail_tile_bar)
				.findViewById(R.id.title_bar_check_tv)).getText().toString());
		reports.findViewById(R.id.patient_add_new).performClick();
		ShadowActivity.IntentForResult add = shadowOf(reports).getNextStartedActivityForResult();
		assertEquals(PatientAddNewActivity.class.getName(), add.intent.getComponent().getClassName());

		// back with a patient whose card is of another hospital: bind a card of this one
		Store.Patient patient = patientWithCard("王芳", "370102199001011231", "200001");
		// RESULT_OK with no data is delivered by hand, so the screen reloads its patients and
		// finds the new one.
		shadowOf(reports).receiveResult(add.intent, Activity.RESULT_OK, null);
		TextView title = reports.findViewById(R.id.text_no_patient_title);
		idleUntil(() -> title.getText().toString().equals("该就诊人未绑定医院就诊卡"));
		// With a patient but no card of this hospital, the same button now offers to bind a card.
		assertEquals("绑定就诊卡", ((TextView) reports.findViewById(R.id.text_no_patient_btn_title)).getText().toString());
		reports.findViewById(R.id.patient_add_new).performClick();
		Intent bind = shadowOf(reports).getNextStartedActivityForResult().intent;
		assertEquals(PatientBoundCardActivity.class.getName(), bind.getComponent().getClassName());
		// The bind screen receives the patient's id so it can attach the card to that patient.
		assertEquals(patient.id, bind.getStringExtra("patientId"));
	}

	// ---- album, experts ----

	@Test
	public void albumOpensAPictureFullScreen() throws Exception {
		pregnantUser(100, JINAN_MCH);
		MainActivity main = checkTab().get();
		row(main, R.id.CheckServiceThirdPart, R.string.check_hospital_pic).performClick();
		HospitalPicActivity album = (HospitalPicActivity) next(main);
		GridView grid = album.findViewById(R.id.myhospital_pic_grid);
		idleUntil(() -> grid.getCount() > 0);
		// The store holds four pictures for this hospital.
		assertEquals(4, grid.getCount());

		// Position 2 is the third picture. The id is 0 because the listener is assumed to use the
		// position.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
		ImgPagerActivity pictures = (ImgPagerActivity) next(album);
		assertEquals(2, ((ViewPager) pictures.findViewById(R.id.pager)).getCurrentItem());
		// The indicator counts from one, so the third of four pictures shows as 3/4.
		assertEquals("3/4", ((TextView) pictures.findViewById(R.id.indicator)).getText().toString());
		// The URL list holds every picture, with index 2 matching the tapped one.
		assertTrue(pictures.getIntent().getStringArrayListExtra("image_urls").get(2).endsWith("/hospital/493916104/3.jpg"));
	}

	@Test
	public void expertsOpenADoctorsProfile() throws Exception {
		pregnantUser(100, JINAN_MCH);
		MainActivity main = checkTab().get();
		row(main, R.id.CheckServiceThirdPart, R.string.check_expert_introduce).performClick();
		HospitalExpertActivity experts = (HospitalExpertActivity) next(main);
		ListView list = experts.findViewById(R.id.myhospital_expert_listview);
		idleUntil(() -> list.getCount() > 0);

		// every doctor is on screen
		List<View> doctors = children(list);
		// All three doctors are built as children, so each is on screen and not only in the
		// adapter.
		assertEquals(3, doctors.size());
		assertEquals("李静", ((TextView) doctors.get(1).findViewById(R.id.myhospital_expert_listitem_name)).getText());
		assertEquals("[产科]", ((TextView) doctors.get(1).findViewById(R.id.myhospital_expert_listitem_teach)).getText());

		list.performItemClick(doctors.get(1), 1, 1);
		WebActivity profile = (WebActivity) next(experts);
		assertEquals("https://app.example:8085/hospital/doctor/detail/2",
				shadowOf((WebView) profile.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	// ---- doctor booking, my appointments ----

	@Test
	public void bookADoctorAndPayUnpaid() throws Exception {
		pregnantUser(100, JINAN_MCH);
		MainActivity main = checkTab().get();
		row(main, R.id.CheckServiceSecondPart, R.string.check_point_doctor).performClick();
		DoctorListActivity doctors = (DoctorListActivity) next(main);
		ListView list = doctors.findViewById(R.id.lv_doctor);
		// Waiting for more than one row skips the state where only the header is present.
		idleUntil(() -> list.getCount() > 1);
		// the header, then the doctors open for booking
		assertEquals(3, list.getCount());

		// Position 2 is the second doctor after the header.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		AppointmentWebActivity booking = (AppointmentWebActivity) next(doctors);
		WebView web = booking.findViewById(R.id.appointment_web);
		assertEquals("https://app.example:8085/doctor_appoint/detail?id=2&userName=" + user.userName + "&userKey="
				+ user.userKey, shadowOf(web).getLastLoadedUrl());

		// the page pays through the bridge; the pay stand-ins answer unpaid and the page is told
		Object bridge = shadowOf(web).getJavascriptInterface("hhyyapp");
		// The bridge is called by reflection, as the page's script would call it, with string
		// arguments only.
		call(bridge, "aLiPay", "doctor=2");
		idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onALiPayResponse"));
		// The assertion only checks the code 6001 at the start of the script call.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:onALiPayResponse('6001'"));
		call(bridge, "weChatPay", "1900000109", "doctor=2", "Sign=WXPay", "n", "0", "s");
		idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onWeChatPayResponse"));
		// The WeChat result is passed back to the page as a script call with its code and message.
		assertEquals("javascript:onWeChatPayResponse(-3, 'not sent')", shadowOf(web).getLastLoadedUrl());
	}

	private static void call(Object bridge, String method, String... args) throws Exception {
		// The types are all String to match the call's arguments, so getMethod finds the bridge
		// method with that many String parameters.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(method, types);
		// setAccessible lets the call work even when the bridge's class is not public.
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
	}

	@Test
	public void myAppointmentsListTheOrders() throws Exception {
		pregnantUser(100, JINAN_MCH);
		ActivityController<AppointmentListActivity> controller = Robolectric.buildActivity(AppointmentListActivity.class)
				.setup();
		AppointmentListActivity orders = controller.get();
		View empty = orders.findViewById(R.id.no_point_layout);
		// The empty state shows once the first load has returned no orders.
		idleUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, orders.findViewById(R.id.srl_appointment).getVisibility());

		// orders made on the booking pages show when the list comes back into view
		store.addDoctorOrder(user.userName, "1", "待支付");
		Store.DoctorOrder booked = store.addDoctorOrder(user.userName, "2", "已预约");
		// This order belongs to another new user and must not be listed.
		store.addDoctorOrder(Accounts.registered(store).userName, "1", "已预约");
		// Pausing and resuming the list is what makes it load again.
		controller.pause().resume();
		ListView list = orders.findViewById(R.id.lv_appointment);
		idleUntil(() -> list.getCount() > 0);
		assertEquals(View.GONE, empty.getVisibility());
		List<View> rows = rows(list);
		// Only the user's own two orders are listed, with the later one second.
		assertEquals(2, rows.size());
		assertEquals("李静", ((TextView) rows.get(1).findViewById(R.id.tv_doctor_appoint)).getText());
		assertEquals("已预约", ((TextView) rows.get(1).findViewById(R.id.tv_state_appoint)).getText());

		list.performItemClick(rows.get(1), 1, 1);
		AppointmentWebActivity order = (AppointmentWebActivity) next(orders);
		assertEquals("https://app.example:8085/doctor_order/detail?id=" + booked.id + "&userName=" + user.userName
				+ "&userKey=" + user.userKey, shadowOf((WebView) order.findViewById(R.id.appointment_web)).getLastLoadedUrl());
	}
}
