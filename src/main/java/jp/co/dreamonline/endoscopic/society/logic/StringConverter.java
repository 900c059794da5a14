package jp.co.dreamonline.endoscopic.society.logic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StringConverter {
	private static final String DAY = "yyyy/MM/dd";

	/** The conference day of the Calendar, in its own time zone. */
	public static String convertDetailStringFromCalendarSchedule(Calendar calendar) {
		SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.JAPAN);
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}

	/** A Calendar at the start of a yyyy/MM/dd day. */
	public static Calendar convertCalendarFromString(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(DAY, Locale.JAPAN).parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
		return calendar;
	}
}
