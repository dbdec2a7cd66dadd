/*
 * Part of the backend stand-in: the parenting classroom's paths (the home with its carousel, the expert says, mother
 * listens and parenting topics, paged), and the pages the carousel's pictures open. Read marks, play records, page
 * views and the items' article pages and audio are ContentRoutes' paths, shared with the pregnancy classroom.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ParentingRoutes {

	/** How many items of each kind the home shows. */
	private static final int HOME_EXPERTS = 3, HOME_LISTENS = 4, HOME_TOPICS = 6;

	private ParentingRoutes() {}

	static void register(Backend backend) {
		Store store = backend.store;

		// The parenting home: the server's time, the carousel, the latest expert says and mother listens put out by
		// now, the most read parenting topics.
		backend.route("/content/postList", call -> {
			Store.User user = store.user(call);
			long now = System.currentTimeMillis();
			Map<String, Object> reply = new LinkedHashMap<>();
			reply.put("contentDate", Routes.format(new Date(now)));
			synchronized (store) {
				List<Map<String, Object>> pictures = new ArrayList<>();
				for (Store.Picture picture : store.pictures) {
					Map<String, Object> json = new LinkedHashMap<>();
					json.put("id", picture.id);
					json.put("img", picture.img);
					json.put("title", picture.title);
					json.put("url", backend.url() + picture.page);
					json.put("updatedAt", Routes.format(new Date(picture.updatedAt)));
					json.put("state", picture.state);
					pictures.add(json);
				}
				reply.put("contentPic", pictures);
				reply.put("expertsay", shown(store, user, Store.EXPERTSAY, now, 0, HOME_EXPERTS));
				reply.put("motherlisten", shown(store, user, Store.MOTHERLISTEN, now, 0, HOME_LISTENS));
				reply.put("postpartum", topics(store, user, 0, HOME_TOPICS));
			}
			return reply;
		});

		// Expert says and mother listens: a page of limit items from offset, latest first, of those put out by
		// limitDate (the contentDate of the first page, so that the pages do not shift), or by now on the first page.
		for (String kind : new String[] {Store.EXPERTSAY, Store.MOTHERLISTEN}) {
			String path = kind.equals(Store.EXPERTSAY) ? "/content/expertSay/list" : "/content/motherListen/list";
			backend.route(path, call -> {
				Store.User user = store.user(call);
				long now = System.currentTimeMillis();
				String limitDate = call.data("limitDate");
				long by = limitDate == null ? now : ContentRoutes.time(limitDate);
				int limit = ContentRoutes.number(call.data("limit"));
				int offset = ContentRoutes.number(call.data("offset"));
				Map<String, Object> reply = new LinkedHashMap<>();
				synchronized (store) {
					reply.put("contentValue", shown(store, user, kind, by, offset, limit));
				}
				reply.put("contentDate", Routes.format(new Date(now)));
				return reply;
			});
		}

		// Parenting topics: a page of limit items from offset, the most read first.
		backend.route("/content/postpartum/list", call -> {
			Store.User user = store.user(call);
			int limit = ContentRoutes.number(call.data("limit"));
			int offset = ContentRoutes.number(call.data("offset"));
			synchronized (store) {
				return topics(store, user, offset, limit);
			}
		});

		// The page a carousel picture opens.
		backend.page("/content/pic/", "text/html;charset=UTF-8", path -> {
			String id = path.substring("/content/pic/".length());
			Store.Picture picture;
			synchronized (store) {
				picture = store.pictures.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
			}
			return picture == null ? null : ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + picture.title
					+ "</title></head><body><h1>" + picture.title + "</h1><img src=\"" + picture.img + "\"></body></html>")
					.getBytes(StandardCharsets.UTF_8);
		});
	}

	/** Items of the kind put out by the time given, latest first: limit of them from offset. */
	private static List<Map<String, Object>> shown(Store store, Store.User user, String kind, long by, int offset,
			int limit) {
		return store.contents.stream().filter(c -> c.kind.equals(kind) && c.showTime <= by)
				.sorted(Comparator.comparingLong((Store.Content c) -> c.showTime).reversed()).skip(offset).limit(limit)
				.map(c -> ContentRoutes.json(store, user, c)).collect(Collectors.toList());
	}

	/** Parenting topics, the most read first: limit of them from offset. */
	private static List<Map<String, Object>> topics(Store store, Store.User user, int offset, int limit) {
		return store.contents.stream().filter(c -> c.kind.equals(Store.POSTPARTUM))
				.sorted(Comparator.comparingInt((Store.Content c) -> c.playCount).reversed()).skip(offset).limit(limit)
				.map(c -> ContentRoutes.json(store, user, c)).collect(Collectors.toList());
	}
}
