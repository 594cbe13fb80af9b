/*
 * Both methods create a new SimpleDateFormat with the China locale on each call, so they share no
 * state between calls.
 */
package com.lanrera.oyoo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times travel as epoch seconds in text; these format them with a SimpleDateFormat pattern.
 */
public class DateUtils {

    /** Formats epoch seconds; text that is not a number is returned unchanged. */
    public static String getRuleTime(String seconds, String pattern) {
        long s;
        // Null or non-numeric text throws a RuntimeException here, and that input is returned as
        // is.
        try {
            s = Long.parseLong(seconds.trim());
        } catch (RuntimeException e) {
            return seconds;
        }
        // For example, "1500000000" becomes 1500000000000 ms, formatted in the default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(s * 1000));
    }

    /** Parses date text with the pattern and gives epoch milliseconds as text. */
    public static String getLongTime(String date, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            // Text that does not match the pattern gives "0".
            return "0";
        }
    }
}
