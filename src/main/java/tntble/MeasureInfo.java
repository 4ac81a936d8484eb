/*
 * One measurement result of a Tanita scale, as LiveData.PeripheralCallback.onMeasureResult hands
 * it on: the values as the scale states them (text, "Error" where the scale could not measure)
 * and the time of the measurement.
 */
package tntble;

import java.util.Date;

/**
 * The fields are private with no setters, so values stay as constructed. Only bodyAge is a number,
 * and it is boxed, so it can be null.
 */
public class MeasureInfo {
    private Date date;
    private String weight;
    private String bodyMassIndex;
    private String bodyFat;
    private Integer bodyAge;
    private String visceralFat;
    private String basalMetabolicRate;
    private String muscleMass;
    private String bodyWater;
    private String boneMass;

    /**
     * The constructor stores each argument as given with no check, so any value, null included,
     * passes through to the getters.
     */
    public MeasureInfo(Date date, String weight, String bodyMassIndex, String bodyFat, Integer bodyAge, String visceralFat,
                       String basalMetabolicRate, String muscleMass, String bodyWater, String boneMass) {
        this.date = date;
        this.weight = weight;
        this.bodyMassIndex = bodyMassIndex;
        this.bodyFat = bodyFat;
        this.bodyAge = bodyAge;
        this.visceralFat = visceralFat;
        this.basalMetabolicRate = basalMetabolicRate;
        this.muscleMass = muscleMass;
        this.bodyWater = bodyWater;
        this.boneMass = boneMass;
    }

    /**
     * Returns the stored Date object itself; Date is mutable, so a caller that changes it changes
     * what later calls see.
     */
    public Date getDate() {
        return date;
    }

    /**
     * The text is returned as the scale gave it. A caller that parses it as a number must handle
     * text that is not numeric.
     */
    public String getWeight() {
        return weight;
    }

    public String getBodyMassIndex() {
        return bodyMassIndex;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    /**
     * Unboxing this into an int throws NullPointerException when no age was given.
     */
    public Integer getBodyAge() {
        return bodyAge;
    }

    public String getVisceralFat() {
        return visceralFat;
    }

    public String getBasalMetabolicRate() {
        return basalMetabolicRate;
    }

    public String getMuscleMass() {
        return muscleMass;
    }

    public String getBodyWater() {
        return bodyWater;
    }

    /**
     * Like the other text values, this is returned unparsed, with no unit attached.
     */
    public String getBoneMass() {
        return boneMass;
    }
}
