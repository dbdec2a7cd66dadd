/*
 * Tracks a pregnancy by its last-period start date and predicted date, keeping the two linked:
 * setting either one recomputes the other, 279 days apart. Current day, week, the week-plus-day
 * text and the countdowns all derive from predictedDate and the system clock. JSON stores both
 * dates as epoch milliseconds, and fromJson prefers predictedDate.
 */
package help.huhu.hhyy.service.user;

import android.support.annotation.NonNull;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Pregnancy implements ObjectAndJson<Pregnancy> {
	
	/**
	 * 标准孕妇妊娠280天，40周，七个为一个周期
	 */
	
	public enum DateType {
		LastMenstrualPeriodStartDate, 
		PredictedDate
	}
	
	private static final int STANDARD_PREGNANCY_DAYS = 280;
	private static final int STANDARD_PREGNANCY_WEEKS = 40;
	private static final int WEEK_DAY = 7;
	
	/**
	 * 86,400,000 ms. All day arithmetic uses fixed 24-hour days, with no time zone or
	 * daylight-saving adjustment.
	 */
	private static final long ONE_DAY_TIMESTAMP = 24 * 60 * 60 * 1000;
	
	private Date lmpStartDate = null;
	private Date predictedDate = null;
	
	public Pregnancy() {
	}
	
	/**
	 * A null or other type leaves both dates null.
	 */
	public Pregnancy(Date date, DateType type) {
		if(DateType.LastMenstrualPeriodStartDate == type) {
			this.setLmpStartDate(date);
		} else if(DateType.PredictedDate == type) {
			this.setPredictedDate(date);
		}
	}
	
	/**
	 * Constructor 
	 * @param json
	 * @throws JSONException
	 */
	public Pregnancy(String json) throws JSONException {
		this(new JSONObject(json));
	}
	
	/**
	 * Constructor 
	 * @param jsonObject
	 * @throws JSONException
	 */
	public Pregnancy(JSONObject jsonObject) throws JSONException {
		this();
		this.fromJson(jsonObject);
	}

	public Date getLmpStartDate() {
		return lmpStartDate;
	}

	/**
	 * A null date throws NullPointerException in calcPredictedDate.
	 */
	public final void setLmpStartDate(Date lmpStartDate) {
		this.lmpStartDate = lmpStartDate;
		this.predictedDate = calcPredictedDate(lmpStartDate);
	}

	public Date getPredictedDate() {
		return predictedDate;
	}

	public final void setPredictedDate(Date predictedDate) {
		this.predictedDate = predictedDate;
		this.lmpStartDate = calcLmpStartDate(predictedDate);
	}
	
	/**
	 * These getters throw NullPointerException while predictedDate is null.
	 */
	public final int getCurrentWeek() {
		return calcCurrentWeek(predictedDate);
	}
	
	public final int getCurrentDay() {
		return calcCurrentDay(predictedDate);
	}
	
	public final int[] getCurrentWeekDayArray() {
		return calcCurrentWeekDay(predictedDate);
	}
	
	/**
	 * At day 45 the array is [6, 3], giving "孕6周+3天".
	 */
	public final String getCurrentWeekDay() {
		int[] weekDayArray = this.getCurrentWeekDayArray();
		return "孕" + weekDayArray[0] + "周+" + weekDayArray[1] + "天";
	}
	
	/**
	 * The current day is clamped to 1..280, so this returns 0..279. The week-based countdown below
	 * likewise returns 0..39.
	 */
	public final int getCountdownDay() {
		return STANDARD_PREGNANCY_DAYS - this.getCurrentDay();
	}
	
	public final int getCountdownWeek() {
		return STANDARD_PREGNANCY_WEEKS - this.getCurrentWeek();
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		
		if(lmpStartDate != null) {
			jsonObject.put("lmpStartDate", this.lmpStartDate.getTime());
		}
		if(predictedDate != null) {
			jsonObject.put("predictedDate", this.predictedDate.getTime());
		}
		
		return jsonObject;
	}

	/**
	 * A missing key or a value of 0 counts as absent. When both are absent, the object is left
	 * unchanged.
	 */
	@Override
	public final Pregnancy fromJson(@NonNull JSONObject jsonObject) throws JSONException {
		long lmpStartDateLong = 0;
		if(!jsonObject.isNull("lmpStartDate")) {
			lmpStartDateLong = jsonObject.getLong("lmpStartDate");
		}
		long predictedDateLong = 0;
		if(!jsonObject.isNull("predictedDate")) {
			predictedDateLong = jsonObject.getLong("predictedDate");
		}
		
		if(predictedDateLong > 0) {
			this.setPredictedDate(new Date(predictedDateLong));
		} else if(lmpStartDateLong > 0) {
			this.setLmpStartDate(new Date(lmpStartDateLong));
		}
		
		return this;
	}
	
	/**
	 * Adds 279 days, not 280, because the first day counts as day 1.
	 */
	public static Date calcPredictedDate(Date lmpStartDate) {
		return new Date(lmpStartDate.getTime() + 
				STANDARD_PREGNANCY_DAYS * ONE_DAY_TIMESTAMP - ONE_DAY_TIMESTAMP);
	}
	
	public static Date calcLmpStartDate(Date predictedDate) {
		return new Date(predictedDate.getTime() - STANDARD_PREGNANCY_DAYS * ONE_DAY_TIMESTAMP + 
				ONE_DAY_TIMESTAMP);
	}
	
	/**
	 * 计算当前为第几周，从1开始
	 * @param predictedDate
	 * @return
	 */
	public static int calcCurrentWeek(Date predictedDate) {
		// Float division then ceiling: days 1 to 7 give week 1, and day 8 gives week 2.
		float currentDay = calcCurrentDay(predictedDate);
		return (int) Math.ceil(currentDay / WEEK_DAY);
	}
	
	/**
	 * 计算当前为第几天，从1开始
	 * @param predictedDate
	 * @return
	 */
	public static int calcCurrentDay(Date predictedDate) {
		// Elapsed time is 279 days minus the time left until the predicted date. With 200 days
		// left that is exactly 79 days, giving day 79. Three hours later the ceiling gives day 80.
		long dateTimestam = (STANDARD_PREGNANCY_DAYS - 1) * ONE_DAY_TIMESTAMP - 
				(predictedDate.getTime() - new Date().getTime());
		
		// Anything under one day, including a predicted date more than 279 days away, reports day
		// 1. More than 280 days reports day 280.
		if(dateTimestam < ONE_DAY_TIMESTAMP) {
			return 1;
		} else if(dateTimestam > STANDARD_PREGNANCY_DAYS * ONE_DAY_TIMESTAMP) {
			return STANDARD_PREGNANCY_DAYS;
		} else {
			return (int) Math.ceil(dateTimestam / (float)ONE_DAY_TIMESTAMP);
		}
	}
	
	/**
	 * 计算当前第几周+第几天，开始从0开始
	 * @param predictedDate
	 * @return
	 */
	public static int[] calcCurrentWeekDay(Date predictedDate) {
		int weekDay[] = new int[2];
		
		// A multiple of 7 maps to 7, not 0. Day 14 gives [1, 7], since week ceil(14/7) = 2, minus
		// 1.
		weekDay[1] = calcCurrentDay(predictedDate) % WEEK_DAY;
		if(weekDay[1] == 0) {
			weekDay[1] = WEEK_DAY;
		}
		weekDay[0] = calcCurrentWeek(predictedDate) - 1;
		
		return weekDay;
	}
	
}
