/*
 * Holds one row of a list of items: a tag from ITEM, a drawable id, a string id and a badge flag.
 * The three ids are fixed at construction. The badge is decided by which constructor is called,
 * since no setter exists.
 */
package com.peltevo.joiisports5.pojo;

public class PersonalDataItem {
    /**
     * Tag names need not match the menu constant names: the coin, store and FAQ entries use BONUS,
     * SHOP and SUPPORT.
     */
    public enum ITEM {
        WORKOUT_RECORD,
        EVENT,
        SETTINGS,
        SYNC,

        MESSAGE,
        BODY_BOARD,
        ACHIEVEMENT,
        FRIENDS,

        EXPERT,
        CLASS,
        BESTA,
        BONUS,

        KNOWLEDGE,
        SHOP,
        SUPPORT,
        ABOUT,

        POST_WALL,
        INAPP_PURCHASE,

        HABIT,
        JOII_PLAN,

        JOIIGYM,
        JOIICARE,
        JOIIHEALTH,
        CHECK_IN,

        FOOD,
        JOII_ECO,
        MOOD_DIARY
    }

    private final ITEM item;
    private final int res;
    private final int txtRes;
    /**
     * Not final, yet nothing after construction changes it.
     */
    private boolean hasBadge;

    public PersonalDataItem(ITEM item, int res, int txtRes) {
        this.item = item;
        this.res = res;
        this.txtRes = txtRes;
        // Only the four-argument constructor yields true.
        hasBadge = false;
    }

    // Always marks the item as badged; the flag argument itself is not read.
    public PersonalDataItem(ITEM item, int res, int txtRes, boolean badge) {
        this.item = item;
        this.res = res;
        this.txtRes = txtRes;
        hasBadge = true;
    }

    public ITEM getItem() {
        return item;
    }

    public int getResource() {
        return res;
    }

    public int getTxtResource() {
        return txtRes;
    }

    public boolean isHasBadge() {
        return hasBadge;
    }
}
