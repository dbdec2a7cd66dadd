/*
 * Part of the backend stand-in: the server's state, in memory. Seeded with a few cities and hospitals that agree
 * with the bundled database; runs and tests change it through the calls the app makes (or the setters here).
 * Accounts (users, SMS codes, the pending login challenges) start empty: users register through the app.
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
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

	/**
	 * A hospital: cityCode/cityName its city (the app lists hospitals by city, the cities of a province together),
	 * pCode/pName the place above it (the province in the seed rows).
	 */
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
		hospitals.add(new Hospital("1", "493916104", "济南市妇幼保健院", "370000", "山东省", "370100", "济南市", BUNDLED_AT));
		hospitals.add(new Hospital("2", "370100002", "济南市第一人民医院", "370000", "山东省", "370100", "济南市", BUNDLED_AT));
		hospitals.add(new Hospital("3", "370200001", "青岛市妇女儿童医院", "370000", "山东省", "370200", "青岛市", BUNDLED_AT));
		seedContent();
		seedParenting();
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

	// ---- check tab: carousel, check reminders, check reports, hospital pictures and doctors, doctor orders ----

	/** A carousel picture of the check tab; img is a path on the app's host. */
	public static final class CarouselPic {
		public String id, img, updatedAt;

		CarouselPic(String id, String img, String updatedAt) {
			this.id = id;
			this.img = img;
			this.updatedAt = updatedAt;
		}
	}

	/**
	 * An antenatal check of the schedule: time its order, weeks the pregnancy weeks it falls in ("6-8", "37"),
	 * notice what to mind, items the examinations ({name}).
	 */
	public static final class CheckNotice {
		public String id, time, weeks, notice, createdAt, updatedAt;
		public List<Map<String, String>> items = new ArrayList<>();

		CheckNotice(String time, String weeks, String notice, String... items) {
			this.id = time;
			this.time = time;
			this.weeks = weeks;
			this.notice = notice;
			this.createdAt = this.updatedAt = "2017-01-01 00:00:00";
			for (String item : items) this.items.add(Collections.singletonMap("name", item));
		}
	}

	/** A check report of a patient from a hospital; date "yyyy-MM-dd". */
	public static final class CheckReport {
		public String id, patientId, hospitalCode, date, content;
	}

	/** A picture of a hospital's album; img is a path on the picture hosts. */
	public static final class HospitalPic {
		public String hospitalCode, img;

		HospitalPic(String hospitalCode, String img) {
			this.hospitalCode = hospitalCode;
			this.img = img;
		}
	}

	/** A doctor of a hospital; appoint: open for booking (the caesarean doctor list). */
	public static final class Doctor {
		public String id, hospitalCode, name, post, office, intro, headImg;
		public boolean appoint;

		Doctor(String id, String hospitalCode, String name, String post, String office, String intro, boolean appoint) {
			this.id = id;
			this.hospitalCode = hospitalCode;
			this.name = name;
			this.post = post;
			this.office = office;
			this.intro = intro;
			this.headImg = "/doctor/" + id + ".jpg";
			this.appoint = appoint;
		}
	}

	/** A user's booking of a doctor; status as the order list shows it. */
	public static final class DoctorOrder {
		public String id, userName, doctorId, status;
	}

	public final List<CarouselPic> carousel = new ArrayList<>();
	public final List<CheckNotice> checkNotices = new ArrayList<>();
	public final List<CheckReport> checkReports = new ArrayList<>();
	public final List<HospitalPic> hospitalPics = new ArrayList<>();
	public final List<Doctor> doctors = new ArrayList<>();
	public final List<DoctorOrder> doctorOrders = new ArrayList<>();

	{
		carousel.add(new CarouselPic("1", "/upload/carousel/1.jpg", "2017-01-01 00:00:00"));
		carousel.add(new CarouselPic("2", "/upload/carousel/2.jpg", "2017-01-01 00:00:00"));
		checkNotices.add(new CheckNotice("1", "6-8", "确认宫内妊娠，空腹抽血", "B超", "血常规", "尿常规"));
		checkNotices.add(new CheckNotice("2", "11-13", "建档，做NT检查", "NT检查", "建档", "血常规", "肝肾功能"));
		checkNotices.add(new CheckNotice("3", "15-20", "唐氏筛查需空腹", "唐氏筛查", "血常规", "尿常规"));
		checkNotices.add(new CheckNotice("4", "20-24", "大排畸检查，提前预约", "系统B超", "血常规", "尿常规"));
		checkNotices.add(new CheckNotice("5", "24-28", "糖耐量检查前空腹8小时", "糖耐量试验", "血常规", "尿常规"));
		checkNotices.add(new CheckNotice("6", "28-30", "注意胎动", "B超", "血常规", "尿常规"));
		checkNotices.add(new CheckNotice("7", "30-32", "注意血压", "血常规", "尿常规", "水肿检查"));
		checkNotices.add(new CheckNotice("8", "32-34", "注意胎位", "B超", "尿常规"));
		checkNotices.add(new CheckNotice("9", "34-36", "开始胎心监护", "胎心监护", "尿常规"));
		checkNotices.add(new CheckNotice("10", "37", "准备待产包", "胎心监护", "B超"));
		checkNotices.add(new CheckNotice("11", "38", "每周产检一次", "胎心监护", "尿常规"));
		checkNotices.add(new CheckNotice("12", "39", "留意临产征兆", "胎心监护", "B超"));
		checkNotices.add(new CheckNotice("13", "40", "超过预产期需住院观察", "胎心监护", "B超"));
		for (int i = 1; i <= 4; i++) hospitalPics.add(new HospitalPic("493916104", "/hospital/493916104/" + i + ".jpg"));
		hospitalPics.add(new HospitalPic("370100002", "/hospital/370100002/1.jpg"));
		doctors.add(new Doctor("1", "493916104", "王丽", "主任医师", "产科", "擅长高危妊娠、剖宫产", true));
		doctors.add(new Doctor("2", "493916104", "李静", "副主任医师", "产科", "擅长围产期保健", true));
		doctors.add(new Doctor("3", "493916104", "赵敏", "主治医师", "妇科", "", false));
		doctors.add(new Doctor("4", "370100002", "孙红", "主任医师", "产科", "擅长妊娠合并症", false));
	}

	/** Adds a check report of a patient from a hospital. */
	public synchronized CheckReport addCheckReport(String patientId, String hospitalCode, String date, String content) {
		CheckReport report = new CheckReport();
		report.id = String.valueOf(checkReports.size() + 1);
		report.patientId = patientId;
		report.hospitalCode = hospitalCode;
		report.date = date;
		report.content = content;
		checkReports.add(report);
		return report;
	}

	/** Adds a booking of the doctor for the user. */
	public synchronized DoctorOrder addDoctorOrder(String userName, String doctorId, String status) {
		DoctorOrder order = new DoctorOrder();
		order.id = String.valueOf(doctorOrders.size() + 1);
		order.userName = userName;
		order.doctorId = doctorId;
		order.status = status;
		doctorOrders.add(order);
		return order;
	}

	public synchronized Doctor doctor(String id) {
		return doctors.stream().filter(d -> d.id.equals(id)).findFirst().orElse(null);
	}

	// ---- accounts ----

	/**
	 * A registered user. userName is the telephone it logs in with (/user/resetTel changes it); password the
	 * lowercase sha256 hex the app sent; userKey the key of its current login (null when logged out). The other
	 * fields are those the login replies carry (null = not set; pregantState 0 no stage yet / 1 pregnant /
	 * 2 parenting; babySex 1 unknown / 2 female / 3 male, always set together with babyBirth "yyyy-MM-dd", "" while
	 * no birthday is given: a new user has babySex 1 and babyBirth "", as the app's login needs them to build the
	 * user's baby data; pregnancyDate "yyyy-MM-dd HH:mm:ss" the due date; hospitals a hospital code, always set
	 * together with hospitalName). babyBirthDayFormat, the baby's age, is computed from babyBirth
	 * (ProfileRoutes.babyAge).
	 */
	public static final class User {
		public final String id;
		public String userName;
		public String password, userKey, pushAlignKey;
		public String name, telephone, pregnancyDate, hospitals, hospitalName, headImg, cityCode, cityName;
		public Integer pregantState = 0, babySex = 1;
		public String babyBirth = "";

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
			data.put("babyBirthDayFormat", ProfileRoutes.babyAge(babyBirth));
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

	// ---- classroom content (ContentRoutes) ----

	/** Kinds of classroom content, as the app names them in read marks, play records and page views. */
	public static final String WEEKNOTICE = "weeknotice", TODAYLISTEN = "todaylisten", PREGNANCY = "pregnancy";

	/** An author (anchor) of content items. */
	public static final class Anchor {
		public final String id, name, headImg, content;

		Anchor(String id, String name, String headImg, String content) {
			this.id = id;
			this.name = name;
			this.headImg = headImg;
			this.content = content;
		}
	}

	/**
	 * A classroom content item: a weekly focus (kind weeknotice, one per pregnancy week), a daily listen (todaylisten,
	 * one per pregnancy day) or a topic (pregnancy); or of the parenting classroom (ParentingRoutes): an expert say
	 * (expertsay) or a mother listen (motherlisten), each shown from its showTime on (ms), or a parenting topic
	 * (postpartum) with its subTitle. Ids are unique over all kinds; audio is the id of its track (empty: none);
	 * its article page is served at detail().
	 */
	public static final class Content {
		public final String id, kind;
		public String title, subTitle, lowImg, topImg, defaultColor = "#ff5c5c", audio = "", text;
		public int week, day, duration, playCount, state = 1;
		public long showTime;
		public Anchor anchor;
		public long updatedAt = BUNDLED_AT;
		public final List<String> label = new ArrayList<>();

		Content(String id, String kind) {
			this.id = id;
			this.kind = kind;
		}

		/** Path of the article page. */
		public String detail() {
			return "/content/page/" + id;
		}
	}

	/** A colour of weekly-focus labels; num its order. */
	public static final class LabelColor {
		public final String id, color;
		public final int num;
		public int state = 1;
		public long updatedAt = BUNDLED_AT;

		LabelColor(String id, int num, String color) {
			this.id = id;
			this.num = num;
			this.color = color;
		}
	}

	/** A user's read mark of an item: set by a play record, sent back by /content/isRead and with each item. */
	public static final class Read {
		public final String userId, contentId, contentType;
		public long updatedAt;

		Read(String userId, String contentId, String contentType, long updatedAt) {
			this.userId = userId;
			this.contentId = contentId;
			this.contentType = contentType;
			this.updatedAt = updatedAt;
		}
	}

	/** A page view the app reported (/content/stat). */
	public static final class PageView {
		public final String userId, id, type;

		PageView(String userId, String id, String type) {
			this.userId = userId;
			this.id = id;
			this.type = type;
		}
	}

	public final List<Anchor> anchors = new ArrayList<>();
	public final List<Content> contents = new ArrayList<>();
	public final List<LabelColor> labelColors = new ArrayList<>();
	public final List<Read> reads = new ArrayList<>();
	public final List<PageView> pageViews = new ArrayList<>();

	private void seedContent() {
		anchors.add(new Anchor("1", "王医生", "/content/img/anchor1.png", "产科主任医师"));
		anchors.add(new Anchor("2", "李老师", "/content/img/anchor2.png", "胎教老师"));
		labelColors.add(new LabelColor("1", 1, "#ff8a80"));
		labelColors.add(new LabelColor("2", 2, "#82b1ff"));
		labelColors.add(new LabelColor("3", 3, "#ffd180"));
		String[] labels = {"营养", "产检", "运动", "心情"};
		for (int week = 1; week <= 40; week++) {
			Content c = new Content(String.valueOf(1000 + week), WEEKNOTICE);
			c.title = "孕" + week + "周重点";
			c.week = week;
			c.lowImg = "/content/img/" + c.id + "_low.png";
			c.topImg = "/content/img/" + c.id + "_top.png";
			c.anchor = anchors.get(0);
			c.audio = c.id;
			c.duration = 180;
			c.label.add(labels[week % labels.length]);
			c.label.add(labels[(week + 1) % labels.length]);
			c.text = "孕" + week + "周要注意的事。";
			contents.add(c);
		}
		for (int day = 1; day <= 280; day++) {
			Content c = new Content(String.valueOf(2000 + day), TODAYLISTEN);
			c.title = "第" + day + "天的胎教故事";
			c.day = day;
			c.week = (day + 6) / 7;
			c.topImg = "/content/img/" + c.id + "_top.png";
			c.anchor = anchors.get(1);
			c.audio = c.id;
			c.duration = 120;
			c.text = "第" + day + "天的故事。";
			contents.add(c);
		}
		String[] topics = {"孕期饮食", "孕期运动", "产检须知", "分娩准备", "孕期心理", "母乳喂养"};
		for (int i = 0; i < topics.length; i++) {
			Content c = new Content(String.valueOf(3001 + i), PREGNANCY);
			c.title = topics[i];
			c.lowImg = "/content/img/" + c.id + "_low.png";
			c.topImg = "/content/img/" + c.id + "_top.png";
			c.anchor = anchors.get(i % anchors.size());
			c.playCount = 10 * (topics.length - i);
			c.text = topics[i] + "的文章。";
			contents.add(c);
		}
	}

	/** The item with this id, or null. */
	public synchronized Content content(String id) {
		return contents.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
	}

	/** Whether the user has a read mark of the item. */
	public synchronized boolean isRead(String userId, Content content) {
		return reads.stream().anyMatch(r -> r.userId.equals(userId) && r.contentId.equals(content.id));
	}

	/** Marks the item read for the user, now (a later mark of the same item replaces its time). */
	public synchronized Read markRead(String userId, String contentId, String contentType) {
		Read read = reads.stream().filter(r -> r.userId.equals(userId) && r.contentId.equals(contentId)
				&& r.contentType.equals(contentType)).findFirst().orElse(null);
		if (read == null) reads.add(read = new Read(userId, contentId, contentType, 0));
		read.updatedAt = System.currentTimeMillis() / 1000 * 1000;
		return read;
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
	/** Uploaded files by the path the stand-in answered (served back on GET of the path). */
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

	// ---- parenting classroom (ParentingRoutes): carousel pictures, expert says, mother listens, topics ----

	/** Kinds of the parenting classroom's content, as the app names them in read marks, play records and views. */
	public static final String EXPERTSAY = "expertsay", MOTHERLISTEN = "motherlisten", POSTPARTUM = "postpartum";

	/** A picture of the parenting home's carousel: img the path of its image, page the path of the page it opens. */
	public static final class Picture {
		public final String id;
		public String img, title, page;
		public long updatedAt;
		public int state = 1;

		Picture(String id) {
			this.id = id;
		}
	}

	public final List<Picture> pictures = new ArrayList<>();

	/** Local midnight starting the day so many days after today (before it when negative), in ms. */
	public static long day(int days) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DATE, days);
		return day.getTimeInMillis();
	}

	private void seedParenting() {
		Anchor doctor = new Anchor("3", "张医生", "/content/img/anchor3.png", "儿科主任医师");
		Anchor teacher = new Anchor("4", "陈老师", "/content/img/anchor4.png", "育婴师");
		anchors.add(doctor);
		anchors.add(teacher);
		String[] pictureTitles = {"新手爸妈课堂", "宝宝辅食大全", "疫苗接种时间表"};
		for (int i = 0; i < pictureTitles.length; i++) {
			Picture picture = new Picture(String.valueOf(i + 1));
			picture.title = pictureTitles[i];
			picture.img = "/content/img/pic" + picture.id + ".png";
			picture.page = "/content/pic/" + picture.id;
			// the first is the newest
			picture.updatedAt = BUNDLED_AT - i * 3600_000L;
			pictures.add(picture);
		}
		// One expert say and one mother listen a day, for the 35 days up to yesterday, and one more put out tomorrow.
		for (int n = 1; n <= 36; n++) {
			long shown = day(n <= 35 ? n - 36 : 1);
			Content expert = parenting(String.valueOf(4000 + n), EXPERTSAY, "专家说第" + n + "期", doctor, shown);
			expert.playCount = 100 + n;
			Content listen = parenting(String.valueOf(5000 + n), MOTHERLISTEN, "妈妈听第" + n + "期", teacher, shown);
			listen.audio = listen.id;
			listen.duration = 150;
			listen.playCount = 200 + n;
		}
		String[] topics = {"新生儿护理", "母乳喂养", "宝宝辅食", "宝宝睡眠", "宝宝湿疹", "预防接种", "宝宝发烧", "早期教育",
				"产后恢复", "宝宝出牙"};
		for (int i = 0; i < topics.length; i++) {
			Content topic = parenting(String.valueOf(6001 + i), POSTPARTUM, topics[i], doctor, 0);
			topic.subTitle = topics[i] + "的要点";
			topic.lowImg = "/content/img/" + topic.id + "_low.png";
			topic.playCount = 300 - 10 * i;
		}
	}

	private Content parenting(String id, String kind, String title, Anchor anchor, long showTime) {
		Content c = new Content(id, kind);
		c.title = title;
		c.topImg = "/content/img/" + id + "_top.png";
		c.anchor = anchor;
		c.showTime = showTime;
		c.text = title + "的文章。";
		contents.add(c);
		return c;
	}

	/**
	 * Puts out a new item of a parenting kind, with the next free id and the author of its kind, shown from showTime
	 * on (expert says and mother listens).
	 */
	public synchronized Content publish(String kind, String title, long showTime) {
		int last = contents.stream().mapToInt(c -> Integer.parseInt(c.id)).max().orElse(0);
		Content same = contents.stream().filter(c -> c.kind.equals(kind)).findFirst().orElseThrow();
		Content c = parenting(String.valueOf(last + 1), kind, title, same.anchor, showTime);
		if (kind.equals(MOTHERLISTEN)) {
			c.audio = c.id;
			c.duration = same.duration;
		}
		return c;
	}

	// ---- app update: release packages ----

	/** The release packages by the path of their download URL (Version.url), served on GET. */
	public final Map<String, byte[]> releases = new ConcurrentHashMap<>();
}
