/*
 * Covers the patient list and its screens against the backend store. A patient is added through
 * the add screen, an existing one is opened, edited field by field and deleted, and another user's
 * patient must stay hidden. patientList opens the list and waits for its first load, and CardsTest
 * reuses it along with ID_CARD. Screens started for a result are closed out by hand: each editor's
 * result code and intent are passed back with receiveResult, and that is what makes the list or
 * data screen load again.
 */
package help.huhu.hhyy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.my.patient.PatientAddNewActivity;
import help.huhu.hhyy.my.patient.PatientListActivity;
import help.huhu.hhyy.my.patient.PatientPersonDataActivity;
import help.huhu.hhyy.my.patient.UpdateInfoActivity;
import help.huhu.hhyy.utils.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Patients (就诊人): add one, see it in the list, open it, change its name, ID number and phone, delete it. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest extends MineTest {

	/**
	 * An ID number that both the add screen and the update screen accept, shared with CardsTest.
	 */
	static final String ID_CARD = "370102199001011231";

	private Store store;
	private Store.User user;

	@Before
	public void logIn() throws Exception {
		store = backend().store;
		// Each test gets a newly logged-in user, so the checks filter store.patients by this
		// user's id rather than counting every patient.
		user = Accounts.loggedIn(store);
	}

	/** The patient list as the mine tab opens it, once its first load is shown. */
	static ActivityController<PatientListActivity> patientList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientListActivity.class).putExtra("isNewOne", "");
		ActivityController<PatientListActivity> controller = Robolectric.buildActivity(PatientListActivity.class, intent).setup();
		PatientListActivity list = controller.get();
		// The first load ends either with the empty view shown or with an adapter set on the list,
		// so the wait accepts both.
		idleUntil(() -> list.findViewById(R.id.patient_list_none).getVisibility() == View.VISIBLE
				|| ((ListView) list.findViewById(R.id.list_patient_data)).getAdapter() != null);
		return controller;
	}

	@Test
	public void addPatient() throws Exception {
		ActivityController<PatientListActivity> controller = patientList();
		PatientListActivity list = controller.get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.patient_list_none).getVisibility());

		list.findViewById(R.id.patient_list_none_add).performClick();
		// Peeked rather than taken, so next can still take the same intent to start the add
		// screen, while its request intent is kept for handing the result back later.
		ShadowActivity.IntentForResult started = shadowOf(list).peekNextStartedActivityForResult();
		PatientAddNewActivity add = (PatientAddNewActivity) next(list);
		String phone = user.userName;
		// The phone is shown masked: the first three digits, five stars, then everything from the
		// ninth character on. For example, 13812345678 shows as 138*****678.
		assertEquals(phone.substring(0, 3) + "*****" + phone.substring(8), text(add, R.id.text_patient_tel));
		type(add, R.id.edit_name, "王芳");
		type(add, R.id.edit_id_card, "370102199001011232");
		// An ID number the app rejects is answered with a toast, and no patient reaches the store.
		assertEquals("身份证号码格式错误", toastAfter(add.findViewById(R.id.patient_bound_card_next)));
		assertTrue(store.patients.stream().noneMatch(p -> p.owner.equals(user.id)));

		type(add, R.id.edit_id_card, ID_CARD);
		add.findViewById(R.id.patient_bound_card_next).performClick();
		// The dialog appears once the backend has saved the patient, so the store's last patient
		// is the new one.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		Store.Patient patient = store.patients.get(store.patients.size() - 1);
		assertEquals(user.id, patient.owner);
		assertEquals("王芳", patient.name);
		assertEquals(ID_CARD, patient.IDCard);
		assertEquals(phone, patient.phone);

		// "no card bound yet, bind one?" - not now
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(add.isFinishing());
		// The add screen has finished on its own. The list is paused, handed the add screen's
		// result code and intent, and resumed, as when returning from a screen.
		controller.pause();
		shadowOf(list).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		controller.resume();
		// A ProgressDialog is also an AlertDialog, so the wait skips any loading dialog and stops
		// at the question.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("还未绑定就诊卡，是否绑定？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		ListView rows = (ListView) list.findViewById(R.id.list_patient_data);
		// Waiting for exactly one row means the reload that includes the new patient has arrived.
		idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("王芳", ((TextView) row.findViewById(R.id.text_patient_list_name)).getText().toString());
		assertEquals(ID_CARD, ((TextView) row.findViewById(R.id.text_patient_list_id_card)).getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.patient_list_none).getVisibility());
	}

	@Test
	public void changeAndDeletePatient() throws Exception {
		Store.Patient patient = store.addPatient(user.id, "王芳", user.userName, ID_CARD);
		PatientListActivity list = patientList().get();
		ListView rows = (ListView) list.findViewById(R.id.list_patient_data);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.patient_list_single_person_data).performClick();
		PatientPersonDataActivity person = (PatientPersonDataActivity) next(list);
		// The person screen loads the patient from the backend after it opens, so its fields are
		// read only once the name is there.
		idleUntil(() -> text(person, R.id.text_person_name).equals("王芳"));
		assertEquals(user.userName, text(person, R.id.text_person_phone));
		assertEquals(ID_CARD, text(person, R.id.text_person_id_card));

		UpdateInfoActivity name = edit(person, R.id.patient_person_name_linear);
		type(name, R.id.update_name_edit, "王芳芳");
		saved(person, name);
		idleUntil(() -> text(person, R.id.text_person_name).equals("王芳芳"));
		// The store's patient changes as well as the screen.
		assertEquals("王芳芳", patient.name);

		UpdateInfoActivity idCard = edit(person, R.id.patient_person_id_card_linear);
		type(idCard, R.id.update_id_card_edit, "37010219900101123X");
		// An ID number the editor rejects is answered with a toast, and the editor stays open.
		assertEquals("请输入正确的身份证号码", toastAfter(idCard.findViewById(help.huhu.androidframe.R.id._lcaf_navigation_right_button)));
		type(idCard, R.id.update_id_card_edit, "370102199203154564");
		saved(person, idCard);
		idleUntil(() -> text(person, R.id.text_person_id_card).equals("370102199203154564"));
		// The store marks the patient's ID number as changed with the string "1".
		assertEquals("1", patient.idCardChange);
		// the ID number is changed once only
		person.findViewById(R.id.patient_person_id_card_linear).performClick();
		// After that one change the row starts no editor.
		assertNull(shadowOf(person).getNextStartedActivity());

		UpdateInfoActivity phone = edit(person, R.id.patient_person_phone_linear);
		// A phone no user has yet. The code the backend recorded for it in smsCodes is typed back
		// as the verification code.
		String newPhone = Accounts.newPhone(store);
		type(phone, R.id.update_phone_edit, newPhone);
		assertEquals("验证码已发送", toastAfter(phone.findViewById(R.id.update_sms_btn)));
		type(phone, R.id.update_code_edit, store.smsCodes.get(newPhone));
		saved(person, phone);
		idleUntil(() -> text(person, R.id.text_person_phone).equals(newPhone));
		assertEquals(newPhone, patient.phone);

		navigationRight(person);
		// Here the right button means delete. Its confirm button is found on the person screen
		// itself.
		person.findViewById(R.id.alert_confirm_right_btn).performClick();
		idleUntil(person::isFinishing);
		assertTrue(store.patients.stream().noneMatch(p -> p.owner.equals(user.id)));
	}

	@Test
	public void anotherUsersPatientIsNotShown() throws Exception {
		Store.User other = Accounts.registered(store);
		// A patient owned by a different user, with a different ID number, must not reach this
		// user's list.
		store.addPatient(other.id, "李娜", other.userName, "370102199203154564");
		PatientListActivity list = patientList().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.patient_list_none).getVisibility());
	}

	/** Opens the editor of a row of the patient's data. */
	private static UpdateInfoActivity edit(PatientPersonDataActivity person, int row) throws Exception {
		person.findViewById(row).performClick();
		return (UpdateInfoActivity) next(person);
	}

	/** Saves the editor and hands its result back to the patient's data, which loads the patient again. */
	private static void saved(PatientPersonDataActivity person, UpdateInfoActivity editor) {
		navigationRight(editor);
		idleUntil(editor::isFinishing);
		// The editor's own start intent serves as the request intent. Its result code and intent
		// are handed to the data screen, whose reload the callers then wait for.
		shadowOf(person).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}
}
