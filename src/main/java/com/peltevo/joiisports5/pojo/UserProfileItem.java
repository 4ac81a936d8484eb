/*
 * Describes one row of a user profile list: a fixed ITEM tag and title, plus a value and unit
 * given at construction. Only the value can be replaced later. Strings, null included, are stored
 * exactly as passed.
 */
package com.peltevo.joiisports5.pojo;

public class UserProfileItem {
    public enum ITEM {
        ID,
        NAME,
        GENDER,
        LOCATION,
        EMAIL,
        MOBILE,
        HEIGHT,
        WEIGHT,
        BIRTHDAY,
        FAVORITE_SPORTS,

        INTRO_NAME,
        INTRO_PHONE,

        LOGOUT,
        CHANGE_PASSWORD,
        DELETE_ACCOUNT,
    }

    private final ITEM item;
    private final String title;
    private String value;
    private String unit;

    public UserProfileItem(ITEM item, String title, String value, String unit) {
        this.item = item;
        this.title = title;
        this.value = value;
        this.unit = unit;
    }

    public ITEM getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    /**
     * Replaces the value in place; tag, title and unit stay as constructed.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
