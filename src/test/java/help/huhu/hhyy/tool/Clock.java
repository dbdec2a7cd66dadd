/*
 * Moves the local wall-clock time for the counting-screen tests by changing the JVM's default
 * TimeZone instead of the clock itself. The constructor picks a whole-minute offset that makes
 * local time 09:00, advance adds minutes to that offset, and restore puts back the zone that was
 * default when the Clock was made. The default zone is JVM-wide, so every Clock must be restored
 * when a test ends.
 */
package help.huhu.hhyy.tool;

import java.util.TimeZone;

/**
 * The wall clock as the counting screens read it. They take the local time of day from java.util.Date
 * (TimeUtils.systemTime), which Robolectric's SystemClock does not move; so this clock starts the local time at
 * 09:00 today and moves it forward by shifting the default time zone, without crossing midnight.
 */
final class Clock {

	/**
	 * Captured at construction, before any offset is applied, for restore.
	 */
	private final TimeZone original = TimeZone.getDefault();
	/**
	 * Offset from UTC in minutes. The constructor keeps it between -720 and +720, and advance then
	 * grows it.
	 */
	private int offsetMinutes;

	/** Sets the local time to 09:00 (and the current seconds). */
	Clock() {
		// Minutes since UTC midnight: at 14:30 UTC this gives 870.
		int utcMinuteOfDay = (int) (System.currentTimeMillis() / 60000 % 1440);
		// Offset that makes local time 540 minutes (09:00): 540 - 870 = -330, which floorMod turns
		// into 1110.
		offsetMinutes = Math.floorMod(9 * 60 - utcMinuteOfDay, 1440);
		// Offsets over twelve hours are taken the other way round, so 1110 becomes -330
		// (GMT-05:30). At 01:00 UTC the offset stays 480 (GMT+08:00).
		if (offsetMinutes > 720) offsetMinutes -= 1440;
		apply();
	}

	void advance(int minutes) {
		// Local time moves forward by the same minutes, while seconds stay as the system clock
		// gives them.
		offsetMinutes += minutes;
		apply();
	}

	void restore() {
		TimeZone.setDefault(original);
	}

	private void apply() {
		// Builds a custom zone ID from sign, hours and minutes; -330 gives GMT-05:30.
		int minutes = Math.abs(offsetMinutes);
		TimeZone.setDefault(TimeZone.getTimeZone(
				String.format("GMT%s%02d:%02d", offsetMinutes < 0 ? "-" : "+", minutes / 60, minutes % 60)));
	}
}
