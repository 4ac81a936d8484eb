/*
 * Wraps a nullable uric acid reading and turns it into a validity message, where an empty string
 * means the value passed both checks.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

import android.content.Context;

import com.peltevo.joiisports.R;

public class UricAcid {
    private Float uricAcid;

    public UricAcid() {
    }

    public UricAcid(Float uricAcid) {
        this.uricAcid = uricAcid;
    }

    public String getDataInvalidString(Context context){
        // Null and zero share one message; the comparison unboxes, so 0.0f matches. Context is
        // only read when a message is returned.
        if (uricAcid == null || uricAcid == 0) return context.getString(R.string.tv_invalid_value);
        // Readings outside 1..100 are treated as out of range
        if (uricAcid != null && uricAcid != 0 && (uricAcid < 1f || uricAcid > 100f)) return context.getString(R.string.tv_valid_data_no_blood_pressure_msg);
        return "";
    }

    public Float getUricAcid() {
        return uricAcid;
    }

    public void setUricAcid(Float uricAcid) {
        this.uricAcid = uricAcid;
    }
}
