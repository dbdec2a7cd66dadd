/*
 * Runs the personal data screen for pregnant and parenting users. The avatar test registers
 * Gallery under the media authority, so the app's pick and path lookups resolve to a real picture
 * file. It answers the pick and crop requests by hand, writes the crop's output file itself, then
 * waits for the upload to reach the store and AppUser. The nickname test edits through
 * SetNicknameActivity and checks both the store and the screen after a resume. The two row tests
 * check the labels and which screen each row starts.
 */
package help.huhu.hhyy.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.duedate.DueDateActivity;
import help.huhu.hhyy.my.activity.BabyDataActivity;
import help.huhu.hhyy.my.activity.PeriodSelectionActivity;
import help.huhu.hhyy.my.activity.PersonalDataActivity;
import help.huhu.hhyy.my.activity.SetNicknameActivity;
import help.huhu.hhyy.service.user.AppUser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.Store;

/** Personal data: a new avatar from the gallery and a new nickname, saved through the stand-in and shown; the rows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest extends MineTest {

	/** The gallery: the media store holding one picture file, as id 7. */
	public static class Gallery extends ContentProvider {
		/**
		 * The one id that both the pick result and the path lookup use.
		 */
		static final String ID = "7";
		/**
		 * Set by the test after the provider is registered. query reads it on every call.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor takes the caller's projection as its columns, and every row added holds
			// one value, so the first column carries the answer.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				// the picture's id by its path
				if (args[0].equals(picture.getAbsolutePath())) cursor.addRow(new Object[] {ID});
			} else if (uri.getLastPathSegment().equals(ID)) {
				cursor.addRow(new Object[] {picture.getAbsolutePath()});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports PNG, which matches the files picture writes.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null, and delete and update report no rows
			// changed.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void newAvatarFromGallery() throws Exception {
		Store.User user = pregnantUser("2027-05-20");
		// Registered before the screen is built, so every query the app makes against the media
		// authority reaches Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.picture = picture("gallery.png");
		PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();

		data.findViewById(R.id.head_img).performClick();
		// Clicking the avatar shows a menu, and its top button starts the gallery pick.
		data.findViewById(R.id._lcaf_menu_button_top).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick answers with the picture's content URI under the media store, built from the
		// same id Gallery serves.
		shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.ID)));

		// the cropper is asked for the gallery's picture and writes its square to the file the app names
		ShadowActivity.IntentForResult crop = shadowOf(data).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Gallery.ID), crop.intent.getData());
		// The app names the crop's output file through EXTRA_OUTPUT. The test plays the cropper
		// and copies a different picture there.
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File cropped = new File(output.getPath());
		Files.copy(picture("cropped.png").toPath(), cropped.toPath());
		// The crop result carries no data, so the app has to read the image back from its own
		// output file.
		shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// The avatar already shows the cropped bitmap before the upload finishes.
		assertTrue(((ImageView) data.findViewById(R.id.head_img)).getDrawable() instanceof BitmapDrawable);

		// The upload is done once AppUser's head URL ends in .jpg, which happens only after the
		// backend answers.
		idleUntil(() -> AppUser.instance().getHeadUrl() != null && AppUser.instance().getHeadUrl().endsWith(".jpg"));
		assertNotNull(user.headImg);
		// The bytes the store saved under the user's new head path equal the cropped file, byte
		// for byte.
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), backend().store.files.get(user.headImg));
		// The head URL is the backend's base address followed by the stored path.
		assertEquals("https://app.example:8085" + user.headImg, AppUser.instance().getHeadUrl());
	}

	@Test
	public void newNickname() throws Exception {
		Store.User user = pregnantUser("2027-05-20");
		ActivityController<PersonalDataActivity> controller = Robolectric.buildActivity(PersonalDataActivity.class).setup();
		PersonalDataActivity data = controller.get();
		assertEquals("no nickname yet: the phone", user.userName, text(data, R.id.text_person_nickname));

		data.findViewById(R.id.text_person_nickname).performClick();
		SetNicknameActivity nickname = (SetNicknameActivity) next(data);
		// An empty nickname is refused with a toast before anything is sent.
		type(nickname, R.id.update_nick_name_edit, "");
		assertEquals("昵称不能为空", toastAfter(nickname.findViewById(help.huhu.androidframe.R.id._lcaf_navigation_right_button)));
		type(nickname, R.id.update_nick_name_edit, "小雨妈妈");
		navigationRight(nickname);
		idleUntil(nickname::isFinishing);
		// The store holds the nickname once the editor has finished.
		assertEquals("小雨妈妈", user.name);

		// Resuming the data screen makes it read the profile again and show the new name.
		controller.pause().resume();
		assertEquals("小雨妈妈", text(data, R.id.text_person_nickname));
	}

	@Test
	public void pregnantRowsOpenTheirScreens() throws Exception {
		pregnantUser("2027-05-20");
		PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		assertEquals("孕期", text(data, R.id.text_cur_data));
		assertEquals("预产期", text(data, R.id.predict_text));
		assertEquals("2027-05-20", text(data, R.id.text_excepted_birth));

		data.findViewById(R.id.baby_cur_period_layout).performClick();
		ShadowActivity.IntentForResult stage = shadowOf(data).getNextStartedActivityForResult();
		assertEquals(PeriodSelectionActivity.class.getName(), stage.intent.getComponent().getClassName());
		// For a pregnant user the stage row starts its picker with the pregnancy request code.
		assertEquals(PersonalDataActivity.SELECT_PREGNANCE_REQUEST_CODE, stage.requestCode);
		data.findViewById(R.id.text_excepted_birth).performClick();
		Intent dueDate = shadowOf(data).getNextStartedActivity();
		assertEquals(DueDateActivity.class.getName(), dueDate.getComponent().getClassName());
		assertEquals("set", dueDate.getStringExtra("from"));
	}

	@Test
	public void parentingRowsOpenTheirScreens() throws Exception {
		parentingUser("2026-09-01", 2);
		PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		assertEquals("育儿期", text(data, R.id.text_cur_data));
		// Sex 2 is shown as 小公主.
		assertEquals("小公主", text(data, R.id.text_baby_sex));
		assertEquals("宝宝出生日期", text(data, R.id.predict_text));
		assertEquals("2026-09-01", text(data, R.id.text_excepted_birth));

		// For a parenting user, both the baby-sex row and the date row start BabyDataActivity.
		data.findViewById(R.id.baby_sex_layout).performClick();
		assertEquals(BabyDataActivity.class.getName(),
				shadowOf(data).getNextStartedActivityForResult().intent.getComponent().getClassName());
		data.findViewById(R.id.text_excepted_birth).performClick();
		assertEquals(BabyDataActivity.class.getName(),
				shadowOf(data).getNextStartedActivityForResult().intent.getComponent().getClassName());
		data.findViewById(R.id.baby_cur_period_layout).performClick();
		// The same stage row now uses the parenting request code.
		assertEquals(PersonalDataActivity.SELECT_PARENTING_REQUEST_CODE, shadowOf(data).getNextStartedActivityForResult().requestCode);
	}

	/** A small picture file in the app's files. */
	private File picture(String name) throws Exception {
		File file = new File(app.getFilesDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		// Each file is a 32x32 square of one colour, taken from the name's hash with alpha forced
		// opaque. Different names thus usually give different bytes, which keeps the cropped file
		// apart from the gallery file.
		bitmap.eraseColor(name.hashCode() | 0xFF000000);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
