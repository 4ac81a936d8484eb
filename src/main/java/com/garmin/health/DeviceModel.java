/*
 * Enumerates device models, each paired with a display name, and groups them into family sets for
 * checking which models belong together. Instances cross process boundaries by writing the
 * constant's name and resolving it with valueOf on the other side, so parcels depend on constant
 * names and not on declaration order. The family sets are static fields initialised after all
 * constants exist, and ALL_ACTIVITY_TRACKERS covers every constant regardless of family.
 */
package com.garmin.health;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public enum DeviceModel implements Parcelable {

    /**
     * Each constant's argument is the human-readable name returned by simpleName; name() still
     * returns the identifier, which is what gets parcelled.
     */
    VIVOACTIVE_3("vívoactive 3"),
    VIVOACTIVE_3_MUSIC("vívoactive 3 Music"),
    VIVOACTIVE_4("vívoactive 4"),
    VIVOACTIVE_4_LEGACY("vívoactive 4 Legacy"),
    VIVOACTIVE_4S("vívoactive 4S"),
    VIVOACTIVE_5("vívoactive 5"),
    VIVOACTIVE_6("vívoactive 6"),
    VIVOSMART_3("vívosmart 3"),
    VIVOSMART_4("vívosmart 4"),
    VIVOSMART_5("vívosmart 5"),
    LILY("Lily"),
    VIVOSPORT("vívosport"),
    VIVOMOVE_HR("vívomove HR"),
    VIVOMOVE_LUXE("vívomove Luxe"),
    VIVOMOVE_STYLE("vívomove Style"),
    VIVOMOVE_3("vívomove 3"),
    VIVOMOVE_3S("vívomove 3S"),
    VIVOMOVE_SPORT("vívomove sport"),
    VIVOMOVE_TREND("vívomove trend"),

    FENIX_5("fēnix 5"),
    FENIX_5S("fēnix 5S"),
    FENIX_5X("fēnix 5X"),
    FENIX_5_PLUS("fēnix 5 Plus"),
    FENIX_5S_PLUS("fēnix 5S Plus"),
    FENIX_5X_PLUS("fēnix 5X Plus"),
    FENIX_6("fēnix 6"),
    FENIX_6S("fēnix 6S"),
    FENIX_6_PRO("fēnix 6 Pro"),
    FENIX_6_PRO_SOLAR("fēnix 6 Pro Solar"),
    FENIX_6S_PRO("fēnix 6S Pro"),
    FENIX_6S_PRO_SOLAR("fēnix 6S Pro Solar"),
    FENIX_6X_PRO("fēnix 6X Pro"),
    FENIX_7("fēnix 7"),
    FENIX_7S("fēnix 7S"),
    FENIX_7X("fēnix 7X"),
    FENIX_7_PRO("fēnix 7 Pro"),
    FENIX_8("fēnix 8"),
    FENIX_8_SOLAR("fēnix 8 Solar"),
    FENIX_E("fēnix E"),
    FENIX_8_PRO("fēnix 8 Pro"),

    EPIX("Epix"),
    EPIX_PRO("Epix Pro"),

    ENDURO("Enduro"),
    ENDURO_2("Enduro 2"),
    ENDURO_3("Enduro 3"),

    TACTIX_CHARLIE("tactix Charlie"),
    TACTIX_DELTA("tactix Delta"),
    TACTIX_DELTA_SOLAR("tactix Delta Solar"),
    TACTIX_7("tactix 7"),
    TACTIX_7_OLED("tactix 7 AMOLED"),
    TACTIX_8_OLED("tactix 8 AMOLED"),
    TACTIX_8_SOLAR("tactix 8 Solar"),

    QUATIX_5("quatix 5"),

    FENIX_INSTINCT("Instinct"),
    FENIX_INSTINCT_SOLAR("Instinct Solar"),
    INSTINCT_2("Instinct 2"),
    INSTINCT_2S("Instinct 2S"),

    INSTINCT_CROSSOVER("Instinct Crossover"),
    INSTINCT_CROSSOVER_AMOLED("Instinct Crossover AMOLED"),
    INSTINCT_2X_SOLAR("Instinct 2X Solar"),
    INSTINCT_3_SOLAR("Instinct 3 Solar"),
    INSTINCT_3_AMOLED("Instinct 3 AMOLED"),
    INSTINCT_E("Instinct E"),

    MARQ_ADVENTURER("MARQ Adventurer"),
    MARQ_ATHLETE("MARQ Athlete"),
    MARQ_AVIATOR("MARQ Aviator"),
    MARQ_CAPTAIN("MARQ Captain"),
    MARQ_COMMANDER("MARQ Commander"),
    MARQ_DRIVER("MARQ Driver"),
    MARQ_EXPEDITION("MARQ Expedition"),
    MARQ_GOLFER("MARQ Golfer"),
    MARQ_2("MARQ (Gen 2)"),

    VENU("Venu"),
    VENU_2("Venu 2"),
    VENU_2S("Venu 2S"),
    VENU_SQ("Venu Sq"),
    VENU_2_PLUS("Venu 2 Plus"),
    VENU_3("Venu 3"),
    VENU_4("Venu 4"),
    VENU_X1("Venu X1"),
    D2_AIR_X10("D2 Air X10"),
    VENU_SQ_2("Venu Sq 2"),
    VENU_SQ_2_MUSIC("Venu Sq 2 Music"),

    FORERUNNER_45("Forerunner 45"),
    FORERUNNER_55("Forerunner 55"),
    FORERUNNER_245("Forerunner 245"),
    FORERUNNER_245_MUSIC("Forerunner 245 Music"),
    FORERUNNER_645("Forerunner 645"),
    FORERUNNER_645_MUSIC("Forerunner 645 Music"),
    FORERUNNER_945("Forerunner 945"),
    FORERUNNER_945_LTE("Forerunner 945 LTE"),
    FORERUNNER_745("Forerunner 745"),
    FORERUNNER_255("Forerunner 255"),
    FORERUNNER_255S("Forerunner 255S"),
    FORERUNNER_255_MUSIC("Forerunner 255 Music"),
    FORERUNNER_255S_MUSIC("Forerunner 255S Music"),
    FORERUNNER_955("Forerunner 955"),
    FORERUNNER_265("Forerunner 265"),
    FORERUNNER_965("Forerunner 965"),
    FORERUNNER_165("Forerunner 165"),
    FORERUNNER_570("Forerunner 570"),
    FORERUNNER_970("Forerunner 970"),

    /**
     * Adding or reordering constants changes ordinals and EnumSet iteration order, but not
     * parcelled values, which use names.
     */
    HRM_200("HRM 200"),
    HRM_600("HRM 600");

    /**
     * Reads back the string written by writeToParcel; a string matching no constant makes valueOf
     * throw IllegalArgumentException, and a null string throws NullPointerException.
     */
    public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel source) {
            return valueOf(source.readString());
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };

    // Vivofit family products
    public static final EnumSet<DeviceModel> VIVOFIT_FAMILY = EnumSet.noneOf(DeviceModel.class);
    // Vivosmart family products
    public static final EnumSet<DeviceModel> VIVOSMART_FAMILY = EnumSet.of(VIVOSMART_3, VIVOSMART_4, VIVOSMART_5, VIVOMOVE_HR, VIVOSPORT, VIVOMOVE_LUXE, VIVOMOVE_STYLE, VIVOMOVE_3, VIVOMOVE_3S, VIVOMOVE_SPORT, VIVOMOVE_TREND, LILY);
    // Vivoactive family products
    public static final EnumSet<DeviceModel> VIVOACTIVE_FAMILY = EnumSet.of(VIVOACTIVE_3, VIVOACTIVE_3_MUSIC, VIVOACTIVE_4, VIVOACTIVE_4S, VIVOACTIVE_5, VENU, VENU_SQ, VENU_2, VENU_2S, VENU_2_PLUS, VENU_SQ_2, VENU_SQ_2_MUSIC, VENU_3, VIVOACTIVE_6, VENU_X1, D2_AIR_X10, VENU_4);
    // Fenix family products
    public static final EnumSet<DeviceModel> FENIX_FAMILY = EnumSet.of(FENIX_5, FENIX_5S, FENIX_5X, FENIX_5_PLUS, FENIX_5S_PLUS, FENIX_5X_PLUS, FENIX_6, FENIX_6S, FENIX_6_PRO, FENIX_6_PRO_SOLAR,
                                                                       FENIX_6S_PRO, FENIX_6S_PRO_SOLAR, FENIX_6X_PRO, ENDURO, ENDURO_2, TACTIX_CHARLIE, TACTIX_DELTA, TACTIX_DELTA_SOLAR, TACTIX_7, TACTIX_7_OLED, QUATIX_5,
                                                                       FENIX_INSTINCT, FENIX_INSTINCT_SOLAR, FENIX_7, FENIX_7S, FENIX_7X, FENIX_7_PRO, EPIX, EPIX_PRO, FENIX_8, FENIX_8_SOLAR, FENIX_E,
                                                                       ENDURO_3, TACTIX_8_SOLAR, TACTIX_8_OLED, FENIX_8_PRO);
    // Forerunner family products
    public static final EnumSet<DeviceModel> FORERUNNER_FAMILY = EnumSet.of(FORERUNNER_45, FORERUNNER_55, FORERUNNER_245, FORERUNNER_245_MUSIC, FORERUNNER_645, FORERUNNER_645_MUSIC, FORERUNNER_945, FORERUNNER_745,
                                                                            FORERUNNER_945_LTE, FORERUNNER_265, FORERUNNER_965, FORERUNNER_165);
    // Marq family products
    public static final EnumSet<DeviceModel> MARQ_FAMILY = EnumSet.of(MARQ_ATHLETE, MARQ_AVIATOR, MARQ_CAPTAIN, MARQ_COMMANDER, MARQ_DRIVER, MARQ_EXPEDITION, MARQ_ADVENTURER, MARQ_GOLFER);

    /**
     * Built with allOf, so it holds every constant in declaration order, including those listed in
     * none of the family sets; VIVOFIT_FAMILY is empty, and several constants belong to no family
     * at all.
     */
    public static final EnumSet<DeviceModel> ALL_ACTIVITY_TRACKERS = EnumSet.allOf(DeviceModel.class);

    /**
     * Returns whatever int DeviceImages.imageFor maps the model to; it adds no handling of its
     * own, so a null argument is passed straight through.
     */
    public static int getDeviceImage(DeviceModel deviceModel) {
        return DeviceImages.imageFor(deviceModel);
    }

    /**
     * Fixed per constant when the enum is initialised and never changed afterwards.
     */
    private final String displayName;

    DeviceModel(final String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the display name, which may contain accented letters and spaces, unlike name(); use
     * the constant or name() when an identifier is needed, for example with valueOf.
     */
    public String simpleName() {
        return displayName;
    }

    /**
     * No file descriptors are written, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the identifier, not the display name, because createFromParcel resolves it with
        // valueOf, which only matches identifiers; a display name containing spaces would fail
        // there.
        dest.writeString(name());
    }
}
