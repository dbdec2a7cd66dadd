/*
 * Part of the backend stand-in: the pages a push or an update opens. The content page of a push (type 13) is
 * /report/{rId}/patient/{pId}/hospital/{hCode}, the pieces of R.array.http_crd_param in res/values/push.xml; the
 * release packages are served at the path of their download URL (Store.Version.url).
 */
package server;

import java.nio.charset.StandardCharsets;

final class PushRoutes {

	private PushRoutes() {}

	static void register(Backend backend) {
		Store store = backend.store;

		// The report page of a patient at a hospital, for a patient and a hospital the stand-in holds.
		backend.page("/report/", "text/html;charset=UTF-8", path -> {
			String[] p = path.split("/");
			if (p.length != 7 || !p[3].equals("patient") || !p[5].equals("hospital")) return null;
			synchronized (store) {
				Store.Patient patient = store.patients.stream().filter(x -> x.id.equals(p[4])).findFirst().orElse(null);
				Store.Hospital hospital = store.hospitals.stream().filter(h -> h.code.equals(p[6])).findFirst().orElse(null);
				if (patient == null || hospital == null) return null;
				return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>检查报告</title></head><body>"
						+ "<h1>检查报告 " + p[2] + "</h1><p>" + patient.name + "</p><p>" + hospital.name + "</p>"
						+ "</body></html>").getBytes(StandardCharsets.UTF_8);
			}
		});

		// A release package.
		backend.page("/download/", "application/vnd.android.package-archive", store.releases::get);
	}
}
