/*
 * A band settings screen that shows the connected band's name (BleAiQSettingsHomeActivity); its
 * BleController sets the name again once the band is connected.
 */
package com.peltevo.joiisports.activity;

public interface Refreshable {
    void setValueText(String value);
}
