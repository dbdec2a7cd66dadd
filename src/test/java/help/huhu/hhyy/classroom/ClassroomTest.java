/*
 * Tests the classroom part of the main screen on the test runtime. Each test logs in a pregnant
 * user at a given day through Pregnant.loggedIn, opens MainActivity and waits with idleUntil until
 * the sections are laid out. It then opens the "more" lists, the detail with audio, the baby sizes
 * or the share bridge. Before each test, the audio URLs are pointed at the backend and the media
 * player is told each track's length; after it, any playback is stopped. The helpers texts and
 * collect walk the window's views so assertions see only what is shown.
 */
package help.huhu.hhyy.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.androidframe.util.http.Request;
import help.huhu.androidframe.util.share.ShareObject;
import help.huhu.androidframe.util.share.ShareResponseListener;
import help.huhu.androidframe.util.share.factory.ShareFactory;
import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.activity.BabyShapeActivity;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.modelData.JsInterface;
import help.huhu.hhyy.main.MainActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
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

/** The pregnancy classroom, its "more" lists, the detail, audio, baby size and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest extends AppTest {

	/** Day 172 of the pregnancy: week 25, shown as 孕24周+4天. */
	private static final int DAY = 172;

	/** Tracks play from the stand-in's audio path; the media player of the test runtime is told their length. */
	@Before
	public void audioFromTheStandIn() throws IOException {
		// The base path must be set before any track is built, so play URLs are made from the
		// backend's address.
		String base = backend().url() + "/audio/";
		CommonRequest.setPlayUrlBase(base);
		synchronized (backend().store) {
			for (Store.Content c : backend().store.contents) {
				if (!c.audio.isEmpty()) {
					// The duration is converted from seconds to milliseconds. For example, a
					// 90-second item is registered as 90,000 ms so the player can prepare and play
					// it.
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + c.audio), new ShadowMediaPlayer.MediaInfo(c.duration * 1000, 0));
				}
			}
		}
	}

	/** Nothing goes on playing into the next test. */
	@After
	public void stopPlaying() {
		// Stopping here and idling the looper keeps playback events out of the next test.
		if (APPApplication.getAudioPlayer() != null) APPApplication.getAudioPlayer().stop();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeShowsTheDayAndTheSectionsOfTheStandInAndKeepsThemForTheNextOpen() throws IOException {
		Pregnant.loggedIn(backend().store, DAY);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Six topic descriptions on screen mark the end of the home screen's loading.
		idleUntil(() -> texts(main, R.id.tv_topic_describe).size() == 6);

		assertEquals("孕24周+4天", text(main, R.id.class_navigation_title));
		assertEquals("24", text(main, R.id.class_baby_week));
		assertEquals("4", text(main, R.id.class_baby_day));
		assertHome(main);

		// Port 1 on localhost cannot be reached, so the second screen can only show what the first
		// open kept.
		Request.instance().getHttpParameter().setHost("https://localhost:1");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> texts(again, R.id.tv_topic_describe).size() == 6);
		assertHome(again);
	}

	@Test
	public void moreOfTheWeeklyFocusPagesByScrollingAndATapOpensTheDetailAndCountsTheView() throws Exception {
		Store store = backend().store;
		Store.User user = Pregnant.loggedIn(store, DAY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> texts(main, R.id.tv_topic_describe).size() == 6);

		main.findViewById(R.id.clazz_emphasis_more_area).performClick();
		Activity list = next(main);
		assertEquals("孕期重点", text(list, R.id.class_navigation_title));
		ListView items = list.findViewById(R.id.list_view_data_list);
		// Weeks 25 down to 6, then a scroll to the end loads weeks 5 to 1, and the next one finds no more.
		idleUntil(() -> weeks(items).size() == 20);
		// The list starts at the current week and counts down.
		assertEquals(25, (int) weeks(items).get(0));
		assertEquals(6, (int) weeks(items).get(19));
		scrollToEnd(items);
		idleUntil(() -> weeks(items).size() == 25);
		assertEquals(List.of(5, 4, 3, 2, 1), weeks(items).subList(20, 25));
		scrollToEnd(items);
		// The load-more footer text changes once a scroll finds nothing more.
		idleUntil(() -> "加载完成".equals(text(list, R.id.id_pull_to_refresh_loadmore_text)));
		assertEquals(25, weeks(items).size());

		// The first visible row is used because the list may be scrolled after the loads.
		int position = items.getFirstVisiblePosition();
		ClazzEmphasisModel tapped = (ClazzEmphasisModel) items.getItemAtPosition(position);
		items.performItemClick(items.getChildAt(0), position, position);
		idleUntil(() -> viewsOf(store, user).size() == 1);
		// The recorded view is the item's id followed by the type weeknotice.
		assertEquals(tapped.getID() + " weeknotice", viewsOf(store, user).get(0));
		Activity detail = next(list);
		assertEquals(ClassroomDetailActivity.class, detail.getClass());
		assertEquals("孕" + tapped.getWeek() + "周重点", text(detail, R.id.text_detail_title));
	}

	@Test
	public void detailShowsTheItemAndPlaysItsAudioAndTheItemIsReadAfterwards() throws Exception {
		Store store = backend().store;
		// Day 150 is in week 22, whose weekly focus no other test opens.
		Store.User user = Pregnant.loggedIn(store, 150);
		Store.Content item = store.content("1022");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		ListView focus = main.findViewById(R.id.clazz_emphasis_item_list);
		// The item listener is set only once the list has loaded, so it serves as the ready
		// signal.
		idleUntil(() -> focus.getOnItemClickListener() != null);
		// Id 0 matches no view here; the call is made only for its 20 ms idle, which lays the list
		// out.
		texts(main, 0);
		assertEquals(View.VISIBLE, focus.getChildAt(0).findViewById(R.id.image_no_listen).getVisibility());

		focus.performItemClick(focus.getChildAt(0), 0, 0);
		// The home is paused so its later resume refreshes the read marks.
		home.pause();
		Activity detail = next(main);
		assertEquals("孕22周重点", text(detail, R.id.text_detail_title));
		assertEquals("王医生", text(detail, R.id.text_author_name));
		WebView article = detail.findViewById(R.id.webview_topic);
		assertEquals("https://api.example:8085" + item.detail(), shadowOf(article).getLastLoadedUrl());
		// The web view loads the backend's host followed by the item's detail path.
		assertEquals("/content/page/1022", item.detail());

		// The player stand-in plays the item's track from the stand-in's audio path.
		idleUntil(() -> APPApplication.getAudioPlayer().isPlaying());
		Track playing = (Track) APPApplication.getAudioPlayer().getCurrSound();
		assertEquals(backend().url() + "/audio/1022", playing.getPlayUrl());
		texts(detail, 0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.class_navigation_player_layout).getVisibility());
		assertTrue(((AnimationDrawable) detail.findViewById(R.id.class_navigation_player).getBackground()).isRunning());
		assertEquals(R.drawable.player_pause, shadowOf(((ImageView) detail.findViewById(R.id.image_player_detail)).getDrawable())
				.getCreatedFromResId());
		// Playing marks the item read in the store asynchronously, so the test waits for it.
		idleUntil(() -> store.isRead(user.id, item));
		assertTrue(item.playCount > 0);

		// Pause from the detail's play button: the title bar stops its animation.
		detail.findViewById(R.id.image_player_detail).performClick();
		idleUntil(() -> !APPApplication.getAudioPlayer().isPlaying());
		texts(detail, 0);
		assertFalse(((AnimationDrawable) detail.findViewById(R.id.class_navigation_player).getBackground()).isRunning());

		detail.findViewById(R.id.class_navigation_back).performClick();
		assertTrue(detail.isFinishing());
		home.resume();
		texts(main, 0);
		// After the resume, the unheard marker on the first focus item is gone.
		assertEquals(View.GONE, focus.getChildAt(0).findViewById(R.id.image_no_listen).getVisibility());
	}

	@Test
	public void tappingTheBabyOpensTheSizesWeekByWeek() throws Exception {
		Pregnant.loggedIn(backend().store, DAY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> texts(main, R.id.tv_topic_describe).size() == 6);

		// The finger goes down and up on the middle of the baby's picture; the fig leaf over it takes the tap.
		View baby = main.findViewById(R.id.class_circle_container);
		int[] at = new int[2];
		baby.getLocationOnScreen(at);
		// The point is the middle of the picture in screen coordinates: the view's position plus
		// half its width and height.
		float x = at[0] + baby.getWidth() / 2f, y = at[1] + baby.getHeight() / 2f;
		View figLeaf = main.findViewById(R.id.class_baby_fig_leaf);
		long now = SystemClock.uptimeMillis();
		figLeaf.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up 50 ms apart at the same point form one tap.
		figLeaf.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

		Activity sizes = next(main);
		assertEquals(BabyShapeActivity.class, sizes.getClass());
		assertEquals("宝宝大小", text(sizes, R.id.class_navigation_title));
		ListView weeks = sizes.findViewById(R.id.babyshpe_listview);
		// The list has 24 rows, starting with the earliest size.
		assertEquals(24, weeks.getAdapter().getCount());
		assertEquals("受精卵", texts(sizes, R.id.babyshape_listitem_title).get(0));
		assertEquals("孕1-2周", texts(sizes, R.id.babyshape_listitem_time).get(0));
	}

	@Test
	public void sharingFromTheArticlePageReachesQqAndWeChatWhichAreNotInstalled() throws Exception {
		Pregnant.loggedIn(backend().store, DAY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> texts(main, R.id.tv_topic_describe).size() == 6);
		GridView topics = main.findViewById(R.id.class_topic_content);
		topics.performItemClick(topics.getChildAt(0), 0, 0);
		Activity detail = next(main);
		assertEquals("孕期饮食", text(detail, R.id.text_detail_title));

		// What each share handler of the app's share factory hears back.
		List<String> heard = new ArrayList<>();
		for (ShareFactory.SharePlatform platform : ShareFactory.SharePlatform.values()) {
			// Every platform gets a listener; only errors are recorded, as "platform: message".
			APPApplication.shareFactory.share(platform).setShareResponseListener(new ShareResponseListener() {
				public void onResponse(ShareObject shareObject) {
				}

				public void onError(ShareObject shareObject) {
					heard.add(platform + ": " + shareObject.getMessage());
				}

				public void onCancel() {
				}

				public void onComplete() {
				}
			});
		}
		// The page's buttons call the bridge the article page has.
		JsInterface bridge = (JsInterface) shadowOf((WebView) detail.findViewById(R.id.webview_topic)).getJavascriptInterface("hhyyapp");
		String url = "https://api.example:8085/content/page/3001";
		bridge.shareWXSession("孕期饮食", "", url);
		bridge.shareWXTimeline("孕期饮食", "", url);
		bridge.shareQQSession("孕期饮食", "", "", url);
		bridge.shareQzone("孕期饮食", "", "", url);
		// At least the two WeChat errors must arrive; the QQ ones may or may not.
		idleUntil(() -> heard.size() >= 2);
		assertEquals(List.of("WXSession: 未安装微信", "WXTimeline: 未安装微信"), heard.subList(0, 2));
		// The QQ stand-in answers through the activity's result (createPendingResult), which this test runtime does
		// not deliver; where it is delivered, the answer is that QQ is not installed.
		for (String qq : heard.subList(2, heard.size())) assertTrue(qq, qq.endsWith(": QQ is not installed"));
	}

	@Test
	public void itemsReadBeforeStayReadWhenTheHomeOpensFromTheCache() throws Exception {
		Store store = backend().store;
		// Day 120 (week 18): the user has played its weekly focus and daily listen before.
		Store.User user = Pregnant.loggedIn(store, 120);
		// The reads are stored before the screen opens, so the first load already brings them.
		store.markRead(user.id, "1018", Store.WEEKNOTICE);
		store.markRead(user.id, "2120", Store.TODAYLISTEN);
		MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> texts(online, R.id.tv_topic_describe).size() == 6);
		assertRead(online);

		Request.instance().getHttpParameter().setHost("https://localhost:1");
		// The host cannot be reached, so the read marks must come from what the first open kept.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> texts(offline, R.id.tv_topic_describe).size() == 6);
		assertRead(offline);
	}

	private static void assertRead(Activity main) {
		ListView focus = main.findViewById(R.id.clazz_emphasis_item_list);
		assertEquals("1018", ((ClazzEmphasisModel) focus.getAdapter().getItem(0)).getID());
		assertEquals(View.GONE, focus.getChildAt(0).findViewById(R.id.image_no_listen).getVisibility());
		ListView listen = main.findViewById(R.id.class_listen_list);
		// A read listen title is drawn in this fixed color.
		assertEquals(0xffb2b2b2, ((TextView) listen.getChildAt(0).findViewById(R.id.tv_listen_title)).getCurrentTextColor());
	}

	@Test
	public void aMoreListThatCannotReachTheStandInShowsTheNetworkErrorWithoutAWaitingSpinner() throws Exception {
		Pregnant.loggedIn(backend().store, DAY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> texts(main, R.id.tv_topic_describe).size() == 6);

		Request.instance().getHttpParameter().setHost("https://localhost:1");
		main.findViewById(R.id.class_listen_more).performClick();
		Activity list = next(main);
		assertEquals("每日听", text(list, R.id.class_navigation_title));
		View error = list.findViewById(R.id.web_error_content_list);
		idleUntil(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, error.getVisibility());
		// The latest dialog must be closed, so no waiting spinner is left over the error.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void beforeWeekFourTheWeeklyFocusDoesNotOpen() throws Exception {
		// Day 20 is in week 3.
		Pregnant.loggedIn(backend().store, 20);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView focus = main.findViewById(R.id.clazz_emphasis_item_list);
		idleUntil(() -> focus.getOnItemClickListener() != null);
		texts(main, 0);

		focus.performItemClick(focus.getChildAt(0), 0, 0);
		// Before week four, a tap shows this toast and starts nothing.
		assertEquals("音频内容从孕4周开始哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next(main));
	}

	/** The weeks of the weekly-focus items the list shows. */
	private static List<Integer> weeks(ListView list) {
		// The call waits for layout so the adapter reflects the latest load.
		texts((Activity) list.getContext(), 0);
		List<Integer> weeks = new ArrayList<>();
		// A null adapter yields an empty list, and instanceof skips header and footer rows.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ClazzEmphasisModel) weeks.add(Integer.valueOf(((ClazzEmphasisModel) item).getWeek()));
		}
		return weeks;
	}

	private static void assertHome(Activity main) {
		AdapterView<?> focus = main.findViewById(R.id.clazz_emphasis_item_list);
		assertEquals(1, focus.getAdapter().getCount());
		assertEquals("1025", ((ClazzEmphasisModel) focus.getAdapter().getItem(0)).getID());
		assertEquals(List.of("第172天的胎教故事"), texts(main, R.id.tv_listen_title));
		assertEquals("孕期饮食", texts(main, R.id.tv_topic_describe).get(0));
	}

	/** The texts of the TextViews with this id on the screen, after a layout pass. */
	static List<String> texts(Activity activity, int id) {
		// Idling the main looper 20 ms lets posted layout work run before the views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), id, texts);
		return texts;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void collect(View view, int id, List<String> texts) {
		// isShown is false if the view or any parent is hidden, so only visible texts are
		// collected.
		if (view.getId() == id && view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
		}
	}
}
