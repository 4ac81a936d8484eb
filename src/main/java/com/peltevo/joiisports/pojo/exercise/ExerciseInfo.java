/*
 * Describes one figure shown for an exercise, such as calories, heart rate, pace or distance, and
 * turns its numeric value into display text. The int constants pick the figure, and each value
 * passed to setValue is formatted by updateShownValue, according to that id, into shownValue,
 * which getShownValue returns. Besides the value it carries a name, a unit, a share unit and
 * several image resource ids for different display styles. The text is refreshed only in setValue
 * and in the one-argument constructor, so the id must be set before the value.
 */
package com.peltevo.joiisports.pojo.exercise;

import com.peltevo.joiisports.util.ExerciseNumberFormats;

import format.ChartNumberFormats;

public class ExerciseInfo {

    /**
     * Has no case of its own in the switch, so a value under this id falls to the default branch
     * and shows its truncated int.
     */
    public static final int EXERCISE_NONE = -1;
    /**
     * Every id from 0x00 to 0x1E has a case in updateShownValue; an added id needs its own case or
     * it shows a plain truncated int.
     */
    public static final int EXERCISE_INFO_EFFECTIVE_CALORIES = 0x00;
    public static final int EXERCISE_INFO_CALORIES = 0x01;
    public static final int EXERCISE_INFO_EFFECTIVE_TIME = 0x02;
    public static final int EXERCISE_INFO_DISTANCE_IN_KM = 0x03;
    public static final int EXERCISE_INFO_SPEED = 0x04;
    public static final int EXERCISE_INFO_ALTITUDE = 0x05;
    public static final int EXERCISE_INFO_PACE = 0x06;
    public static final int EXERCISE_INFO_AVERAGE_SPEED = 0x07;
    public static final int EXERCISE_INFO_HEART_RATE = 0x08;
    public static final int EXERCISE_INFO_AVERAGE_HEART_RATE = 0x09;
    public static final int EXERCISE_INFO_HIGHEST_HEART_RATE = 0x0A;
    public static final int EXERCISE_INFO_CADENCE = 0x0B;
    public static final int EXERCISE_INFO_POWER = 0x0C;
    public static final int EXERCISE_INFO_RESISTANCE = 0x0D;
    public static final int EXERCISE_INFO_ELEVATION = 0x0E;
    public static final int EXERCISE_INFO_AVERAGE_CADENCE = 0x0F;
    public static final int EXERCISE_INFO_TOTAL_WORK = 0x10;
    public static final int EXERCISE_INFO_METS = 0x11;
    public static final int EXERCISE_INFO_METS_MINS = 0x12;
    public static final int EXERCISE_INFO_EFFICIENCY = 0x13;
    public static final int EXERCISE_INFO_DURATION = 0x14;
    public static final int EXERCISE_INFO_LOWEST_HEART_RATE = 0x15;
    public static final int EXERCISE_INFO_PCI = 0x16;
    public static final int EXERCISE_INFO_MAX_EXERCISE_TIME = 0x17;
    public static final int EXERCISE_INFO_ANAEROBIC_PERCENT = 0x18;
    public static final int EXERCISE_INFO_AVERAGE_RHYTHM = 0x19;
    public static final int EXERCISE_INFO_VALID_COUNT = 0x1A;
    public static final int EXERCISE_INFO_VALID_DURATION = 0x1B;
    public static final int EXERCISE_INFO_DISTANCE_IN_M = 0x1C;
    public static final int EXERCISE_INFO_GOAL_PERCENT = 0x1D;
    public static final int EXERCISE_INFO_CO2_REDUCTION = 0x1E;


    private String name;
    /**
     * Null after the no-argument constructor until setValue runs; "N/A" whenever a format pass
     * runs with a null value.
     */
    private String shownValue;
    private String unit;
    private String shareUnit;

    /**
     * Held as Number so ints and floats both fit; each case chooses intValue or floatValue, so the
     * same object may show truncated or with decimals.
     */
    private Number value;
    private int infoId;
    private boolean isShownInExercising = false;

    private int shareImageId;
    private int teamImageId;
    private int blackImageId;
    private int whiteImageId;
    private int colorImageId;
    private int selectorImageId;


    /**
     * Runs no format pass, so shownValue stays null until setValue is called after the id is set.
     */
    public ExerciseInfo() {
    }

    /**
     * Sets the id, then runs one format pass with the still-null value, so shownValue starts as
     * "N/A".
     */
    public ExerciseInfo(int infoId) {
        this.infoId = infoId;
        updateShownValue(getValue(), getInfoId());
    }

    /**
     * Builds the text from the value and id passed in, starting from "N/A", which stays when the
     * value is null or when a case keeps it for zero.
     */
    private void updateShownValue(Number value, int infoId) {
        String shownValue = "N/A";
        if (value != null) {
            switch (infoId) {
                case EXERCISE_INFO_CALORIES:
                case EXERCISE_INFO_EFFECTIVE_CALORIES:
                    // intValue truncates, so 152.8 shows as "152".
                    shownValue = String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_HEART_RATE:
                    shownValue = String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_PCI:
                    shownValue = ExerciseNumberFormats.getPciFormat().format(value.floatValue());
                    break;
                case EXERCISE_INFO_HIGHEST_HEART_RATE:
                case EXERCISE_INFO_AVERAGE_HEART_RATE:
                    // A zero average or highest heart rate is taken as no reading and shows "N/A";
                    // 0.4 also truncates to 0 and shows "N/A".
                    shownValue = (value.intValue() == 0) ? shownValue : String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_LOWEST_HEART_RATE:
                    shownValue = (value.intValue() == 0) ? shownValue : String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_DISTANCE_IN_KM:
                    shownValue = ChartNumberFormats.getDecimalFormat().format(value.floatValue());
                    break;
                case EXERCISE_INFO_DISTANCE_IN_M:
                    shownValue = ChartNumberFormats.getDecimalFormat().format(value.floatValue());
                    break;
                case EXERCISE_INFO_SPEED:
                case EXERCISE_INFO_AVERAGE_SPEED:
                    shownValue = ChartNumberFormats.getDecimalFormat().format(value.floatValue());
                    break;

                case EXERCISE_INFO_PACE:
                case EXERCISE_INFO_AVERAGE_RHYTHM:
                    // The float is multiplied by 60 and truncated before formatPace, so 5.5 and
                    // 5.51 both pass 330; exactly zero keeps "N/A".
                    shownValue = (value.floatValue() == 0) ? shownValue : ChartNumberFormats.formatPace((int) (value.floatValue() * 60));
                    break;
                case EXERCISE_INFO_TOTAL_WORK:
                    shownValue = String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_CADENCE:
                case EXERCISE_INFO_VALID_COUNT:
                case EXERCISE_INFO_AVERAGE_CADENCE:
                    shownValue = String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_EFFECTIVE_TIME:
                case EXERCISE_INFO_DURATION:
                case EXERCISE_INFO_VALID_DURATION:
                    // formatDuration receives the truncated int, so 95.7 is passed as 95.
                    shownValue = ChartNumberFormats.formatDuration(value.intValue());
                    break;
                case EXERCISE_INFO_POWER:
                    shownValue = String.valueOf(value.intValue());
                    break;

                case EXERCISE_INFO_ELEVATION:
                case EXERCISE_INFO_ALTITUDE:
                    shownValue = ChartNumberFormats.getDecimalFormat().format(value.floatValue());
                    break;


                case EXERCISE_INFO_RESISTANCE:
                    shownValue = String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_CO2_REDUCTION:
                    // The only case that hands the Number itself to a formatter rather than its
                    // int or float value.
                    shownValue = ChartNumberFormats.getCo2Format().format(value);
                    break;
                case EXERCISE_INFO_EFFICIENCY:
                    // The value is scaled by 100 before formatting, so 0.85 is passed as 85.0.
                    shownValue = ChartNumberFormats.getPercentFormat().format(value.floatValue() * 100);
                    break;
                case EXERCISE_INFO_GOAL_PERCENT:
                    shownValue = String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_METS:
                    // A zero METS shows "- -" here, not the "N/A" used for zero heart rates.
                    shownValue = (value.intValue() == 0) ? "- -" : String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_METS_MINS:
                    shownValue = String.valueOf(value.intValue());
                    break;
                case EXERCISE_INFO_ANAEROBIC_PERCENT:
                    // Uses the Number's own toString with no format, so an Integer 12 shows "12"
                    // and a Float 12.5 shows "12.5".
                    shownValue = String.valueOf(value);
                    break;
                case EXERCISE_INFO_MAX_EXERCISE_TIME:
                    // After truncation, anything below 0 or above 99999 shows "Inf."; 99999.9
                    // truncates to 99999 and still shows as a number, while 100000 shows "Inf.".
                    shownValue = (value.intValue() < 0 || value.intValue() > 99999) ? "Inf." : String.valueOf(value.intValue());

                    break;
                default:
                    // Reached only by ids without a case, such as EXERCISE_NONE.
                    shownValue = String.valueOf(value.intValue());
                    break;
            }
        }
        this.shownValue = shownValue;
    }

    public int getBlackImageId() {
        return blackImageId;
    }

    public int getColorImageId() {
        return colorImageId;
    }

    public int getInfoId() {
        return infoId;
    }

    public String getName() {
        return name;
    }

    public int getSelectorImageId() {
        return selectorImageId;
    }

    public int getShareImageId() {
        return shareImageId;
    }

    public String getShareUnit() {
        return shareUnit;
    }

    public String getShownValue() {
        return shownValue;
    }

    public int getTeamImageId() {
        return teamImageId;
    }

    public String getUnit() {
        return unit;
    }

    public Number getValue() {
        return value;
    }

    public int getWhiteImageId() {
        return whiteImageId;
    }

    public boolean isShownInExercising() {
        return isShownInExercising;
    }

    public void setBlackImageId(int blackImageId) {
        this.blackImageId = blackImageId;
    }

    public void setColorImageId(int colorImageId) {
        this.colorImageId = colorImageId;
    }

    /**
     * Does not reformat shownValue; after changing the id, call setValue again so the text follows
     * the new id.
     */
    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectorImageId(int selectorImageId) {
        this.selectorImageId = selectorImageId;
    }

    public void setShareImageId(int shareImageId) {
        this.shareImageId = shareImageId;
    }

    public void setShareUnit(String shareUnit) {
        this.shareUnit = shareUnit;
    }

    public void setShownInExercising(boolean shownInExercising) {
        isShownInExercising = shownInExercising;
    }

    public void setTeamImageId(int teamImageId) {
        this.teamImageId = teamImageId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Stores the value and reformats shownValue under the current id; a null value sets the text
     * to "N/A".
     */
    public void setValue(Number value) {
        this.value = value;
        updateShownValue(getValue(), getInfoId());
    }

    public void setWhiteImageId(int whiteImageId) {
        this.whiteImageId = whiteImageId;
    }
}
