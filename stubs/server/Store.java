/*
 * Part of the backend stand-in: the server's state, in memory. Seeded with a few cities and hospitals that agree
 * with the bundled database; runs and tests change it through the calls the app makes (or the setters here).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

	/** A city of the dictionary; pid is the code of the province above it ("0" for a province). */
	public static final class City {
		public String code, name, url, pid;
		public long updatedAt;
		public int state = 1;

		City(String code, String name, String url, String pid, long updatedAt) {
			this.code = code;
			this.name = name;
			this.url = url;
			this.pid = pid;
			this.updatedAt = updatedAt;
		}
	}

	/** A hospital: pCode/pName its city, cityCode/cityName its district. */
	public static final class Hospital {
		public String id, code, name, pCode, pName, cityCode, cityName;
		public long updatedAt;
		public int state = 1;

		Hospital(String id, String code, String name, String pCode, String pName, String cityCode, String cityName,
				long updatedAt) {
			this.id = id;
			this.code = code;
			this.name = name;
			this.pCode = pCode;
			this.pName = pName;
			this.cityCode = cityCode;
			this.cityName = cityName;
			this.updatedAt = updatedAt;
		}
	}

	/** The latest release: lev 0 none, 1 recommended, 2 forced. */
	public static final class Version {
		public String versionName = "2.4", versionNum = "13", lev = "0", title = "", content = "", confirm = "",
				cancel = "", url = "";
	}

	/** Dictionary rows stamped at this time are the ones the bundled database already holds. */
	public static final long BUNDLED_AT = 1483200000000L;

	public final List<City> cities = new ArrayList<>();
	public final List<Hospital> hospitals = new ArrayList<>();
	public volatile Version version = new Version();

	Store() {
		cities.add(new City("370000", "山东省", "", "0", BUNDLED_AT));
		cities.add(new City("370100", "济南市", "", "370000", BUNDLED_AT));
		cities.add(new City("370200", "青岛市", "", "370000", BUNDLED_AT));
		hospitals.add(new Hospital("1", "493916104", "济南市妇幼保健院", "370100", "济南市", "370102", "历下区", BUNDLED_AT));
		hospitals.add(new Hospital("2", "370100002", "济南市第一人民医院", "370100", "济南市", "370103", "市中区", BUNDLED_AT));
		hospitals.add(new Hospital("3", "370200001", "青岛市妇女儿童医院", "370200", "青岛市", "370203", "市北区", BUNDLED_AT));
	}

	/** Adds or changes a city; it is sent to apps whose dictionary is older. */
	public synchronized City putCity(String code, String name, String pid, int state) {
		City city = cities.stream().filter(c -> c.code.equals(code)).findFirst().orElse(null);
		if (city == null) cities.add(city = new City(code, name, "", pid, 0));
		city.name = name;
		city.state = state;
		city.updatedAt = System.currentTimeMillis();
		return city;
	}

	/** Adds or changes a hospital of a city; state 0 tells apps to delete it. */
	public synchronized Hospital putHospital(String id, String code, String name, City city, int state) {
		Hospital hospital = hospitals.stream().filter(h -> h.id.equals(id)).findFirst().orElse(null);
		if (hospital == null) {
			hospitals.add(hospital = new Hospital(id, code, name, city.code, city.name, city.code, city.name, 0));
		}
		hospital.name = name;
		hospital.state = state;
		hospital.updatedAt = System.currentTimeMillis();
		return hospital;
	}

	// ---- mine tab: patients, hospital cards, uploaded files, feedback ----

	/** A card of a hospital; in hospitalCards also the name and ID number the hospital holds for it. */
	public static final class Card {
		public final String hospitalCode, hospitalName, card;
		public String name, IDCard;

		Card(String hospitalCode, String hospitalName, String card) {
			this.hospitalCode = hospitalCode;
			this.hospitalName = hospitalName;
			this.card = card;
		}
	}

	/**
	 * A patient (就诊人) a user added: owner is the user's id; idCardChange "1" once its ID number was changed
	 * (the app offers that change once); cards the hospital cards bound to it.
	 */
	public static final class Patient {
		public final String id, owner;
		public String name, phone, IDCard, idCardChange = "0";
		public final List<Card> cards = new ArrayList<>();

		Patient(String id, String owner) {
			this.id = id;
			this.owner = owner;
		}
	}

	/** A feedback text and the user who sent it. */
	public static final class Feedback {
		public final String userName, content;

		Feedback(String userName, String content) {
			this.userName = userName;
			this.content = content;
		}
	}

	public final List<Patient> patients = new ArrayList<>();
	/** The cards the hospitals hold, with the name and ID number of their holders. */
	public final List<Card> hospitalCards = new ArrayList<>();
	/** Uploaded files by the path the stand-in answered; a GET of the path serves them back. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public final List<Feedback> feedback = new ArrayList<>();
	private int lastPatientId;

	{
		hospitalCard("493916104", "济南市妇幼保健院", "100001", "王芳", "370102199001011231");
		hospitalCard("493916104", "济南市妇幼保健院", "100002", "王芳", "370102199001011231");
		hospitalCard("493916104", "济南市妇幼保健院", "100003", "李娜", "370102199203154564");
		hospitalCard("370100002", "济南市第一人民医院", "200001", "王芳", "370102199001011231");
	}

	private void hospitalCard(String hospitalCode, String hospitalName, String card, String name, String IDCard) {
		Card record = new Card(hospitalCode, hospitalName, card);
		record.name = name;
		record.IDCard = IDCard;
		hospitalCards.add(record);
	}

	/** Adds a patient of the user with the given id. */
	public synchronized Patient addPatient(String owner, String name, String phone, String IDCard) {
		Patient patient = new Patient(String.valueOf(++lastPatientId), owner);
		patient.name = name;
		patient.phone = phone;
		patient.IDCard = IDCard;
		patients.add(patient);
		return patient;
	}
}
