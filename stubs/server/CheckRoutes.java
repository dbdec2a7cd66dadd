/*
 * Part of the backend stand-in: the check tab's paths (carousel, check reminders, check reports, a hospital's
 * pictures and doctors, doctor booking and the user's orders) and the H5 pages its screens open.
 */
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CheckRoutes {

	private CheckRoutes() {}

	static void register(Backend backend) {
		Store store = backend.store;

		// the check tab's carousel: [{id, img, updatedAt}]
		backend.route("/manage/carousel/pic/list", call -> {
			synchronized (store) {
				store.user(call);
				return new ArrayList<>(store.carousel);
			}
		});

		// the antenatal check schedule: [{id, time, weeks, notice, items[{name}], createdAt, updatedAt}]
		backend.route("/antenatalcare_notice/list", call -> {
			synchronized (store) {
				store.user(call);
				return new ArrayList<>(store.checkNotices);
			}
		});

		// data {patientId}: the reports of the user's patient [{id, date, content}]
		backend.route("/antenatalcare_check/list", call -> {
			String patientId = call.data("patientId");
			List<Map<String, Object>> reports = new ArrayList<>();
			synchronized (store) {
				Store.User user = store.user(call);
				boolean own = store.patients.stream().anyMatch(p -> p.id.equals(patientId) && p.owner.equals(user.id));
				for (Store.CheckReport report : store.checkReports) {
					if (own && report.patientId.equals(patientId)) {
						reports.add(fields("id", report.id, "date", report.date, "content", report.content));
					}
				}
			}
			return reports;
		});

		// data {hospital: code}: the hospital's album [{img}]
		backend.route("/hospital/pic", call -> {
			String hospital = call.data("hospital");
			List<Map<String, Object>> pics = new ArrayList<>();
			synchronized (store) {
				store.user(call);
				for (Store.HospitalPic pic : store.hospitalPics) {
					if (pic.hospitalCode.equals(hospital)) pics.add(fields("img", pic.img));
				}
			}
			return pics;
		});

		// data {hospital: code}: the hospital's doctors [{id, name, post, office, headImg}]
		backend.route("/hospital/doctor/list", call -> {
			String hospital = call.data("hospital");
			List<Map<String, Object>> doctors = new ArrayList<>();
			synchronized (store) {
				store.user(call);
				for (Store.Doctor doctor : store.doctors) {
					if (doctor.hospitalCode.equals(hospital)) {
						doctors.add(fields("id", doctor.id, "name", doctor.name, "post", doctor.post, "office", doctor.office,
								"headImg", doctor.headImg));
					}
				}
			}
			return doctors;
		});

		// data {hospitalCode}: the hospital's doctors open for booking [{id, name, post, intro, headImg}]
		backend.route("/doctor_appoint/list", call -> {
			String hospital = call.data("hospitalCode");
			List<Map<String, Object>> doctors = new ArrayList<>();
			synchronized (store) {
				store.user(call);
				for (Store.Doctor doctor : store.doctors) {
					if (doctor.appoint && doctor.hospitalCode.equals(hospital)) {
						doctors.add(fields("id", doctor.id, "name", doctor.name, "post", doctor.post, "intro", doctor.intro,
								"headImg", doctor.headImg));
					}
				}
			}
			return doctors;
		});

		// the user's orders [{id, doctorName, post, status, headImg}]
		backend.route("/doctor_order/list", call -> {
			List<Map<String, Object>> orders = new ArrayList<>();
			synchronized (store) {
				Store.User user = store.user(call);
				for (Store.DoctorOrder order : store.doctorOrders) {
					if (order.userName.equals(user.userName)) {
						Store.Doctor doctor = store.doctor(order.doctorId);
						orders.add(fields("id", order.id, "doctorName", doctor.name, "post", doctor.post, "status", order.status,
								"headImg", doctor.headImg));
					}
				}
			}
			return orders;
		});

		// ---- pages (GET) ----

		// WebActivity from=doctor: /hospital/doctor/detail/{id}
		backend.page("/hospital/doctor/detail/", HTML, target -> {
			Store.Doctor doctor = store.doctor(request(target).path.substring("/hospital/doctor/detail/".length()));
			return doctor == null ? null : page(doctor.name, "<h1>" + doctor.name + "</h1><p>" + doctor.post + " ["
					+ doctor.office + "]</p><p>" + doctor.intro + "</p>");
		});

		// WebActivity from=checkdetail: ?id&patientId&hospital
		backend.page("/antenatalcare_check/detail", HTML, target -> {
			Backend.Call call = request(target);
			synchronized (store) {
				for (Store.CheckReport report : store.checkReports) {
					if (report.id.equals(call.param("id")) && report.patientId.equals(call.param("patientId"))
							&& report.hospitalCode.equals(call.param("hospital"))) {
						return page("产检详情", "<h1>" + report.date + "</h1><p>" + report.content + "</p>");
					}
				}
			}
			return null;
		});

		// AppointmentWebActivity: the booking page of a doctor, ?id&userName&userKey; pays through the hhyyapp bridge
		backend.page("/doctor_appoint/detail", HTML, target -> {
			Backend.Call call = request(target);
			synchronized (store) {
				Store.Doctor doctor = store.doctor(call.param("id"));
				if (user(store, call) == null || doctor == null || !doctor.appoint) return null;
				return page("预约" + doctor.name, "<h1>" + doctor.name + "</h1><p>" + doctor.post + "</p><p>" + doctor.intro
						+ "</p>" + pay("doctor=" + doctor.id));
			}
		});

		// AppointmentWebActivity: an order of the user, ?id&userName&userKey
		backend.page("/doctor_order/detail", HTML, target -> {
			Backend.Call call = request(target);
			synchronized (store) {
				Store.User user = user(store, call);
				for (Store.DoctorOrder order : store.doctorOrders) {
					if (user != null && order.id.equals(call.param("id")) && order.userName.equals(user.userName)) {
						Store.Doctor doctor = store.doctor(order.doctorId);
						return page("预约单", "<h1>" + doctor.name + "</h1><p>" + doctor.post + "</p><p>" + order.status + "</p>"
								+ pay("order=" + order.id));
					}
				}
			}
			return null;
		});
	}

	private static final String HTML = "text/html;charset=UTF-8";

	/** A page's request as a call: its path and the fields of its query. */
	private static Backend.Call request(String target) {
		int query = target.indexOf('?');
		Backend.Call call = new Backend.Call(query < 0 ? target : target.substring(0, query));
		if (query >= 0) {
			for (String pair : target.substring(query + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					call.params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return call;
	}

	/** The user whose userName/userKey the page's query carries; null for a pair the stand-in does not hold. */
	private static Store.User user(Store store, Backend.Call call) {
		try {
			return store.user(call);
		} catch (Backend.Fail fail) {
			return null;
		}
	}

	/** The pay buttons of the booking pages (for the order given) and the answers the app hands back to them. */
	private static String pay(String order) {
		return "<p id=\"result\"></p>"
				+ "<button onclick=\"hhyyapp.weChatPay('1900000109','" + order + "','Sign=WXPay','" + Store.hex(8) + "','"
				+ System.currentTimeMillis() / 1000 + "','" + Store.hex(16) + "')\">微信支付</button>"
				+ "<button onclick=\"hhyyapp.aLiPay('" + order + "')\">支付宝支付</button>"
				+ "<script>"
				+ "function show(t){document.getElementById('result').textContent=t;}"
				+ "function onWeChatPayResponse(code,str){show(code==0?'支付成功':'未支付 '+code);}"
				+ "function onALiPayResponse(status,result,memo){show(status=='9000'?'支付成功':'未支付 '+status);}"
				+ "function onGoBack(){hhyyapp.close();}"
				+ "</script>";
	}

	private static byte[] page(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** A reply object of the given name/value pairs, in order. */
	private static Map<String, Object> fields(Object... pairs) {
		Map<String, Object> fields = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) fields.put((String) pairs[i], pairs[i + 1]);
		return fields;
	}
}
