// Stand-in for haibin's CalendarView library (not served): one day of a month grid, with the
// scheme entries (marks) a month view draws on it.
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public class Calendar {
    private final int year;
    private final int month;
    private final int day;
    private final boolean currentMonth;
    private final boolean currentDay;
    private final List<Scheme> schemes = new ArrayList<>();
    private int schemeColor;

    /** month is 1..12; currentMonth: the day belongs to the month shown; currentDay: it is today. */
    public Calendar(int year, int month, int day, boolean currentMonth, boolean currentDay) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.currentMonth = currentMonth;
        this.currentDay = currentDay;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /** No lunar calendar here: the lunar text is empty. */
    public String getLunar() {
        return "";
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    /** The day's marks, in the order they were added; the list is the day's own. */
    public List<Scheme> getSchemes() {
        return schemes;
    }

    boolean isSameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    /** One mark on a day: its text. */
    public static class Scheme {
        private final String scheme;

        public Scheme(String scheme) {
            this.scheme = scheme;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
