/*
 * Exercises TimeUtil under Robolectric. It picks a message-time label from how many days back a
 * moment lies, shows a second count as minutes and seconds, and converts between millisecond
 * strings and the yyyy-MM-dd and yyyy-MM-dd HH:mm ss layouts. Expected values are built with
 * Calendar in the default time zone, so they hold in whatever zone the run uses.
 */
package com.eldemex.app.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

	/**
	 * Builds a timestamp from a 1-based month. clear() first zeroes milliseconds and unset fields,
	 * so the value equals what a second-precision parser returns.
	 */
	private static long at(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTimeInMillis();
	}

	@Test
	public void messageTimeByDay() {
		Calendar c = Calendar.getInstance();
		// Today at 00:05 keeps the current seconds and milliseconds. Only the day decides the
		// label, so the time shows alone.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 5);
		long today = c.getTimeInMillis();
		assertEquals("00:05", TimeUtil.generateTimeStr(today));
		c.add(Calendar.DAY_OF_MONTH, -1);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		assertEquals("昨天 23:59", TimeUtil.generateTimeStr(c.getTimeInMillis()));
		// Two days back is neither today nor yesterday, so it gets a month-and-day label.
		c.add(Calendar.DAY_OF_MONTH, -1);
		String early = String.format("%02d月%02d日 23:59", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(early, TimeUtil.generateTimeStr(c.getTimeInMillis()));
		// 一年前的今天不是“今天”
		c.setTimeInMillis(today);
		// The same month and day a year earlier still gets a dated label, so the comparison
		// includes the year.
		c.add(Calendar.YEAR, -1);
		assertEquals(String.format("%02d月%02d日 00:05", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)),
				TimeUtil.generateTimeStr(c.getTimeInMillis()));
	}

	@Test
	public void durationForDisplay() {
		assertEquals("0\"", TimeUtil.generatorTimeLengthForDisplay(0));
		assertEquals("59\"", TimeUtil.generatorTimeLengthForDisplay(59));
		// Whole minutes drop the seconds part: 60 gives 1', and 133 splits into 2 minutes and 13
		// seconds.
		assertEquals("1'", TimeUtil.generatorTimeLengthForDisplay(60));
		assertEquals("2'13\"", TimeUtil.generatorTimeLengthForDisplay(133));
	}

	@Test
	public void parseAndFormatDates() {
		assertEquals(String.valueOf(at(2015, 3, 5, 0, 0, 0)), TimeUtil.getDateMills("2015-03-05"));
		// The date-time layout puts a space, not a colon, between minutes and seconds, so the
		// all-colon string below fails to parse.
		assertEquals(String.valueOf(at(2015, 3, 5, 14, 7, 9)), TimeUtil.getTimeMills("2015-03-05 14:07 09"));
		// 格式不对时返回 "0"
		assertEquals("0", TimeUtil.getDateMills("2015/03/05"));
		assertEquals("0", TimeUtil.getTimeMills("2015-03-05 14:07:09"));
		long t = at(2015, 12, 31, 23, 59, 58);
		assertEquals("2015-12-31 23:59 58", TimeUtil.getStringDateTime(t));
		assertEquals("2015-12-31", TimeUtil.getStringDate(t));
		assertEquals("2015年12月31日", TimeUtil.getStringTime(t));
		// 日期与时间字符串可以互相转换
		assertEquals(String.valueOf(t), TimeUtil.getTimeMills(TimeUtil.getStringDateTime(t)));
	}
}
