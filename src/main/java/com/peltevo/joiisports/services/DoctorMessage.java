/*
 * One message of the EasyDoctor app, as its "MjHcMessage" broadcast carries it: the message type
 * and the values of the other extras. save keeps the latest message of each type in the
 * "easy_doctor_message" preferences, as JSON of those values.
 */
package com.peltevo.joiisports.services;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public class DoctorMessage {
    public int type;
    private final Map<String, String> values = new TreeMap<>();

    /** False when the extras name no type: such a broadcast is no message. */
    public boolean parse(Bundle extras) {
        Object typeValue = extras.get("type");
        if (typeValue == null) {
            return false;
        }
        type = Integer.parseInt(typeValue.toString().trim());
        for (String key : extras.keySet()) {
            if (!key.equals("type")) {
                values.put(key, String.valueOf(extras.get(key)));
            }
        }
        return true;
    }

    public boolean isSame(DoctorMessage other) {
        return other != null && other.type == type && other.values.equals(values);
    }

    public void save(Context context) {
        context.getSharedPreferences("easy_doctor_message", Context.MODE_PRIVATE).edit()
                .putString("type_" + type, new JSONObject(values).toString())
                .apply();
    }
}
