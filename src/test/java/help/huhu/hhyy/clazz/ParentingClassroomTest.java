package help.huhu.hhyy.clazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.model.ClassContentBaseModel;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.service.web.text.ContentWebActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.Store;

/**
 * The parenting classroom's home (carousel, expert says, mother listens, parenting
 * topics), their "more" lists, the detail with article and audio, the home's player.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentingClassroomTest extends AppTest {

	/**
	 * Every controller that main() built; closeScreens destroys them, so a test that destroys one
	 * itself must remove it first.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** Tracks play from the stand-in's audio path; the media player of the test runtime is told their length. */
	@Before
	public void audioFromTheStandIn() throws IOException {
		// Only contents with a non-empty audio path get an entry; the duration is in seconds in
		// the store and in milliseconds for the shadow player, so 90 becomes 90000.
		String base = backend().url() + "/audio/";
		// The store is read under its own lock, the same one the tests take when they change it.
		synchronized (backend().store) {
			for (Store.Content c : backend().store.contents) {
				if (!c.audio.isEmpty()) {
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + c.audio), new ShadowMediaPlayer.MediaInfo(c.duration * 1000, 0));
				}
			}
		}
	}

	/** Nothing goes on playing into the next test, and the screens go (the home's loading ends with them). */
	@After
	public void closeScreens() {
		// Stopping the shared player first keeps a playing track from running on into the next
		// test.
		if (APPApplication.getAudioPlayer() != null) APPApplication.getAudioPlayer().stop();
		for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
		// Idling after the destroys lets the callbacks they posted run before the next test
		// begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeShowsTheCarouselAndTheSectionsOfTheStandInAndKeepsThemForTheNextOpen() throws Exception {
		Parenting.loggedIn(backend().store, "2026-10-01");
		ActivityController<MainActivity> first = main();
		MainActivity main = first.get();
		// Six parenting-topic titles showing means the home's sections have arrived.
		idleUntil(() -> texts(main, R.id.tv_fu_title).size() == 6);
		assertHome(main);

		// The carousel turns to the next picture by itself, and a tap opens that picture's page.
		ViewPager pager = main.findViewById(R.id.viewpager_check);
		// The carousel adapter must hold exactly three pictures; the wrap-around arithmetic below
		// depends on that.
		assertEquals(3, pager.getAdapter().getCount());
		int shown = pager.getCurrentItem();
		// The loop both runs the main looper and sleeps in real time for up to 8 seconds, so the
		// auto-turn gets its chance; if the picture never changes, the assert after it fails.
		long until = System.currentTimeMillis() + 8000;
		while (pager.getCurrentItem() == shown && System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The next index wraps: with picture 2 shown, the turned one is (2 + 1) % 3 = 0.
		int turned = (shown + 1) % 3;
		assertEquals(turned, pager.getCurrentItem());
		LinearLayout dots = main.findViewById(R.id.indicator);
		for (int i = 0; i < 3; i++) {
			// Exactly one dot, the one at the turned index, must carry the focus drawable.
			assertEquals(i == turned ? R.drawable.image_indicator_focus : R.drawable.image_indicator,
					shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		// A real down/up through the window is used rather than performClick, so the layout's own
		// touch handling decides what opens.
		tap(main, main.findViewById(R.id.class_child_fig_leaf_layout));
		Activity page = next(main);
		assertEquals(ContentWebActivity.class, page.getClass());
		// Pictures are numbered from 1 on the backend, so index 0 loads /content/pic/1.
		assertEquals(backend().url() + "/content/pic/" + (turned + 1),
				shadowOf((WebView) page.findViewById(R.id.web_text_web)).getLastLoadedUrl());

		// Without the stand-in, the next open shows what the last one got.
		first.pause().stop().destroy();
		// Taken out of opened so that closeScreens does not destroy it a second time.
		opened.remove(first);
		// From here on every request fails, so whatever the second open shows must come from what
		// the first open kept.
		Request.instance().getHttpParameter().setHost("https://localhost:1");
		MainActivity again = main().get();
		idleUntil(() -> texts(again, R.id.tv_fu_title).size() == 6 && texts(again, R.id.text_mother_listen_title).size() == 4);
		assertHome(again);
		assertEquals(3, ((ViewPager) again.findViewById(R.id.viewpager_check)).getAdapter().getCount());
		// The failed request on the second open is what raises this toast.
		assertEquals("连接失败，请检查你的网络后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullingTheHomeDownAsksTheStandInAgain() throws Exception {
		Store store = backend().store;
		Parenting.loggedIn(store, "2026-10-01");
		MainActivity main = home();
		assertEquals(List.of("专家说第35期", "专家说第34期", "专家说第33期"), texts(main, R.id.tv_title).subList(0, 3));

		// Meanwhile the stand-in puts out today's expert say and withdraws yesterday's.
		Store.Content today = store.publish(Store.EXPERTSAY, "今天的专家说", Store.day(0));
		// This content is withdrawn below by setting its state to 0, which is expected to take it
		// off the expert-say list.
		Store.Content yesterday = store.content("4035");
		try {
			// Changes go under the store's lock because the backend reads the same objects while
			// serving requests.
			synchronized (store) {
				yesterday.state = 0;
			}
			SwipeRefreshLayout refresh = main.findViewById(R.id.fragment_swipe_refresh_data_list);
			pullDown(main, refresh);
			// The spinner starts as soon as the finger lifts, before any reply has come.
			assertTrue(refresh.isRefreshing());
			// Without this the refresh listener is never told, so no request goes out and the wait
			// below would time out.
			spinnerSettles(refresh);
			idleUntil(() -> !refresh.isRefreshing() && texts(main, R.id.tv_title).get(0).equals("今天的专家说"));
			assertEquals(List.of("今天的专家说", "专家说第34期", "专家说第33期"), texts(main, R.id.tv_title).subList(0, 3));
		} finally {
			synchronized (store) {
				store.contents.remove(today);
				yesterday.state = 1;
			}
		}
	}

	@Test
	public void moreExpertSaysPageByScrollingAndATapOpensTheArticleAndCountsTheView() throws Exception {
		Store store = backend().store;
		Store.User user = Parenting.loggedIn(store, "2026-10-01");
		MainActivity main = home();

		main.findViewById(R.id.clazz_emphasis_more_area).performClick();
		Activity list = next(main);
		assertEquals("专家说", text(list, R.id.class_navigation_title));
		ListView items = list.findViewById(R.id.list_view_data_list);
		// Pages of 30, latest first, each day under its heading; the next page comes on scrolling to the end, and
		// the one after finds no more. The one put out tomorrow is not among them.
		idleUntil(() -> titles(items).size() == 30);
		assertEquals("专家说第35期", titles(items).get(0));
		assertEquals("专家说第6期", titles(items).get(29));
		// The first date heading is the fixed word for yesterday and the next one is a formatted
		// date two days back, as date(-2) builds it.
		assertEquals(List.of("昨天", date(-2)), texts(list, R.id.tv_date).subList(0, 2));
		scrollToEnd(items);
		// The second page holds only the remaining five, 5 down to 1.
		idleUntil(() -> titles(items).size() == 35);
		assertEquals(List.of("专家说第5期", "专家说第4期", "专家说第3期", "专家说第2期", "专家说第1期"), titles(items).subList(30, 35));
		// A third scroll gets an empty page, so the load-more footer shows its finished text and
		// the count stays at 35.
		scrollToEnd(items);
		idleUntil(() -> "加载完成".equals(text(list, R.id.id_pull_to_refresh_loadmore_text)));
		assertEquals(35, titles(items).size());

		Activity detail = tapItem(items, "专家说第3期");
		// Opening the detail records exactly one view for this user, keyed by the content id and
		// its type.
		idleUntil(() -> viewsOf(store, user).size() == 1);
		assertEquals(List.of("4003 expertsay"), viewsOf(store, user));
		// The cover with the title and the author, no player, the article.
		assertEquals("专家说第3期", text(detail, R.id.text_detail_title));
		assertEquals("张医生", text(detail, R.id.text_topic_author_name));
		assertEquals(View.GONE, detail.findViewById(R.id.classroom_detail_player).getVisibility());
		assertEquals("https://api.example:8085/content/page/4003", shadowOf((WebView) detail.findViewById(R.id.webview_topic)).getLastLoadedUrl());
	}

	@Test
	public void moreParentingTopicsPageByScrollingAndATapOpensTheArticleAndCountsTheView() throws Exception {
		Store store = backend().store;
		Store.User user = Parenting.loggedIn(store, "2026-10-01");
		MainActivity main = home();

		main.findViewById(R.id.class_parenting_topic__more).performClick();
		Activity list = next(main);
		assertEquals("育儿专题", text(list, R.id.class_navigation_title));
		ListView items = list.findViewById(R.id.list_view_data_list);
		// Pages of 8, the most read first.
		idleUntil(() -> titles(items).size() == 8);
		assertEquals(List.of("新生儿护理", "母乳喂养"), titles(items).subList(0, 2));
		scrollToEnd(items);
		idleUntil(() -> titles(items).size() == 10);
		assertEquals(List.of("产后恢复", "宝宝出牙"), titles(items).subList(8, 10));
		scrollToEnd(items);
		idleUntil(() -> "加载完成".equals(text(list, R.id.id_pull_to_refresh_loadmore_text)));

		Activity detail = tapItem(items, "宝宝出牙");
		idleUntil(() -> viewsOf(store, user).size() == 1);
		assertEquals(List.of("6010 postpartum"), viewsOf(store, user));
		assertEquals("宝宝出牙", text(detail, R.id.text_detail_title));
		assertEquals("张医生", text(detail, R.id.text_topic_author_name));
		assertEquals(View.GONE, detail.findViewById(R.id.classroom_detail_player).getVisibility());
		assertEquals("https://api.example:8085/content/page/6010", shadowOf((WebView) detail.findViewById(R.id.webview_topic)).getLastLoadedUrl());
	}

	@Test
	public void moreMotherListensPageAndATapPlaysTheListenWithItsArticleAndRecordsThePlay() throws Exception {
		Store store = backend().store;
		Store.User user = Parenting.loggedIn(store, "2026-10-01");
		MainActivity main = home();

		main.findViewById(R.id.class_mother_listen_more).performClick();
		Activity list = next(main);
		assertEquals("妈妈听", text(list, R.id.class_navigation_title));
		ListView items = list.findViewById(R.id.list_view_data_list);
		idleUntil(() -> titles(items).size() == 30);
		assertEquals("妈妈听第35期", titles(items).get(0));
		assertEquals(List.of("昨天", date(-2)), texts(list, R.id.mother_listen_showtime).subList(0, 2));
		scrollToEnd(items);
		idleUntil(() -> titles(items).size() == 35);
		assertEquals("妈妈听第1期", titles(items).get(34));

		Store.Content item = store.content("5002");
		// Taken before the tap so that the check below sees exactly one more play.
		int plays = item.playCount;
		Activity detail = tapItem(items, "妈妈听第2期");
		idleUntil(() -> viewsOf(store, user).size() == 1);
		assertEquals(List.of("5002 motherlisten"), viewsOf(store, user));
		// The cover, the player with the author, the article; the listen plays from the stand-in's audio.
		assertEquals("妈妈听第2期", text(detail, R.id.text_detail_title));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.classroom_detail_player).getVisibility());
		assertEquals("陈老师", text(detail, R.id.text_author_name));
		assertEquals("https://api.example:8085/content/page/5002", shadowOf((WebView) detail.findViewById(R.id.webview_topic)).getLastLoadedUrl());
		// The player's URL must match one registered in audioFromTheBackend so that the shadow
		// player knows its length and can play.
		idleUntil(() -> APPApplication.getAudioPlayer().isPlaying());
		assertEquals(backend().url() + "/audio/5002", ((Track) APPApplication.getAudioPlayer().getCurrSound()).getPlayUrl());
		// The play record: the stand-in counts the play and has the listen read for the user.
		idleUntil(() -> store.isRead(user.id, item));
		assertTrue(store.isRead(user.id, item));
		assertEquals(plays + 1, item.playCount);
	}

	@Test
	public void theHomesPlayButtonPlaysTheMotherListensAndTheFirstPlayIsRecorded() throws Exception {
		Store store = backend().store;
		Store.User user = Parenting.loggedIn(store, "2026-10-01");
		MainActivity main = home();
		Store.Content latest = store.content("5035");
		int plays = latest.playCount;
		ListView listens = main.findViewById(R.id.class_mother_listen_list);
		// The listener being set marks the moment the list has been filled, so the play button has
		// something to play.
		idleUntil(() -> listens.getOnItemClickListener() != null);

		ImageView play = main.findViewById(R.id.class_mother_listen_player);
		// The home's button starts the newest listen, 5035.
		play.performClick();
		idleUntil(() -> APPApplication.getAudioPlayer().isPlaying());
		assertEquals(backend().url() + "/audio/5035", ((Track) APPApplication.getAudioPlayer().getCurrSound()).getPlayUrl());
		// The result is thrown away; the call is made for its 20 ms idle, so the button and row
		// updates get drawn.
		texts(main, 0);
		assertEquals(R.drawable.ketang_button_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		// While the first listen plays, its row's title takes a different colour from the others.
		assertEquals(0xffff5c5c, titleColour(listens, 0));
		assertEquals(0xff323232, titleColour(listens, 1));
		idleUntil(() -> store.isRead(user.id, latest));
		assertTrue(store.isRead(user.id, latest));
		assertEquals(plays + 1, latest.playCount);

		// A second press on the same button pauses the playback, and the icon returns to play.
		play.performClick();
		idleUntil(() -> !APPApplication.getAudioPlayer().isPlaying());
		texts(main, 0);
		assertEquals(R.drawable.ketang_button_play, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void listensReadBeforeShowReadWhenTheHomeOpensAgainFromWhatItKept() throws Exception {
		Store store = backend().store;
		Store.User user = Parenting.loggedIn(store, "2026-10-01");
		// The read mark is set on the backend before the home opens, so the first load brings it
		// along.
		store.markRead(user.id, "5034", Store.MOTHERLISTEN);
		ActivityController<MainActivity> first = main();
		// Waits until the app has stored the read mark locally; only then is closing and reopening
		// offline meaningful.
		idleUntil(() -> ClassroomModelData.QueryIsRead(Store.MOTHERLISTEN, "5034"));
		first.pause().stop().destroy();
		opened.remove(first);

		Request.instance().getHttpParameter().setHost("https://localhost:1");
		MainActivity again = main().get();
		ListView listens = again.findViewById(R.id.class_mother_listen_list);
		idleUntil(() -> texts(again, R.id.text_mother_listen_title).size() == 4);
		// Row 1 (5034) is drawn in the read colour from the kept data, while row 0 keeps the
		// normal colour.
		assertEquals(0xff323232, titleColour(listens, 0));
		assertEquals(0xffb2b2b2, titleColour(listens, 1));
	}

	@Test
	public void withoutTheStandInAPullEndsWithAToastAndAMoreListShowsTheNetworkError() throws Exception {
		Parenting.loggedIn(backend().store, "2026-10-01");
		MainActivity main = home();

		// Switched only after the home has loaded, so that the pull and the more list are the ones
		// that fail.
		Request.instance().getHttpParameter().setHost("https://localhost:1");
		SwipeRefreshLayout refresh = main.findViewById(R.id.fragment_swipe_refresh_data_list);
		pullDown(main, refresh);
		spinnerSettles(refresh);
		idleUntil(() -> !refresh.isRefreshing());
		assertFalse(refresh.isRefreshing());
		assertEquals("连接失败，请检查你的网络后再试", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.clazz_emphasis_more_area).performClick();
		Activity list = next(main);
		View error = list.findViewById(R.id.web_error_content_list);
		idleUntil(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, error.getVisibility());
		// The loading dialog must have been dismissed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void assertHome(Activity main) {
		// The latest three expert says and four mother listens put out by now (one more is put out tomorrow), the six
		// most read topics.
		assertEquals(List.of("专家说第35期", "专家说第34期", "专家说第33期"), texts(main, R.id.tv_title).subList(0, 3));
		assertEquals(List.of("妈妈听第35期", "妈妈听第34期", "妈妈听第33期", "妈妈听第32期"), texts(main, R.id.text_mother_listen_title));
		// The count line reflects the four listens shown.
		assertEquals("妈妈听共4段\t0'0''", text(main, R.id.text_view_class_mother_listen_count));
		assertEquals(List.of("新生儿护理的要点", "母乳喂养的要点", "宝宝辅食的要点", "宝宝睡眠的要点", "宝宝湿疹的要点", "预防接种的要点"),
				texts(main, R.id.tv_fu_title));
	}

	private ActivityController<MainActivity> main() {
		// setup() takes the activity through create, start and resume in one step.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		opened.add(main);
		return main;
	}

	/** The parenting home, once its sections have come. */
	private MainActivity home() {
		MainActivity main = main().get();
		idleUntil(() -> texts(main, R.id.tv_fu_title).size() == 6 && texts(main, R.id.text_mother_listen_title).size() == 4);
		return main;
	}

	/** "yyyy-MM-dd" of the day so many days from today. */
	private static String date(int days) {
		// Store.day gives a time in milliseconds, formatted here in the default time zone to match
		// the dates the list shows.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Store.day(days)));
	}

	/** The titles of the items the list holds. */
	private static List<String> titles(ListView list) {
		// The short idle lets pending adapter updates land before reading; items of other types
		// are skipped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		List<String> titles = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ClassContentBaseModel) titles.add(((ClassContentBaseModel) item).getTitle());
		}
		return titles;
	}

	/** Taps the item with this title (scrolled to first) and returns the screen it opens. */
	private static Activity tapItem(ListView list, String title) throws ClassNotFoundException {
		// The position comes from the title list, and setSelection scrolls so that this row gets
		// laid out.
		int position = titles(list).indexOf(title);
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// getChildAt takes the index among the visible rows, hence the subtraction of the first
		// visible position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		return next((Activity) list.getContext());
	}

	/** The colour of the title of the mother listen at this row of the list. */
	private static int titleColour(ListView list, int row) {
		// The row is a child index among the laid-out rows, not an adapter position.
		return ((TextView) list.getChildAt(row).findViewById(R.id.text_mother_listen_title)).getCurrentTextColor();
	}

	/** A finger drags the view down by half the screen and lets go. */
	private static void pullDown(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The finger goes down 200 pixels below the view's top, in its middle.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + 200;
		View window = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, 20 ms and 30 pixels apart, then the lift at 300 pixels after 250 ms, so the
		// layout sees a steady drag past its trigger distance.
		for (int i = 1; i <= 10; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + 30 * i, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, x, y + 300, 0));
		// A second of idling lets the spinner's posted steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * The spinner (a CircleImageView) of a pulled SwipeRefreshLayout ends its move, whereupon the layout tells its listener: drawing ends
	 * a view's animation, which this test runtime does not draw, so the end comes here.
	 */
	private static void spinnerSettles(SwipeRefreshLayout layout) throws ReflectiveOperationException {
		// onAnimationEnd is not public on View, so it is reached by reflection and opened with
		// setAccessible.
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			// The spinner is found by its simple class name; any other children are left alone.
			if (child.getClass().getSimpleName().equals("CircleImageView")) end.invoke(child);
		}
	}

	/** A finger goes down and up on the middle of the view, as the screen takes it. */
	private static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Both events land on the same point 50 ms apart, short enough to count as a tap rather
		// than a long press.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View window = activity.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The idle lets the click and anything it posts run before the caller looks for the next
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The texts of the shown TextViews with this id, after a layout pass. */
	static List<String> texts(Activity activity, int id) {
		// The idle lets posted layout and binding happen first, so newly filled lists are
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), id, texts);
		return texts;
	}

	/**
	 * findViewById returns the first match only, unlike texts, which gathers them all.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A depth-first walk in child order, so texts come in layout order; views that are not shown,
	 * including any under a hidden parent, are left out.
	 */
	private static void collect(View view, int id, List<String> texts) {
		if (view.getId() == id && view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
		}
	}
}
