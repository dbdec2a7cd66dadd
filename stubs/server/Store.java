/*
 * Part of the backend stand-in: the server's state, in memory. Seeded with a few cities and hospitals that agree
 * with the bundled database; runs and tests change it through the calls the app makes (or the setters here).
 * Accounts (users, SMS codes, the pending login challenges) start empty: users register through the app.
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

	// ---- accounts ----

	/**
	 * A registered user. userName is the telephone it registered with; password the lowercase sha256 hex the app
	 * sent; userKey the key of its current login (null when logged out). The other fields are those the login
	 * replies carry (null = not set; pregantState 1 pregnant / 2 parenting; babySex 1 unknown / 2 female /
	 * 3 male, always set together with babyBirth "yyyy-MM-dd"; pregnancyDate "yyyy-MM-dd HH:mm:ss" the due date;
	 * hospitals a hospital code, always set together with hospitalName).
	 */
	public static final class User {
		public final String id, userName;
		public String password, userKey, pushAlignKey;
		public String name, telephone, pregnancyDate, hospitals, hospitalName, headImg, cityCode, cityName;
		public Integer pregantState, babySex;
		public String babyBirth, babyBirthDayFormat;

		User(String id, String userName, String password) {
			this.id = id;
			this.userName = userName;
			this.telephone = userName;
			this.password = password;
		}

		/** The user's data as the login replies give it; fields not set are left out. */
		public Map<String, Object> profile() {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("name", name);
			data.put("telephone", telephone);
			data.put("pregnancyDate", pregnancyDate);
			data.put("hospitals", hospitals);
			data.put("hospitalName", hospitalName);
			data.put("headImg", headImg);
			data.put("cityCode", cityCode);
			data.put("cityName", cityName);
			data.put("pregantState", pregantState);
			data.put("babySex", babySex);
			data.put("babyBirth", babyBirth);
			data.put("babyBirthDayFormat", babyBirthDayFormat);
			data.values().removeIf(value -> value == null);
			return data;
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Registered users by user name (telephone). */
	public final Map<String, User> users = new LinkedHashMap<>();
	/** The last SMS code handed out per telephone, until registration or reset uses it. */
	public final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** The serverNum of login step 1 per user name, until step 2 uses it. */
	public final Map<String, String> serverNums = new LinkedHashMap<>();

	/** Adds a user with the sha256 hex of its password. */
	public synchronized User register(String telephone, String password) {
		User user = new User(String.valueOf(users.size() + 1), telephone, password);
		users.put(telephone, user);
		return user;
	}

	/** Starts a new login of the user: a fresh userKey (the old one stops working) and push alias. */
	public synchronized User login(User user) {
		user.userKey = hex(16);
		user.pushAlignKey = hex(8);
		return user;
	}

	/**
	 * The user whose userName/userKey pair the call carries (as form fields); a pair the stand-in does not hold is
	 * refused with code 708, which the app answers by opening the login screen.
	 */
	public synchronized User user(Backend.Call call) throws Backend.Fail {
		User user = users.get(call.param("userName"));
		String key = call.param("userKey");
		if (user == null || user.userKey == null || !user.userKey.equals(key)) {
			throw new Backend.Fail(708, "登录已失效，请重新登录");
		}
		return user;
	}


	// ---- tools: diary entries, fetal movement counting sessions ----

	/**
	 * A diary entry of a user: createdAt "yyyy-MM-dd HH:mm:ss", weatherId/feelId the keys of its weather and mood
	 * icons, text1 its text, img1..img4 the paths its pictures are served at ("" for an empty slot).
	 */
	public static final class Diary {
		public final String id, userName, createdAt;
		public String weatherId, feelId, text1, img1 = "", img2 = "", img3 = "", img4 = "";

		Diary(String id, String userName, String createdAt) {
			this.id = id;
			this.userName = userName;
			this.createdAt = createdAt;
		}
	}

	/** A fetal movement counting session of a user, as the app sent it ("yyyy-MM-dd HH:mm:ss", counts). */
	public static final class Quickening {
		public final String userName, beginTime, endTime, totalClick, validClick;

		Quickening(String userName, String beginTime, String endTime, String totalClick, String validClick) {
			this.userName = userName;
			this.beginTime = beginTime;
			this.endTime = endTime;
			this.totalClick = totalClick;
			this.validClick = validClick;
		}
	}

	/** Diary entries, oldest first; the id of the next one is diaryIds + 1. */
	public final List<Diary> diaries = new ArrayList<>();
	int diaryIds;
	public final List<Quickening> quickenings = new ArrayList<>();
	/** Uploaded files by the path the stand-in answered. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();

	/** n random bytes as lowercase hex. */
	static String hex(int n) {
		byte[] bytes = new byte[n];
		RANDOM.nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) hex.append(String.format("%02x", b));
		return hex.toString();
	}

	/** A random string of n digits. */
	static String digits(int n) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < n; i++) digits.append(RANDOM.nextInt(10));
		return digits.toString();
	}
}
