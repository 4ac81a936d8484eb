/*
 * Plain holder for step totals over four periods: day, week, month and year. Every count starts at
 * zero, so a fresh instance reads as no steps rather than null. Each setter changes only its own
 * field, and no total is derived from another.
 */
package com.peltevo.joiisports.data.Users.model;

import androidx.annotation.Keep;

@Keep
public class UserSteps {
    private int dailySteps = 0;
    private int weeklySteps = 0;
    private int monthlySteps = 0;
    private int annualSteps = 0;

    public int getAnnualSteps() {
        return annualSteps;
    }

    public int getDailySteps() {
        return dailySteps;
    }

    public int getMonthlySteps() {
        return monthlySteps;
    }

    public int getWeeklySteps() {
        return weeklySteps;
    }

    public void setAnnualSteps(int annualSteps) {
        this.annualSteps = annualSteps;
    }

    public void setDailySteps(int dailySteps) {
        this.dailySteps = dailySteps;
    }

    public void setMonthlySteps(int monthlySteps) {
        this.monthlySteps = monthlySteps;
    }

    public void setWeeklySteps(int weeklySteps) {
        this.weeklySteps = weeklySteps;
    }
}
