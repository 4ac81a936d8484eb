/*
 * Number formats for exercise results.
 */
package com.peltevo.joiisports.util;

import java.text.DecimalFormat;

public class ExerciseNumberFormats {
    /** PCI (exercise effect index) with one decimal. */
    public static DecimalFormat getPciFormat() {
        return new DecimalFormat("0.0");
    }

    /** A body weight in kg with one decimal, as 65.5. */
    public static DecimalFormat getWeightFormat() {
        return new DecimalFormat("0.0");
    }
}
