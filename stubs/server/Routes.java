/*
 * Part of the backend stand-in: the paths it serves. The http_* paths are the ones res/values/strings.xml gives.
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

final class Routes {

	private Routes() {}

	static void register(Backend backend) {
		Store store = backend.store;
		AccountRoutes.register(backend);
		ProfileRoutes.register(backend);
		ToolRoutes.register(backend);
		CheckRoutes.register(backend);
		backend.route("/version/check", call -> {
			Map<String, Object> reply = new LinkedHashMap<>();
			long cities = since(call.param("cityUpdatedAt"));
			long hospitals = since(call.param("hospitalUpdatedAt"));
			synchronized (store) {
				reply.put("city", store.cities.stream().filter(c -> c.updatedAt > cities)
						.collect(Collectors.toList()));
				reply.put("hospital", store.hospitals.stream().filter(h -> h.updatedAt > hospitals).collect(Collectors.toList()));
			}
			reply.put("time", format(new Date()));
			reply.put("version", store.version);
			return reply;
		});
		ContentRoutes.register(backend);
		ParentingRoutes.register(backend);
		PatientRoutes.register(backend);
		MineRoutes.register(backend);
		PushRoutes.register(backend);
	}

	static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** The time a "yyyy-MM-dd HH:mm:ss" field gives, in ms; 0 (everything) when it is absent. */
	private static long since(String date) throws Backend.Fail {
		try {
			return date == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (ParseException e) {
			throw new Backend.Fail(500, "bad date " + date);
		}
	}
}
