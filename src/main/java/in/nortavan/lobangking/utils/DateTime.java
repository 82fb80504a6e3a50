/*
 * Converts date text between patterns and turns epoch milliseconds into text. Every call builds
 * new SimpleDateFormat objects, so no formatter is shared between threads. The methods differ only
 * in which zone is used for reading and for writing.
 */
package in.nortavan.lobangking.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Class DateTime: conversions of date strings between patterns.
 */
@SuppressLint("SimpleDateFormat")
public class DateTime {

    /**
     * Reads the date with inFormat and writes it with outFormat, both in the device's time zone.
     */
    public static String getDateTime(String date, String inFormat, String outFormat) throws ParseException {
        // Parsing is lenient by default, so an out-of-range day rolls into the next month instead
        // of failing; text that cannot be read throws ParseException.
        Date parsed = new SimpleDateFormat(inFormat).parse(date);
        return new SimpleDateFormat(outFormat).format(parsed);
    }

    /**
     * Reads a UTC date with inFormat and writes it in the device's time zone with outFormat.
     */
    public static String getDateFromUTC(String date, String inFormat, String outFormat) throws ParseException {
        SimpleDateFormat in = new SimpleDateFormat(inFormat);
        // Example: with inFormat "HH:mm" and input "10:00", a device at UTC+8 gets "18:00".
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new SimpleDateFormat(outFormat).format(in.parse(date));
    }

    /**
     * Writes the instant in UTC with the given format.
     */
    public static String getFromMilliesInUTC(long millis, String format) {
        SimpleDateFormat out = new SimpleDateFormat(format);
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        return out.format(new Date(millis));
    }
}
