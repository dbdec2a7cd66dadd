/*
 * Part of the backend stand-in: the patient (就诊人) paths of the mine tab and the hospital cards bound to patients.
 * Every call carries userName/userKey; a user sees and changes only the patients it added.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PatientRoutes {

	/** Code of a refused patient or card call; the app shows its msg. */
	static final int REFUSED = 800;

	private PatientRoutes() {}

	static void register(Backend backend) {
		Store store = backend.store;

		backend.route("/patient/list", call -> {
			synchronized (store) {
				Store.User user = store.user(call);
				List<Map<String, Object>> list = new ArrayList<>();
				for (Store.Patient patient : store.patients) {
					if (patient.owner.equals(user.id)) list.add(patient(patient));
				}
				return list;
			}
		});

		// add: data {name, phone, IDCard, idCardChange:"0"}; change: data {id, name} or {id, IDCard, idCardChange:"1"}
		backend.route("/patient/save", call -> {
			synchronized (store) {
				Store.User user = store.user(call);
				Store.Patient patient;
				if (call.data("id") == null) {
					String name = call.data("name"), phone = call.data("phone"), IDCard = call.data("IDCard");
					if (empty(name) || empty(phone) || empty(IDCard)) throw new Backend.Fail(REFUSED, "就诊人信息不完整");
					patient = store.addPatient(user.id, name, phone, IDCard);
				} else {
					patient = patient(store, user, call.data("id"));
					if (call.data("name") != null) patient.name = call.data("name");
					if (call.data("IDCard") != null) {
						patient.IDCard = call.data("IDCard");
						patient.idCardChange = "1";
					}
				}
				Map<String, Object> reply = new LinkedHashMap<>();
				reply.put("id", patient.id);
				reply.put("idCardArr", cards(patient));
				return reply;
			}
		});

		// data {id}
		backend.route("/patient/get", call -> {
			synchronized (store) {
				Store.Patient patient = patient(store, store.user(call), call.data("id"));
				Map<String, Object> reply = new LinkedHashMap<>();
				reply.put("name", patient.name);
				reply.put("phone", patient.phone);
				reply.put("IDCard", patient.IDCard);
				reply.put("idCardChange", patient.idCardChange);
				return reply;
			}
		});

		// data {id}: the patient goes, and the cards bound to it with it
		backend.route("/patient/del", call -> {
			synchronized (store) {
				store.patients.remove(patient(store, store.user(call), call.data("id")));
				return new LinkedHashMap<>();
			}
		});

		// data {id, telephone, smsCode}: the code is the one /user/smsCode sent to the new number
		backend.route("/patient/changeTel", call -> {
			synchronized (store) {
				Store.Patient patient = patient(store, store.user(call), call.data("id"));
				String telephone = MineRoutes.checkCode(store, call);
				patient.phone = telephone;
				store.smsCodes.remove(telephone);
				return new LinkedHashMap<>();
			}
		});

		// data "<id>" (a bare JSON string): succeeds while the patient has no card bound, so the app offers to bind one
		backend.route("/patient/card/get", call -> {
			synchronized (store) {
				JsonElement id = JsonParser.parseString(call.param("data"));
				Store.Patient patient = patient(store, store.user(call), id.getAsString());
				if (!patient.cards.isEmpty()) throw new Backend.Fail(REFUSED, "已绑定就诊卡");
				return cards(patient);
			}
		});

		// data {patientId, hospitalCode, hospitalName, card}: {} when already bound, else isValid 1 (bound) or 0 (the
		// hospital holds another name or ID number for the card)
		backend.route("/patient/card/save", call -> {
			synchronized (store) {
				Store.Patient patient = patient(store, store.user(call), call.data("patientId"));
				String hospitalCode = call.data("hospitalCode"), number = call.data("card");
				Map<String, Object> reply = new LinkedHashMap<>();
				if (bound(patient, hospitalCode, number) != null) return reply;
				Store.Card record = null;
				for (Store.Card card : store.hospitalCards) {
					if (card.hospitalCode.equals(hospitalCode) && card.card.equals(number)) record = card;
				}
				if (record == null) throw new Backend.Fail(REFUSED, "就诊卡号不存在");
				boolean valid = holds(record, patient);
				if (valid) patient.cards.add(new Store.Card(hospitalCode, record.hospitalName, number));
				reply.put("isValid", valid ? 1 : 0);
				return reply;
			}
		});

		// data {patientId, hospitalCode}: the numbers of the hospital's cards held by the patient's name and ID number
		backend.route("/patient/getCardListByPatient", call -> {
			synchronized (store) {
				Store.Patient patient = patient(store, store.user(call), call.data("patientId"));
				List<String> numbers = new ArrayList<>();
				for (Store.Card card : store.hospitalCards) {
					if (card.hospitalCode.equals(call.data("hospitalCode")) && holds(card, patient)) {
						numbers.add(card.card);
					}
				}
				return numbers;
			}
		});

		// data {patientId, cardIdList:[number], hospitalCode, hospitalName}: binds the cards not bound yet
		backend.route("/patient/card/bulkSave", call -> {
			synchronized (store) {
				Store.Patient patient = patient(store, store.user(call), call.data("patientId"));
				String hospitalCode = call.data("hospitalCode");
				List<Store.Card> add = new ArrayList<>();
				for (JsonElement number : call.json("data").getAsJsonArray("cardIdList")) {
					Store.Card record = null;
					for (Store.Card card : store.hospitalCards) {
						if (card.hospitalCode.equals(hospitalCode) && card.card.equals(number.getAsString())) record = card;
					}
					if (record == null || !holds(record, patient)) {
						throw new Backend.Fail(REFUSED, "就诊卡" + number.getAsString() + "与就诊人信息不符");
					}
					if (bound(patient, hospitalCode, record.card) == null) {
						add.add(new Store.Card(hospitalCode, record.hospitalName, record.card));
					}
				}
				patient.cards.addAll(add);
				return new LinkedHashMap<>();
			}
		});
	}

	/** The patient of this id that the user added. */
	private static Store.Patient patient(Store store, Store.User user, String id) throws Backend.Fail {
		for (Store.Patient patient : store.patients) {
			if (patient.id.equals(id) && patient.owner.equals(user.id)) return patient;
		}
		throw new Backend.Fail(REFUSED, "就诊人不存在");
	}

	/** A patient as /patient/list gives it: id and patientId are the same. */
	private static Map<String, Object> patient(Store.Patient patient) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("id", patient.id);
		item.put("patientId", patient.id);
		item.put("name", patient.name);
		item.put("phone", patient.phone);
		item.put("IDCard", patient.IDCard);
		item.put("idCardArr", cards(patient));
		return item;
	}

	private static List<Map<String, Object>> cards(Store.Patient patient) {
		List<Map<String, Object>> cards = new ArrayList<>();
		for (Store.Card card : patient.cards) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("hospitalName", card.hospitalName);
			item.put("hospitalCode", card.hospitalCode);
			item.put("card", card.card);
			cards.add(item);
		}
		return cards;
	}

	private static Store.Card bound(Store.Patient patient, String hospitalCode, String number) {
		for (Store.Card card : patient.cards) {
			if (card.hospitalCode.equals(hospitalCode) && card.card.equals(number)) return card;
		}
		return null;
	}

	/** Whether the hospital holds the card under the patient's name and ID number. */
	private static boolean holds(Store.Card record, Store.Patient patient) {
		return record.name.equals(patient.name) && record.IDCard.equalsIgnoreCase(patient.IDCard);
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}
}
