/*
 * Holds four blood lipid readings as nullable Integers and checks them for entry errors.
 * getDataInvalidString returns one resource message: a no-data message when every reading is
 * missing, otherwise the message for the first reading out of range, in the order triglycerides,
 * total, high-density, then low-density cholesterol. It returns an empty string when all readings
 * pass. Null and 0 both count as not entered.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

import android.content.Context;

/**
 * 血脂
 */

public class BloodLipids{

    private Integer triglycerides;

    private Integer totalCholesterol;

    private Integer highDensityLipoproteinCholesterol;

    private Integer lowDensityLipoproteinCholesterol;


    /**
     * The valid result is an empty string rather than null, so callers have to test for emptiness.
     */
    public String getDataInvalidString(Context context){
        // The nested checks reach the no-data message only when all four readings are null or 0.
        // The null test comes first, so the unboxing in == 0 never meets null.
        if (triglycerides == null || triglycerides == 0) {
            if (totalCholesterol == null || totalCholesterol == 0) {
                if (highDensityLipoproteinCholesterol == null || highDensityLipoproteinCholesterol == 0) {
                    if (lowDensityLipoproteinCholesterol == null || lowDensityLipoproteinCholesterol == 0) {
                        return context.getString(2131954273);
                    }
                }
            }
        }

        // The checks run in a fixed order and stop at the first failure. For example,
        // triglycerides 5 with high-density 300 reports only the triglycerides message.
        if (triglycerides != null && triglycerides != 0) {
            // Bounds are inclusive: 10 and 10000 pass, while 9 and 10001 fail.
            if (triglycerides < 10 || triglycerides > 10000) {
                return context.getString(2131955718);
            }
        }

        if (totalCholesterol != null && totalCholesterol != 0) {
            if (totalCholesterol < 10 || totalCholesterol > 10000) {
                return context.getString(2131955691);
            }
        }

        if (highDensityLipoproteinCholesterol != null && highDensityLipoproteinCholesterol != 0) {
            // The two lipoprotein readings share a tighter upper bound of 200, so 201 fails here
            // even though it would pass the triglycerides check.
            if (highDensityLipoproteinCholesterol < 10 || highDensityLipoproteinCholesterol > 200) {
                return context.getString(2131953230);
            }
        }

        if (lowDensityLipoproteinCholesterol != null && lowDensityLipoproteinCholesterol != 0) {
            if (lowDensityLipoproteinCholesterol < 10 || lowDensityLipoproteinCholesterol > 200) {
                return context.getString(2131953941);
            }
        }

        return "";
    }

    /**
     * Leaves all four readings null, which getDataInvalidString reports as the no-data message.
     */
    public BloodLipids() {
    }

    public BloodLipids(Integer triglycerides, Integer totalCholesterol, Integer highDensityLipoproteinCholesterol, Integer lowDensityLipoproteinCholesterol) {
        this.triglycerides = triglycerides;
        this.totalCholesterol = totalCholesterol;
        this.highDensityLipoproteinCholesterol = highDensityLipoproteinCholesterol;
        this.lowDensityLipoproteinCholesterol = lowDensityLipoproteinCholesterol;
    }

    public Integer getHighDensityLipoproteinCholesterol() {
        return highDensityLipoproteinCholesterol;
    }

    public Integer getLowDensityLipoproteinCholesterol() {
        return lowDensityLipoproteinCholesterol;
    }

    public Integer getTotalCholesterol() {
        return totalCholesterol;
    }

    public Integer getTriglycerides() {
        return triglycerides;
    }

    public void setHighDensityLipoproteinCholesterol(Integer highDensityLipoproteinCholesterol) {
        this.highDensityLipoproteinCholesterol = highDensityLipoproteinCholesterol;
    }

    public void setLowDensityLipoproteinCholesterol(Integer lowDensityLipoproteinCholesterol) {
        this.lowDensityLipoproteinCholesterol = lowDensityLipoproteinCholesterol;
    }

    public void setTotalCholesterol(Integer totalCholesterol) {
        this.totalCholesterol = totalCholesterol;
    }

    public void setTriglycerides(Integer triglycerides) {
        this.triglycerides = triglycerides;
    }
}
