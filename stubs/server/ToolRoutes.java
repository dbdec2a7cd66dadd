/*
 * Part of the backend stand-in: the paths of the mine tab's tools (the diary with its pictures, the fetal movement
 * counting sessions) and the shop pages of the service tab's sites.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ToolRoutes {

	/** The app's rule (FetalMoveCountFragment): a session with fewer than 3 valid clicks is abnormal. */
	static final int NORMAL_VALID_CLICKS = 3;

	private ToolRoutes() {}

	static void register(Backend backend) {
		Store store = backend.store;

		// The service sites of Jinan and its Lixia district: their rows reach apps whose dictionary is older, and the
		// shop page of a site is served at its url. Qingdao and its districts have no site.
		store.putCity("370100", "济南市", "370000", 1).url = backend.url() + "/shop/370100";
		store.putCity("370102", "历下区", "370100", 1).url = backend.url() + "/shop/370102";
		backend.page("/shop/", "text/html;charset=utf-8", path -> {
			synchronized (store) {
				for (Store.City city : store.cities) {
					if (city.state == 1 && city.url.equals(backend.url() + path)) {
						return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + city.name + "商城</title></head>"
								+ "<body><h3>" + city.name + "商城</h3></body></html>").getBytes(StandardCharsets.UTF_8);
					}
				}
				return null;
			}
		});
		// the diary pictures /diary/add keeps
		backend.page("/upload/diary/", "image/jpeg", store.files::get);

		// fields offset, rows: one page of the user's entries, newest first, and the number of all of them
		backend.route("/diary/page", call -> {
			synchronized (store) {
				Store.User user = store.user(call);
				List<Store.Diary> mine = new ArrayList<>();
				for (Store.Diary diary : store.diaries) {
					if (diary.userName.equals(user.userName)) mine.add(0, diary);
				}
				int offset = Integer.parseInt(call.param("offset"));
				int rows = Integer.parseInt(call.param("rows"));
				Map<String, Object> page = new LinkedHashMap<>();
				page.put("count", String.valueOf(mine.size()));
				page.put("rows", mine.subList(Math.min(offset, mine.size()), Math.min(offset + rows, mine.size())));
				return page;
			}
		});

		// data {weatherId, feelId, text1}, file parts img1..img4; with where {id} the user's entry of that id is
		// rewritten, else a new entry is added. The pictures are the file parts sent, in slot order.
		backend.route("/diary/add", call -> {
			synchronized (store) {
				Store.User user = store.user(call);
				String id = call.json("where").has("id") ? call.json("where").get("id").getAsString() : null;
				Store.Diary diary;
				if (id == null) {
					diary = new Store.Diary(String.valueOf(++store.diaryIds), user.userName, Routes.format(new Date()));
				} else {
					diary = diary(store, user, id);
				}
				diary.weatherId = call.data("weatherId");
				diary.feelId = call.data("feelId");
				diary.text1 = call.data("text1");
				String[] images = {"", "", "", ""};
				int slot = 0;
				for (int i = 1; i <= 4; i++) {
					byte[] image = call.files.get("img" + i);
					if (image != null) {
						images[slot] = "/upload/diary/" + diary.id + "-" + (store.files.size() + 1) + ".jpg";
						store.files.put(images[slot++], image);
					}
				}
				diary.img1 = images[0];
				diary.img2 = images[1];
				diary.img3 = images[2];
				diary.img4 = images[3];
				if (id == null) store.diaries.add(diary);
				return diary;
			}
		});

		// where {id}
		backend.route("/diary/del", call -> {
			synchronized (store) {
				Store.User user = store.user(call);
				store.diaries.remove(diary(store, user, call.json("where").get("id").getAsString()));
				return null;
			}
		});

		// data {beginTime, endTime, totalClick, validClick}
		backend.route("/quickening/add", call -> {
			synchronized (store) {
				Store.User user = store.user(call);
				store.quickenings.add(new Store.Quickening(user.userName, call.data("beginTime"), call.data("endTime"),
						call.data("totalClick"), call.data("validClick")));
				return null;
			}
		});

		// where {week, pregnancyDate}: the days of that pregnancy week (day 1 is the due date less 279 days) on
		// which the user counted, each with its sessions, the day's valid clicks and whether all were normal
		backend.route("/quickening/list", call -> {
			String week = call.json("where").get("week").getAsString();
			String pregnancyDate = call.json("where").get("pregnancyDate").getAsString();
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			Calendar first = Calendar.getInstance();
			try {
				first.setTime(day.parse(pregnancyDate));
			} catch (ParseException e) {
				throw new Backend.Fail(500, "bad date " + pregnancyDate);
			}
			first.add(Calendar.DAY_OF_YEAR, -279 + 7 * (Integer.parseInt(week) - 1));
			String from = day.format(first.getTime());
			first.add(Calendar.DAY_OF_YEAR, 6);
			String to = day.format(first.getTime());
			synchronized (store) {
				Store.User user = store.user(call);
				Map<String, List<Store.Quickening>> days = new TreeMap<>();
				for (Store.Quickening session : store.quickenings) {
					String date = session.beginTime.substring(0, 10);
					if (session.userName.equals(user.userName) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
						days.computeIfAbsent(date, d -> new ArrayList<>()).add(session);
					}
				}
				List<Map<String, Object>> reply = new ArrayList<>();
				for (Map.Entry<String, List<Store.Quickening>> entry : days.entrySet()) {
					int click = 0;
					boolean normal = true;
					for (Store.Quickening session : entry.getValue()) {
						int valid = Integer.parseInt(session.validClick);
						click += valid;
						normal &= valid >= NORMAL_VALID_CLICKS;
					}
					Map<String, Object> sum = new LinkedHashMap<>();
					sum.put("date", entry.getKey());
					sum.put("click", String.valueOf(click));
					sum.put("isNormal", normal ? "1" : "0");
					sum.put("items", entry.getValue());
					reply.add(sum);
				}
				return reply;
			}
		});
	}

	/** The user's entry of the id; another user's entry, or none, is refused. */
	private static Store.Diary diary(Store store, Store.User user, String id) throws Backend.Fail {
		for (Store.Diary diary : store.diaries) {
			if (diary.id.equals(id) && diary.userName.equals(user.userName)) return diary;
		}
		throw new Backend.Fail(500, "没有这篇日记");
	}
}
