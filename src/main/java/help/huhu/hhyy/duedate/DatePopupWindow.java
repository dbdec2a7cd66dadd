/*
 * Keeps an allowed window from minDate to maxDate and three NumberPickers that always show a date
 * inside it. The constructor fixes the window and the year range. showWindow clamps the start date
 * and sets year, month and day in that order, refreshing the narrower ranges between the steps.
 * Each later scroll passes through onValueChange, which tightens the month and day ranges, so the
 * values read on confirm are always a real date in range.
 */
package help.huhu.hhyy.duedate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择弹出窗口: year, month and day pickers over the bottom of the screen. It opens on the date
 * shown by the anchor TextView and hands the confirmed date to the listener as yyyy-MM-dd.
 * The type limits the dates that can be picked: "predate" (预产期) from today to 280 days ahead,
 * "lastmense" (末次月经) from 280 days ago to today, any other type (e.g. "babyBirthDay") from
 * BIRTHDAY_YEARS years ago to today.
 */
public class DatePopupWindow extends PopupWindow implements View.OnClickListener, NumberPicker.OnValueChangeListener {

	public interface OnDateSelectListener {
		void onDateSelect(String date);
	}

	/** 一个孕期的天数 */
	private static final int PREGNANCY_DAYS = 280;
	/** 宝宝生日最早可选的年数 */
	private static final int BIRTHDAY_YEARS = 6;

	/**
	 * Called without a null check on confirm, so it must be non-null.
	 */
	private OnDateSelectListener listener;
	private NumberPicker yearView, monthView, dayView;
	/** 可选的最早和最晚日期 */
	private Calendar minDate, maxDate;

	public DatePopupWindow(Context context, String title, OnDateSelectListener listener, String type) {
		super(context);
		this.listener = listener;

		View view = LayoutInflater.from(context).inflate(R.layout.dateselect_dialog, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so a tap outside or Back closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		((TextView) view.findViewById(R.id.title_textview)).setText(title);
		view.findViewById(R.id.close_button).setOnClickListener(this);
		view.findViewById(R.id.ok_button).setOnClickListener(this);

		// Both start at the current moment and one end is moved below, so each window begins or
		// ends today; the time of day they carry is ignored by dateKey.
		minDate = Calendar.getInstance();
		maxDate = Calendar.getInstance();
		if ("predate".equals(type)) {
			// Today plus 280 days, so the year picker spans two years whenever that day falls in
			// the next year.
			maxDate.add(Calendar.DAY_OF_YEAR, PREGNANCY_DAYS);
		} else if ("lastmense".equals(type)) {
			minDate.add(Calendar.DAY_OF_YEAR, -PREGNANCY_DAYS);
		} else {
			minDate.add(Calendar.YEAR, -BIRTHDAY_YEARS);
		}

		yearView = initPicker(view, R.id.year_view);
		monthView = initPicker(view, R.id.month_view);
		dayView = initPicker(view, R.id.day_view);
		// Only the year range can be set now, since the month and day ranges depend on the year
		// chosen in showWindow.
		setRange(yearView, minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR));
	}

	private NumberPicker initPicker(View parent, int id) {
		NumberPicker picker = (NumberPicker) parent.findViewById(id);
		// The pickers are scrolled only, never typed into.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(this);
		return picker;
	}

	/**
	 * Shows the window at the bottom of the anchor's screen, on the anchor's date (yyyy-MM-dd; today
	 * if it does not parse), moved into the allowed range.
	 */
	public void showWindow(TextView anchor) {
		Calendar date = TimeUtils.stringToCalendar(anchor.getText().toString());
		// dateKey compares calendar days only, so today passes even though minDate or maxDate also
		// holds the current time of day.
		if (dateKey(date) < dateKey(minDate)) {
			// date now refers to the window's own Calendar, which is safe because it is only read
			// below.
			date = minDate;
		} else if (dateKey(date) > dateKey(maxDate)) {
			date = maxDate;
		}
		// setValue does not fire onValueChange, so the month and day ranges are refreshed by hand,
		// each before its own value is set.
		yearView.setValue(date.get(Calendar.YEAR));
		updateMonthRange();
		monthView.setValue(date.get(Calendar.MONTH) + 1);
		updateDayRange();
		dayView.setValue(date.get(Calendar.DAY_OF_MONTH));
		// The anchor's root view only supplies the window token, and the window sits on the bottom
		// edge.
		showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A new year can narrow the months, and a new year or month the days.
		if (picker == yearView) {
			updateMonthRange();
		}
		// A day change alters nothing else, while a year or month change can cut the day range,
		// for example from 31 days to 30.
		if (picker != dayView) {
			updateDayRange();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok_button:
				// Locale.US keeps ASCII digits whatever the device locale, and %02d pads so month
				// 3 becomes "03".
				String date = String.format(Locale.US, "%04d-%02d-%02d",
						yearView.getValue(), monthView.getValue(), dayView.getValue());
				listener.onDateSelect(date);
				dismiss();
				break;
			case R.id.close_button:
				dismiss();
				break;
		}
	}

	/** Months of the chosen year that lie in the allowed range; the value is kept inside it. */
	private void updateMonthRange() {
		int year = yearView.getValue();
		// Calendar.MONTH counts from 0 while the picker shows 1 to 12, hence the +1; a window
		// starting in month 5 of a year offers 5 to 12 in that year and the full 1 to 12 in years
		// in between.
		int min = year == minDate.get(Calendar.YEAR) ? minDate.get(Calendar.MONTH) + 1 : 1;
		int max = year == maxDate.get(Calendar.YEAR) ? maxDate.get(Calendar.MONTH) + 1 : 12;
		setRange(monthView, min, max);
	}

	/** Days of the chosen month that lie in the allowed range; the value is kept inside it. */
	private void updateDayRange() {
		int year = yearView.getValue();
		int month = monthView.getValue();
		Calendar first = Calendar.getInstance();
		// clear() drops the current time and fields, so set(year, month - 1, 1) gives a clean
		// first day for getActualMaximum; month 2 of a leap year then gives 29.
		first.clear();
		first.set(year, month - 1, 1);
		int min = 1;
		int max = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Only the end months of the window cut the day range; every other month keeps its full 1
		// to max.
		if (year == minDate.get(Calendar.YEAR) && month == minDate.get(Calendar.MONTH) + 1) {
			min = minDate.get(Calendar.DAY_OF_MONTH);
		}
		if (year == maxDate.get(Calendar.YEAR) && month == maxDate.get(Calendar.MONTH) + 1) {
			max = maxDate.get(Calendar.DAY_OF_MONTH);
		}
		setRange(dayView, min, max);
	}

	private void setRange(NumberPicker picker, int min, int max) {
		// Ordered so min never passes max on the way; the picker keeps its value inside the range.
		if (min > picker.getMaxValue()) {
			picker.setMaxValue(max);
			picker.setMinValue(min);
		} else {
			picker.setMinValue(min);
			picker.setMaxValue(max);
		}
	}

	private static int dateKey(Calendar c) {
		// Packs a date into one yyyymmdd int so dates compare by number; month 3, day 4 adds 304
		// to year times 10000.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}
}
