/*
 * Drives the diary screens end to end against the backend Store: DiaryMainActivity lists entries,
 * DiaryActivity writes and edits one, and DiaryMoodActivity picks weather and mood. Screens are
 * opened by clicking, stopping the screen behind and taking the started screen with next. Results
 * from the mood picker, camera and gallery are handed back with receiveResult, using picture files
 * the test writes to external storage. Entries are checked both in the Store, filtered to the
 * logged-in user, and in the list rows, which are laid out by hand so their views can be read.
 */
package help.huhu.hhyy.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import help.huhu.hhyy.AppTest;
import help.huhu.hhyy.R;
import help.huhu.hhyy.diary.moodweather.DiaryMoodActivity;
import help.huhu.hhyy.my.activity.diary.DiaryActivity;
import help.huhu.hhyy.my.activity.diary.DiaryMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowEnvironment;

import server.Store;

/** The pregnancy diary: write an entry with weather, mood, text and a photo, see it listed, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest extends AppTest {

	private Store store;
	private Store.User user;

	@Before
	public void pregnantUser() throws Exception {
		store = backend().store;
		user = Mothers.loggedIn(store, 100);
		// Camera permission and mounted external storage let the diary take and store photos.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void writeEditAndDeleteAnEntry() throws Exception {
		ActivityController<DiaryMainActivity> main = Robolectric.buildActivity(DiaryMainActivity.class).setup();
		SwipeMenuListView list = main.get().findViewById(R.id.diaryfragment_list);
		// An empty diary shows its empty image, which marks the first load as done.
		idleUntil(() -> main.get().findViewById(R.id.diaryfragment_empty_img).getVisibility() == View.VISIBLE);

		// write: weather rain, mood cheeky, a text and a photo
		DiaryActivity write = (DiaryActivity) open(main, R.id.diaryfragment_add);
		// Grid position 4 saves weather yu and position 1 saves mood tiaopi. The list later shows
		// them as weather_5 and mood_2.
		chooseWeatherAndMood(write, 4, 1);
		type(write, "第一次感到胎动");
		takePhoto(write);
		write.findViewById(R.id.add_diary_save).performClick();
		idleUntil(write::isFinishing);
		List<Store.Diary> entries = entries();
		assertEquals(1, entries.size());
		Store.Diary entry = entries.get(0);
		assertEquals("yu", entry.weatherId);
		assertEquals("tiaopi", entry.feelId);
		assertEquals("第一次感到胎动", entry.text1);
		// The photo reached the backend as a non-empty file under the entry's img1 key.
		assertTrue(store.files.get(entry.img1).length > 0);

		back(main);
		// Two items: the list's header at position 0 and the one entry at 1.
		idleUntil(() -> list.getAdapter().getCount() == 2);
		View row = row(list, 1);
		assertEquals("第一次感到胎动", ((TextView) row.findViewById(R.id.diary_list_item_content)).getText().toString());
		// The row shows the backend's createdAt text unchanged.
		assertEquals(entry.createdAt, ((TextView) row.findViewById(R.id.diary_list_item_time)).getText().toString());
		assertEquals(R.drawable.weather_5, drawable(row, R.id.diary_list_item_weather));
		assertEquals(R.drawable.mood_2, drawable(row, R.id.diary_list_item_mood));
		assertEquals(View.GONE, main.get().findViewById(R.id.diaryfragment_empty_img).getVisibility());

		// edit: open it, switch to editing, change the text, add a photo from the album
		list.performItemClick(row, 1, 0);
		// The list is paused and stopped, as it would be behind the opened entry.
		main.pause().stop();
		DiaryActivity edit = (DiaryActivity) next(main.get());
		assertEquals("第一次感到胎动", ((TextView) edit.findViewById(R.id.diary_Textview)).getText().toString());
		// In an opened entry, the first press of save turns the read view into the editor.
		edit.findViewById(R.id.add_diary_save).performClick();
		type(edit, "今天胎动很多");
		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/album.jpg");
		picture(album);
		// Dates the album picture one day (86,400,000 ms) back, so any rewrite of it would change
		// lastModified.
		album.setLastModified(album.lastModified() - 86_400_000L);
		long taken = album.lastModified();
		choosePhoto(edit, album);
		edit.findViewById(R.id.add_diary_save).performClick();
		idleUntil(edit::isFinishing);
		// The edit changed the same Store.Diary object read earlier, and added no entry.
		assertEquals("今天胎动很多", entry.text1);
		assertEquals(taken, album.lastModified()); // the album's own picture is left as it was
		assertEquals(1, entries().size());

		back(main);
		// Waits on the reloaded row's text instead of the count, which stays 2.
		idleUntil(() -> "今天胎动很多".equals(((TextView) row(list, 1).findViewById(R.id.diary_list_item_content)).getText().toString()));

		// delete through the row's swipe menu
		swipeLeft(list, row(list, 1));
		// Child 0 of the swiped row is the entry and child 1 holds the menu, whose first button
		// deletes.
		ViewGroup swiped = (ViewGroup) row(list, 1);
		assertTrue(swiped.getChildAt(0).getLeft() < 0); // the entry slid aside, its menu shows
		((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
		// The confirmation button is in the main screen's own layout and is found there by id.
		main.get().findViewById(R.id.alert_confirm_right_btn).performClick();
		// Only the header is left, and the Store holds no entry for the user.
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertTrue(entries().isEmpty());
	}

	@Test
	public void anEmptyEntryIsNotSent() throws Exception {
		ActivityController<DiaryMainActivity> main = Robolectric.buildActivity(DiaryMainActivity.class).setup();
		idleUntil(() -> main.get().findViewById(R.id.diaryfragment_empty_img).getVisibility() == View.VISIBLE);
		DiaryActivity write = (DiaryActivity) open(main, R.id.diaryfragment_add);
		// Saving with nothing chosen or typed closes the screen at once.
		write.findViewById(R.id.add_diary_save).performClick();
		assertTrue(write.isFinishing());
		// Gives any save that was sent time to reach the Store before the emptiness check.
		idleUntil(() -> !entries().isEmpty());
		assertTrue(entries().isEmpty());
	}

	private List<Store.Diary> entries() {
		synchronized (store) {
			// Only this user's diaries, read under the Store's lock.
			return store.diaries.stream().filter(d -> d.userName.equals(user.userName)).collect(Collectors.toList());
		}
	}

	/** Clicks a button of the diary list screen and opens the screen it starts; the list screen goes behind it. */
	private static Activity open(ActivityController<DiaryMainActivity> main, int button) throws Exception {
		main.get().findViewById(button).performClick();
		// Pausing and stopping the list matches leaving it, so back() can restart it.
		main.pause().stop();
		return next(main.get());
	}

	/** Comes back to the diary list screen. */
	private static void back(ActivityController<DiaryMainActivity> main) {
		// restart, start and resume are the return path after pause().stop(); the tests then wait
		// for the refreshed list.
		main.restart().start().resume();
	}

	/** Picks a weather and a mood (grid positions) in the weather-and-mood screen and confirms them. */
	private static void chooseWeatherAndMood(DiaryActivity diary, int weather, int mood) throws Exception {
		diary.findViewById(R.id.add_diary_weather).performClick();
		// The request is read with a peek before next takes the started screen, so the result can
		// be delivered against it later.
		Intent asked = shadowOf(diary).peekNextStartedActivityForResult().intent;
		DiaryMoodActivity choose = (DiaryMoodActivity) next(diary);
		GridView weathers = choose.findViewById(R.id.add_diary_weather_gridview);
		GridView moods = choose.findViewById(R.id.add_diary_mood_gridview);
		weathers.performItemClick(null, weather, weather);
		moods.performItemClick(null, mood, mood);
		// The navigation bar's right button confirms the choice and finishes the picker.
		choose.findViewById(help.huhu.androidframe.R.id._lcaf_navigation_right_button).performClick();
		assertTrue(choose.isFinishing());
		// The picker's result code and intent go back to the diary screen, as on return.
		shadowOf(diary).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
	}

	private static void type(DiaryActivity diary, String text) {
		EditText field = diary.findViewById(R.id.diary_editText);
		field.requestFocus();
		shadowOf(diary).setCurrentFocus(field); // the window's focus, which Robolectric keeps apart
		field.setText(text);
		// Lets pending work from the text change run.
		idleUntil(() -> true);
	}

	/** Photo → take a picture: the camera writes its picture where it was asked to. */
	private static void takePhoto(DiaryActivity diary) throws Exception {
		diary.findViewById(R.id.add_diary_photo).performClick();
		// The middle menu button takes a picture; the top one, used in choosePhoto, picks from the
		// album.
		diary.findViewById(R.id._lcaf_menu_button_mid).performClick();
		Intent camera = shadowOf(diary).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes where EXTRA_OUTPUT points, so the picture is placed under pregnancy/
		// in external storage, named by the URI's last path segment.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(Environment.getExternalStorageDirectory(), "pregnancy/" + output.getLastPathSegment()));
		// RESULT_OK with no data, as a camera returns when told where to write.
		shadowOf(diary).receiveResult(camera, Activity.RESULT_OK, null);
		idleUntil(() -> true);
	}

	/** Photo → from the album: the gallery hands back the content address of one of its pictures. */
	private static void choosePhoto(DiaryActivity diary, File picture) {
		diary.findViewById(R.id.add_diary_photo).performClick();
		diary.findViewById(R.id._lcaf_menu_button_top).performClick();
		Intent gallery = shadowOf(diary).peekNextStartedActivityForResult().intent;
		// A made-up content address, answered by the cursor below.
		Uri chosen = Uri.parse("content://album/pictures/7");
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
		// One row whose DATA column holds the picture's path, so resolving the address yields the
		// file.
		row.setResults(new Object[][] {{picture.getPath()}});
		shadowOf(diary.getContentResolver()).setCursor(chosen, row);
		// The gallery hands back only the content address.
		shadowOf(diary).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
		idleUntil(() -> true);
	}

	/** Writes a small JPEG picture to the file. */
	private static void picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A 64×48 bitmap in one colour, compressed to JPEG at quality 90, gives a small valid
		// picture file.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF88AACC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The row at a list position (0 is the header), the list laid out tall enough to hold every row. */
	private static View row(ListView list, int position) {
		// Exactly 1080 by 10000 pixels, so every row is laid out and has a child view.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 10000);
		// The child index is the adapter position less the first visible one; with 0 visible
		// first, position 1 is child 1.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static int drawable(View row, int id) {
		// The resource id the row's image was made from, for comparison with R.drawable values.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A finger drags the row from its right part to the left. */
	private static void swipeLeft(ListView list, View row) {
		long now = SystemClock.uptimeMillis();
		// Touches at the row's vertical middle.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, y, 0));
		// After a down at x 900 come twelve moves from 850 to 300 in 50-pixel steps, then an up at
		// 300: a 600-pixel drag to the left.
		for (int x = 850; x >= 300; x -= 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 300, y, 0));
	}
}
