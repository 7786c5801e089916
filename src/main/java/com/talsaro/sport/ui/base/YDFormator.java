/*
 * Formats sport figures as display strings: decimals, paces, durations, dates and money. Number
 * formats are shared static DecimalFormat instances. At class load the static block runs
 * initCalendar once, reading the current year, localized unit and currency strings and a full-date
 * pattern from app resources through ShadowApp. formatDay and the currency methods depend on that
 * state, and the currency methods call initCalendar again, which returns at once after the first
 * run.
 */
package com.talsaro.sport.ui.base;

import android.content.Context;
import android.content.res.Resources;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.yuebase.AppResources;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class YDFormator {

	/**
	 * One or two fraction digits with at least one integer digit, so 3.14159 gives "3.1" and 0.5
	 * gives "0.50"; the separator follows the default locale.
	 */
	private static final DecimalFormat sFormat1 = new DecimalFormat("#0.0");
	private static final DecimalFormat sFormat2 = new DecimalFormat("#0.00");

	private static Calendar sCalendar = Calendar.getInstance();
	private static int sCurrentYear = 0;
	private static boolean sInit = false;
	private static boolean sIsChina = false;

	static {
		// Fields declared below this block have no initializers, so the values initCalendar stores
		// survive; adding one would reset them after this block runs.
		initCalendar();
	}

	static public String formatDecimal1(float val) {
		return sFormat1.format(val);
	}

	static public String formatDecimal1(double val) {
		return sFormat1.format(val);
	}

	static public String formatDecimal2(float val) {
		return sFormat2.format(val);
	}

	static public String formatDecimal2(double val) {
		return sFormat2.format(val);
	}

	/**
	 * Splits seconds into minutes and zero-padded seconds, e.g. 325 gives 5'25''.
	 */
	static public String formatPace(long second) {
		return String.format("%1$d'%2$02d''", second / 60,
				(second % 60));

	}

	/**
	 * For example 3725 gives 01:02:05 and 125 gives 00:02:05.
	 */
	public static String formatWaterMaskDuration(long second) {
		return second / 3600 > 0 ? String.format("%1$02d:%2$02d:%3$02d", second / 3600, second % 3600 / 60, second % 60):
		 String.format("%1$02d:%2$02d:%3$02d", 0, second % 3600 / 60, second % 60);
	}

	public static String formatRecordDuration(long second) {
		return String.format("%1$02d:%2$02d:%3$02d", second / 3600,
				second % 3600 / 60, second % 60);
	}

	static public String formatSpeed(float speed) {
		double temp = speed;
		return sFormat1.format(temp);
	}

	public static String formatWaterMaskTime1(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(time);
		return formatter.format(date);
	}

	public static String formatWaterMaskTime2(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		return formatter.format(date);
	}

	/**
	 * Pace per kilometre: 5000 m in 1500 s gives 300 s/km, so 5'00''; a metre of 0 makes the
	 * quotient infinite, which the long cast turns into Long.MAX_VALUE.
	 */
	static public String formatPace(double metre, long second) {
		long val = (long) (1000 * second / metre);
		return String.format("%1$d'%2$02d''", val / 60, (val % 60));
	}

	/**
	 * Guarded by sInit, which is set only after the resource reads, so an exception there leaves
	 * it false and the next call tries again.
	 */
	private static void initCalendar() {
		if (!sInit) {
			sCalendar.setTimeInMillis(System.currentTimeMillis());
			sCurrentYear = sCalendar.get(Calendar.YEAR);

			Context context = ShadowApp.application();
			Resources resource = context.getResources();
			kYear = resource.getString(AppResources.StringRes.in_year);
			kMonth = resource.getString(AppResources.StringRes.in_month);
			kDay = resource.getString(AppResources.StringRes.in_day);
			kAm = resource.getString(AppResources.StringRes.in_am);
			kPm = resource.getString(AppResources.StringRes.in_pm);
			kMoneyRmb = resource.getString(AppResources.StringRes.in_unit_rmb);
			kMoneyDollar = resource.getString(AppResources.StringRes.in_unit_dollar);

			sInit = true;
			sIsChina = Locale.getDefault().getCountry()
					.equals(Locale.CHINA.getCountry());

			String lan = Locale.getDefault().getCountry();
			isChinese = false;
			if (lan.equals(Locale.CHINA.getCountry())) {
				isChinese = true;
			}
			if (lan.equals(Locale.CHINESE.getCountry())) {
				isChinese = true;
			}

			context = ShadowApp.context();
			sDateFormatFullDate = new SimpleDateFormat(context.getString(AppResources.StringRes.in_format_date_full_day));
		}
	}

	private static boolean isChinese;

	private static SimpleDateFormat sDateFormatFullDate;
	private static String kYear;
	private static String kMonth;
	private static String kDay;
	private static String kAm;
	private static String kPm;
	private static String kMoneyRmb;
	private static String kMoneyDollar;

	static public String formatDay(long timestamp) {
		return sDateFormatFullDate.format(new Date(timestamp));
	}

	/**
	 * Converts cents to units before two-decimal formatting, so 1999 gives "19.99".
	 */
	static public String formatMoney(int cent) {
		return sFormat2.format(cent / 100f);
	}

	static public String currencyStr(Currency currency) {
		initCalendar();
		String result = null;
		switch (currency) {
		case kRmb:
			result = kMoneyRmb;
			break;
		case kDollar:
			result = kMoneyDollar;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * kRmb puts the amount before kMoneyRmb and kDollar puts kMoneyDollar before it; any other
	 * value returns null, and a null currency throws NullPointerException in the switch.
	 */
	static public String formatMoney(int cent, Currency currency) {
		initCalendar();
		String result = null;
		switch (currency) {
		case kRmb:
			result = StrUtil.linkObjects(formatMoney(cent), kMoneyRmb);
			break;
		case kDollar:
			result = StrUtil.linkObjects(kMoneyDollar, formatMoney(cent));
			break;
		default:
			break;
		}
		return result;
	}
}
