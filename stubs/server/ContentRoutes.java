/*
 * Part of the backend stand-in: the classroom content paths (the pregnancy home, the "more" lists, the weekly-focus
 * detail of a push, read marks, play records, page views), the article pages of the items and their audio.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ContentRoutes {

	private ContentRoutes() {}

	static void register(Backend backend) {
		Store store = backend.store;

		// The home of a pregnancy day: the weekly focus of its week, the daily listen of the day, the topics, the
		// user's read marks and the label colours.
		backend.route("/content/list", call -> {
			Store.User user = store.user(call);
			int day = number(call.data("day"));
			int week = (day + 6) / 7;
			Map<String, Object> reply = new LinkedHashMap<>();
			synchronized (store) {
				reply.put("weeknotice", items(store, user, c -> c.kind.equals(Store.WEEKNOTICE) && c.week == week));
				reply.put("todayListen", items(store, user, c -> c.kind.equals(Store.TODAYLISTEN) && c.day == day));
				reply.put("pregnancy", topics(store, user, Integer.MAX_VALUE));
				reply.put("isRead", reads(store, user, 0));
				List<Map<String, Object>> colours = new ArrayList<>();
				for (Store.LabelColor colour : store.labelColors) {
					Map<String, Object> json = new LinkedHashMap<>();
					json.put("id", colour.id);
					json.put("num", colour.num);
					json.put("color", colour.color);
					json.put("state", colour.state);
					json.put("updatedAt", Routes.format(new Date(colour.updatedAt)));
					colours.add(json);
				}
				reply.put("labelColor", colours);
			}
			return reply;
		});

		// Weekly focus, a page of weekSize weeks ending with limitWeek, latest week first.
		backend.route("/content/weeknotice/list", call -> {
			Store.User user = store.user(call);
			int size = number(call.param("weekSize"));
			int limit = number(call.param("limitWeek"));
			synchronized (store) {
				List<Map<String, Object>> items = items(store, user, c -> c.kind.equals(Store.WEEKNOTICE)
						&& c.week <= limit && c.week > limit - size);
				items.sort(Comparator.comparing((Map<String, Object> json) -> (Integer) json.get("week")).reversed());
				return items;
			}
		});

		// Daily listen, a page of the daySize days before limitDay, latest day first, grouped by day.
		backend.route("/content/todayListen/list", call -> {
			Store.User user = store.user(call);
			int size = number(call.param("daySize"));
			int limit = number(call.param("limitDay"));
			List<Map<String, Object>> days = new ArrayList<>();
			synchronized (store) {
				for (int day = limit - 1; day >= limit - size && day > 0; day--) {
					final int d = day;
					List<Map<String, Object>> items = items(store, user, c -> c.kind.equals(Store.TODAYLISTEN) && c.day == d);
					if (items.isEmpty()) continue;
					Map<String, Object> json = new LinkedHashMap<>();
					json.put("day", day);
					json.put("items", items);
					days.add(json);
				}
			}
			return days;
		});

		// Topics, the limitSize most played.
		backend.route("/content/pregnancy/list", call -> {
			Store.User user = store.user(call);
			int size = number(call.param("limitSize"));
			synchronized (store) {
				return topics(store, user, size);
			}
		});

		// The weekly focus of a week, as a push opens it.
		backend.route("/content/weeknotice/detail", call -> {
			store.user(call);
			int week = number(call.data("week"));
			synchronized (store) {
				Store.Content c = store.contents.stream().filter(i -> i.kind.equals(Store.WEEKNOTICE) && i.week == week)
						.findFirst().orElse(null);
				if (c == null) throw new Backend.Fail(500, "没有第" + week + "周的重点");
				Map<String, Object> reply = new LinkedHashMap<>();
				reply.put("title", c.title);
				reply.put("topImg", c.topImg);
				reply.put("defaultColor", c.defaultColor);
				reply.put("anchorName", c.anchor.name);
				reply.put("detail", c.detail());
				reply.put("audio", c.audio);
				return reply;
			}
		});

		// The user's read marks changed since updateAt.
		backend.route("/content/isRead", call -> {
			Store.User user = store.user(call);
			long since = time(call.data("updateAt"));
			synchronized (store) {
				return reads(store, user, since);
			}
		});

		// A play of an item: counted, and the item is read for the user from now on.
		backend.route("/content/audio/record", call -> {
			Store.User user = store.user(call);
			synchronized (store) {
				Store.Content c = store.content(call.data("contentId"));
				if (c == null) throw new Backend.Fail(500, "no content " + call.data("contentId"));
				c.playCount++;
				store.markRead(user.id, c.id, call.data("contentType"));
			}
			return null;
		});

		// A page view of an item.
		backend.route("/content/stat", call -> {
			Store.User user = store.user(call);
			synchronized (store) {
				if (store.content(call.data("id")) == null) throw new Backend.Fail(500, "no content " + call.data("id"));
				store.pageViews.add(new Store.PageView(user.id, call.data("id"), call.data("type")));
			}
			return null;
		});

		// The article page of an item.
		backend.page("/content/page/", "text/html;charset=UTF-8", path -> {
			Store.Content c = store.content(path.substring("/content/page/".length()));
			return c == null ? null : page(c).getBytes(StandardCharsets.UTF_8);
		});

		// The audio of a track: a second of silence.
		backend.page("/audio/", "audio/wav", path -> {
			Store.Content c = store.content(path.substring("/audio/".length()));
			return c == null || c.audio.isEmpty() ? null : SILENCE;
		});
	}

	private interface Filter {
		boolean test(Store.Content content);
	}

	/** The items the filter takes, in the shape the app reads (§6), with the user's read mark. */
	private static List<Map<String, Object>> items(Store store, Store.User user, Filter filter) {
		return store.contents.stream().filter(filter::test).map(c -> json(store, user, c)).collect(Collectors.toList());
	}

	private static List<Map<String, Object>> topics(Store store, Store.User user, int limit) {
		return store.contents.stream().filter(c -> c.kind.equals(Store.PREGNANCY))
				.sorted(Comparator.comparingInt((Store.Content c) -> c.playCount).reversed()).limit(limit)
				.map(c -> json(store, user, c)).collect(Collectors.toList());
	}

	private static Map<String, Object> json(Store store, Store.User user, Store.Content c) {
		String updatedAt = Routes.format(new Date(c.updatedAt));
		Map<String, Object> json = new LinkedHashMap<>();
		json.put("id", c.id);
		json.put("state", c.state);
		json.put("title", c.title);
		json.put("week", c.week);
		json.put("day", c.day);
		json.put("lowImg", c.lowImg);
		json.put("topImg", c.topImg);
		json.put("defaultColor", c.defaultColor);
		json.put("updatedAt", updatedAt);
		json.put("anchorId", c.anchor.id);
		json.put("anchorName", c.anchor.name);
		json.put("anchorHeadImg", c.anchor.headImg);
		json.put("anchorContent", c.anchor.content);
		json.put("anchorUpdatedAt", updatedAt);
		json.put("contentId", c.id);
		json.put("detail", c.detail());
		json.put("contentUpdatedAt", updatedAt);
		json.put("audioId", c.id);
		json.put("audio", c.audio);
		json.put("duration", c.duration);
		json.put("audioDuration", c.duration);
		json.put("audioUpdatedAt", updatedAt);
		json.put("playCount", c.playCount);
		json.put("isRead", store.isRead(user.id, c) ? "1" : "0");
		if (!c.label.isEmpty()) json.put("label", c.label);
		json.values().removeIf(value -> value == null);
		return json;
	}

	/** The user's read marks set at or after since (ms). */
	private static List<Map<String, Object>> reads(Store store, Store.User user, long since) {
		List<Map<String, Object>> reads = new ArrayList<>();
		for (Store.Read read : store.reads) {
			if (!read.userId.equals(user.id) || read.updatedAt < since) continue;
			Map<String, Object> json = new LinkedHashMap<>();
			json.put("userId", read.userId);
			json.put("contentId", read.contentId);
			json.put("contentType", read.contentType);
			json.put("updatedAt", Routes.format(new Date(read.updatedAt)));
			reads.add(json);
		}
		return reads;
	}

	private static String page(Store.Content c) {
		String title = c.title.replace("'", "");
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + c.title + "</title></head><body>"
				+ "<h1>" + c.title + "</h1><p>" + c.text + "</p>"
				+ "<p><button onclick=\"hhyyapp.shareWXSession('" + title + "', '', location.href)\">微信好友</button>"
				+ "<button onclick=\"hhyyapp.shareWXTimeline('" + title + "', '', location.href)\">朋友圈</button>"
				+ "<button onclick=\"hhyyapp.shareQQSession('" + title + "', '', '', location.href)\">QQ</button>"
				+ "<button onclick=\"hhyyapp.shareQzone('" + title + "', '', '', location.href)\">QQ空间</button></p>"
				+ "</body></html>";
	}

	private static int number(String value) throws Backend.Fail {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new Backend.Fail(500, "not a number: " + value);
		}
	}

	/** The time of a "yyyy-MM-dd HH:mm:ss" field in ms (local time, as the app writes it). */
	private static long time(String date) throws Backend.Fail {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (ParseException | NullPointerException e) {
			throw new Backend.Fail(500, "bad date " + date);
		}
	}

	/** A WAV file: one second of 8 kHz 8-bit mono silence. */
	private static final byte[] SILENCE = wav(8000);

	private static byte[] wav(int samples) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
		int32(out, 36 + samples);
		out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		int32(out, 16);
		int16(out, 1); // PCM
		int16(out, 1); // mono
		int32(out, 8000);
		int32(out, 8000);
		int16(out, 1);
		int16(out, 8);
		out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
		int32(out, samples);
		for (int i = 0; i < samples; i++) out.write(128);
		return out.toByteArray();
	}

	private static void int32(ByteArrayOutputStream out, int value) {
		int16(out, value & 0xffff);
		int16(out, value >>> 16);
	}

	private static void int16(ByteArrayOutputStream out, int value) {
		out.write(value & 0xff);
		out.write((value >>> 8) & 0xff);
	}
}
