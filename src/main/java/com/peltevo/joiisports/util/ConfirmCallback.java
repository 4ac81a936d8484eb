/*
 * A dialog button's action (DialogCallback) that can carry data from the code that opened the
 * dialog, such as the tab that was selected when it opened.
 */
package com.peltevo.joiisports.util;

import java.util.Map;

public abstract class ConfirmCallback implements DialogCallback {
    private Map<String, Object> data;

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
