/*
 * Part of the backend stand-in: the user's own data. /user/update stores on the user each field of "data" it is
 * sent (stage, due date or last period, baby birthday and sex, hospital, city, nickname, password) and answers with
 * the user's data as the login replies give it.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;

final class ProfileRoutes {

	/** Days of a pregnancy: the due date is day 280 counted from the first day of the last period (day 1). */
	static final int PREGNANCY_DAYS = 280;

	private ProfileRoutes() {}

	static void register(Backend backend) {
		Store store = backend.store;

		// params userName, userKey; data {pregantState} | {pregnancyDate} | {mpDate} | {babyBirth, babySex,
		// [pregantState]} | {hospitals, hospitalName} | {cityCode, cityName} | {name} | {password}
		backend.route("/user/update", call -> {
			synchronized (store) {
				Store.User user = store.user(call);
				JsonObject data = call.json("data");
				// Checked before anything is stored, so a refused call changes nothing.
				LocalDate due = null;
				if (data.has("pregnancyDate")) {
					due = date(data, "pregnancyDate");
					LocalDate today = LocalDate.now();
					if (due.isBefore(today) || due.isAfter(today.plusDays(PREGNANCY_DAYS))) {
						throw new Backend.Fail(400, "预产期须在今天到" + PREGNANCY_DAYS + "天之内");
					}
				} else if (data.has("mpDate")) {
					LocalDate lastPeriod = date(data, "mpDate");
					LocalDate today = LocalDate.now();
					if (lastPeriod.isAfter(today) || lastPeriod.isBefore(today.minusDays(PREGNANCY_DAYS))) {
						throw new Backend.Fail(400, "末次月经须在" + PREGNANCY_DAYS + "天前到今天之间");
					}
					due = lastPeriod.plusDays(PREGNANCY_DAYS - 1);
				}
				String babyBirth = data.has("babyBirth") ? date(data, "babyBirth").toString() : null;

				if (due != null) user.pregnancyDate = due + " 00:00:00";
				if (babyBirth != null) user.babyBirth = babyBirth;
				if (data.has("babySex")) user.babySex = data.get("babySex").getAsInt();
				if (data.has("pregantState")) user.pregantState = data.get("pregantState").getAsInt();
				if (data.has("hospitals")) user.hospitals = text(data, "hospitals");
				if (data.has("hospitalName")) user.hospitalName = text(data, "hospitalName");
				if (data.has("cityCode")) user.cityCode = text(data, "cityCode");
				if (data.has("cityName")) user.cityName = text(data, "cityName");
				MineRoutes.update(store, user, call);
				return user.profile();
			}
		});
	}

	/**
	 * The baby's age on today's date from its birthday ("yyyy-MM-dd"): "N岁M个月", "M个月D天" or "D天"; null when no
	 * birthday is given.
	 */
	static String babyAge(String babyBirth) {
		if (babyBirth == null || babyBirth.isEmpty()) return null;
		Period age = Period.between(LocalDate.parse(babyBirth), LocalDate.now());
		if (age.getYears() > 0) return age.getYears() + "岁" + age.getMonths() + "个月";
		if (age.getMonths() > 0) return age.getMonths() + "个月" + age.getDays() + "天";
		return age.getDays() + "天";
	}

	private static String text(JsonObject data, String name) {
		JsonElement value = data.get(name);
		return value.isJsonNull() ? null : value.getAsString();
	}

	private static LocalDate date(JsonObject data, String name) throws Backend.Fail {
		String value = text(data, name);
		try {
			return LocalDate.parse(value == null ? "" : value);
		} catch (DateTimeParseException e) {
			throw new Backend.Fail(400, "日期格式错误: " + value);
		}
	}
}
