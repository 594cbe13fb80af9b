/*
 * Converts the four coordinate strings to radians and applies the haversine formula with an Earth
 * radius of 6371000 m.
 */
package com.lanrera.oyoo.utils;

import java.util.Locale;

public class DistanceUtils {

    /** Great-circle distance between two points as "850m" or "1.2km"; "" when a value is not a number. */
    public static String formatDistance(String lng1, String lat1, String lng2, String lat2) {
        double x1, y1, x2, y2;
        try {
            x1 = Math.toRadians(Double.parseDouble(lng1));
            y1 = Math.toRadians(Double.parseDouble(lat1));
            x2 = Math.toRadians(Double.parseDouble(lng2));
            y2 = Math.toRadians(Double.parseDouble(lat2));
        } catch (RuntimeException e) {
            return "";
        }
        double a = Math.sin((y2 - y1) / 2) * Math.sin((y2 - y1) / 2)
                + Math.cos(y1) * Math.cos(y2) * Math.sin((x2 - x1) / 2) * Math.sin((x2 - x1) / 2);
        // min(1, ...) stops rounding from pushing the value past asin's domain.
        double meters = 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
        // For example, two points 0.01 degrees of latitude apart are about 1112 m apart, shown as
        // "1.1km", while 850.4 m shows as "850m".
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }
}
