/*
 * Drives the bind-card screen against the backend store. The setup logs a user in, gives that user
 * a hospital, adds one patient and opens the bind screen from that patient's row, so each test
 * starts on the same screen. bindCardByNumber tries an empty number, a card the hospital holds for
 * someone else, an unknown number and a matching one, and checks what reaches the patient's cards
 * after each. hospitalsCardsBoundInBulk picks the hospital instead and accepts the dialog that
 * offers every card the hospital holds. Store users are changed only while holding the store's
 * lock, because the app's requests read the same objects.
 */
package help.huhu.hhyy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.account.Accounts;
import help.huhu.hhyy.check.activity.ChooseHospitalActivity;
import help.huhu.hhyy.my.patient.PatientBoundCardActivity;
import help.huhu.hhyy.my.patient.PatientListActivity;
import help.huhu.hhyy.utils.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/**
 * Cards: a patient's hospital card bound by its number (refused as isValid 0 says when the hospital holds another
 * name or ID number for it), and the cards a hospital holds for the patient offered and bound in bulk.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest extends MineTest {

	private Store store;
	/**
	 * The store's own patient object, so cards the app binds through the backend show up in it
	 * without reloading.
	 */
	private Store.Patient patient;
	private PatientBoundCardActivity bind;

	/** A user of the hospital 493916104 with the patient 王芳, on the bind-card screen opened from her row. */
	@Before
	public void openBindCard() throws Exception {
		store = backend().store;
		Store.User user = Accounts.loggedIn(store);
		synchronized (store) {
			user.hospitals = "493916104";
			user.hospitalName = "济南市妇幼保健院";
		}
		// Reruns the auto-login so the hospital written above reaches the app before the bind
		// screen reads it.
		refreshed(user);
		patient = store.addPatient(user.id, "王芳", user.userName, PatientsTest.ID_CARD);
		PatientListActivity list = PatientsTest.patientList().get();
		ListView rows = (ListView) list.findViewById(R.id.list_patient_data);
		// The only patient is row 0. Its view is built from the adapter and its add-card button
		// clicked, which starts the bind screen that next then takes.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.add_patient_card_click).performClick();
		bind = (PatientBoundCardActivity) next(list);
	}

	@Test
	public void bindCardByNumber() {
		assertEquals("济南市妇幼保健院", text(bind, R.id.text_bound_hospital));
		// With the number still empty, confirm is answered only with the no-number toast.
		assertEquals(app.getString(R.string.patient_no_write_card_num), toastAfter(bind.findViewById(R.id.patient_confirm)));

		// the hospital holds card 100003 for 李娜
		type(bind, R.id.edit_patient_card, "100003");
		bind.findViewById(R.id.patient_confirm).performClick();
		// The mismatch alert appears only after the backend answers, so the test waits until its
		// title view exists before reading it.
		idleUntil(() -> bind.findViewById(R.id.alert_title_txt) != null);
		assertEquals("就诊卡信息不匹配！", text(bind, R.id.alert_title_txt));
		assertTrue(patient.cards.isEmpty());
		// Cancelling the alert keeps the screen open, so another number can be typed.
		bind.findViewById(R.id.alert_cancel_left_btn).performClick();
		assertFalse(bind.isFinishing());

		type(bind, R.id.edit_patient_card, "999999");
		// A number the hospital does not hold gets its own toast rather than the mismatch alert.
		assertEquals(app.getString(R.string.patient_card_num_not_exit), toastAfter(bind.findViewById(R.id.patient_confirm)));

		type(bind, R.id.edit_patient_card, "100001");
		bind.findViewById(R.id.patient_confirm).performClick();
		// The screen finishes once the card is bound, so waiting on isFinishing ensures the
		// store's write has happened before the checks.
		idleUntil(bind::isFinishing);
		assertEquals(List.of("100001"), numbers());
		assertEquals("济南市妇幼保健院", patient.cards.get(0).hospitalName);
	}

	@Test
	public void hospitalsCardsBoundInBulk() throws Exception {
		bind.findViewById(R.id.text_bound_hospital).performClick();
		// The hospital row starts the picker for a result, and its intent is kept to hand the
		// chosen hospital back.
		ShadowActivity.IntentForResult choose = shadowOf(bind).getNextStartedActivityForResult();
		assertEquals(ChooseHospitalActivity.class.getName(), choose.intent.getComponent().getClassName());
		// the hospital picker hands back the hospital chosen
		shadowOf(bind).receiveResult(choose.intent, 1, new Intent()
				.putExtra("hospitalName", "济南市妇幼保健院").putExtra("hospitalCode", "493916104"));
		// Receiving a hospital makes the app ask the backend for the patient's cards there, and
		// the offer dialog exists only once that answer arrives.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);

		CustomDialog offer = (CustomDialog) ShadowDialog.getLatestDialog();
		// The store holds two cards for this patient at this hospital. The dialog counts them and
		// lists them one per line, in store order.
		assertEquals("检测到你有2张就诊卡：", ((TextView) offer.findViewById(R.id.alert_card_count_txt)).getText().toString());
		assertEquals("100001\n100002", ((TextView) offer.findViewById(R.id.alert_content_txt)).getText().toString());
		// The neutral button binds every offered card in one go.
		offer.findViewById(R.id.neutralButton).performClick();
		idleUntil(bind::isFinishing);
		assertEquals(List.of("100001", "100002"), numbers());
	}

	/**
	 * Collects the patient's card numbers in stored order, so the assertions also check the order.
	 */
	private List<String> numbers() {
		List<String> numbers = new ArrayList<>();
		for (Store.Card card : patient.cards) numbers.add(card.card);
		return numbers;
	}
}
