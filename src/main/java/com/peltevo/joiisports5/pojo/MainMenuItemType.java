/*
 * Maps each main menu item to a fixed integer id and builds two descriptions of it on demand. The
 * first is a MainMenuInfo holding the item's list position, edit flag, tab icon, edit-list image
 * and name string. The second is an optional PersonalDataItem, given only by the entries that also
 * appear in the others list. Every constant overrides both abstract methods, so a new constant
 * cannot compile until it supplies both. getEnumByValue turns a stored integer back into a
 * constant. Each builder call returns a freshly constructed object, so callers share no state
 * through this enum.
 */
package com.peltevo.joiisports5.pojo;

import com.peltevo.joiisports5.R;

/**
 * Ids are unique but not contiguous: 21, 28 and 29 have no constant, so looking up any of those
 * values yields null.
 */
public enum  MainMenuItemType {
    // set ID for each item
    ID_MAIN_TAB_HOME(0) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item1 = new MainMenuInfo();
            // The info carries its own constant, so code holding only the info can still tell
            // which menu item it describes.
            item1.setItemType(ID_MAIN_TAB_HOME);
            item1.setSequenceInList(0);
            item1.setCanBeEdit(false);
            item1.setTabIconSelectorId(R.drawable.tab_icon_home_selector);
            item1.setImageInEditListId(R.drawable.ic_home_edit_menu);
            item1.setTabNameStringId(R.string.home_main_tab_1);

            return item1;
        }

        // Null means this item has no row in the others list; every caller of getOthersItemInfo
        // has to check for it before use.
        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * The five entries with ids 0 to 4 all set canBeEdit false and take positions 0 to 4 in the
     * same order as their ids.
     */
    ID_MAIN_TAB_START_WORKOUT(1) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item2 = new MainMenuInfo();
            item2.setItemType(ID_MAIN_TAB_START_WORKOUT);
            item2.setSequenceInList(1);
            item2.setCanBeEdit(false);
            item2.setTabIconSelectorId(R.drawable.tab_icon_location_selector);
            item2.setImageInEditListId(R.drawable.ic_home_edit_menu);
            item2.setTabNameStringId(R.string.home_main_tab_2);

            return item2;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    ID_MAIN_TAB_RECORD(2) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item3 = new MainMenuInfo();
            item3.setItemType(ID_MAIN_TAB_RECORD);
            item3.setSequenceInList(2);
            item3.setCanBeEdit(false);
            item3.setTabIconSelectorId(R.drawable.tab_icon_record_selector);
            item3.setImageInEditListId(R.drawable.ic_record_edit_menu);
            item3.setTabNameStringId(R.string.home_main_tab_3);

            return item3;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * Position 3 here is also used by the friends entry below, so the sequence number alone cannot
     * separate these two.
     */
    ID_MAIN_TAB_EVENT(3) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item4 = new MainMenuInfo();
            item4.setItemType(ID_MAIN_TAB_EVENT);
            item4.setSequenceInList(3);
            item4.setCanBeEdit(false);
            item4.setTabIconSelectorId(R.drawable.tab_icon_event_selector);
            item4.setImageInEditListId(R.drawable.ic_join_event_edit_menu);
            item4.setTabNameStringId(R.string.home_main_tab_4);
            return item4;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    ID_MAIN_TAB_PERSONAL(4) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item5 = new MainMenuInfo();
            item5.setItemType(ID_MAIN_TAB_PERSONAL);
            item5.setSequenceInList(4);
            item5.setCanBeEdit(false);
            item5.setTabIconSelectorId(R.drawable.tab_icon_personal_selector);
            item5.setImageInEditListId(R.drawable.ic_profile_edit_menu);
            item5.setTabNameStringId(R.string.home_main_tab_5);

            return item5;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * The first entry marked editable; its position 5 comes straight after the five fixed tabs.
     */
    ID_MAIN_TAB_SETTINGS(5) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item6 = new MainMenuInfo();
            item6.setItemType(ID_MAIN_TAB_SETTINGS);
            item6.setSequenceInList(5);
            item6.setCanBeEdit(true);
            item6.setTabIconSelectorId(R.drawable.tab_icon_settings_selector);
            item6.setImageInEditListId(R.drawable.ic_settings_edit_menu);
            item6.setTabNameStringId(R.string.home_main_tab_6);
            return item6;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * Position 1 repeats the start-workout position. This is the first entry that also returns a
     * PersonalDataItem, tagged SYNC, with its own others-list drawable.
     */
    ID_MAIN_TAB_SYNC(6) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item7 = new MainMenuInfo();
            item7.setItemType(ID_MAIN_TAB_SYNC);
            item7.setSequenceInList(1);
            item7.setCanBeEdit(false);
            item7.setTabIconSelectorId(R.drawable.ic_sync_home_menu);
            item7.setImageInEditListId(R.drawable.ic_sync_edit_menu);
            item7.setTabNameStringId(R.string.home_main_tab_7);

            return item7;
        }

        public PersonalDataItem getOthersItemInfo() {
            // Reuses home_main_tab_7, so the others-list label is the same string as the tab name.
            return new PersonalDataItem(PersonalDataItem.ITEM.SYNC, R.drawable.ic_other_sync, R.string.home_main_tab_7);
        }
    },
    /**
     * String ids do not follow the id number: id 7 uses home_main_tab_10 and position 6, so
     * neither can be derived from the other.
     */
    ID_MAIN_TAB_MESSAGE(7) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item8 = new MainMenuInfo();
            item8.setItemType(ID_MAIN_TAB_MESSAGE);
            item8.setSequenceInList(6);
            item8.setCanBeEdit(false);
            item8.setTabIconSelectorId(R.drawable.tab_icon_message_selector);
            item8.setImageInEditListId(R.drawable.ic_message_edit_menu);
            item8.setTabNameStringId(R.string.home_main_tab_10);

            return item8;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * Editable, at position 9, which the JOII_COIN entry also uses; any ordering by sequence sees
     * a tie between them.
     */
    ID_MAIN_TAB_BODY_DASHBOARD(8) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item11 = new MainMenuInfo();
            item11.setItemType(ID_MAIN_TAB_BODY_DASHBOARD);
            item11.setSequenceInList(9);
            item11.setCanBeEdit(true);
            item11.setTabIconSelectorId(R.drawable.ic_body_dashboard_home_menu);
            item11.setImageInEditListId(R.drawable.ic_body_dashboard_edit_menu);
            item11.setTabNameStringId(R.string.home_main_tab_11);

            return item11;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * Position 11 is used by no other entry. The others-list row is tagged ACHIEVEMENT and
     * labelled with the same string as the tab.
     */
    ID_MAIN_TAB_ACHIEVEMENT(9) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item12 = new MainMenuInfo();
            item12.setItemType(ID_MAIN_TAB_ACHIEVEMENT);
            item12.setSequenceInList(11);
            item12.setCanBeEdit(true);
            item12.setTabIconSelectorId(R.drawable.ic_achievement_home_menu);
            item12.setImageInEditListId(R.drawable.ic_achievement_edit_menu);
            item12.setTabNameStringId(R.string.home_main_tab_12);

            return item12;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.ACHIEVEMENT, R.drawable.ic_other_achievement, R.string.home_main_tab_12);
        }
    },
    /**
     * Position 3 is shared with the event tab. This entry is editable and has an others-list row
     * tagged FRIENDS.
     */
    ID_MAIN_TAB_FRIENDS(10) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item13 = new MainMenuInfo();
            item13.setItemType(ID_MAIN_TAB_FRIENDS);
            item13.setSequenceInList(3);
            item13.setCanBeEdit(true);
            item13.setTabIconSelectorId(R.drawable.ic_friend_home_menu);
            item13.setImageInEditListId(R.drawable.ic_friend_edit_menu);
            item13.setTabNameStringId(R.string.home_main_tab_13);

            return item13;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.FRIENDS, R.drawable.ic_other_friend, R.string.home_main_tab_13);
        }
    },
    /**
     * Position 14, editable, and no others-list row, so getOthersItemInfo gives null.
     */
    ID_MAIN_TAB_EXPERT(11) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item14 = new MainMenuInfo();
            item14.setItemType(ID_MAIN_TAB_EXPERT);
            item14.setSequenceInList(14);
            item14.setCanBeEdit(true);
            item14.setTabIconSelectorId(R.drawable.ic_expert_home_menu);
            item14.setImageInEditListId(R.drawable.ic_expert_edit_menu);
            item14.setTabNameStringId(R.string.home_main_tab_14);

            return item14;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * Position 15 and editable. The others-list row is tagged CLASS and uses the same name string
     * as the tab.
     */
    ID_MAIN_TAB_CLASS(12) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item15 = new MainMenuInfo();
            item15.setItemType(ID_MAIN_TAB_CLASS);
            item15.setSequenceInList(15);
            item15.setCanBeEdit(true);
            item15.setTabIconSelectorId(R.drawable.ic_class_home_menu);
            item15.setImageInEditListId(R.drawable.ic_class_edit_menu);
            item15.setTabNameStringId(R.string.home_main_tab_15);

            return item15;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.CLASS, R.drawable.ic_other_class, R.string.home_main_tab_15);
        }
    },
    /**
     * Position 18 is the second highest in the enum, after only the JOII_PLAN entry's 23.
     */
    ID_MAIN_TAB_BESTA(13) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item16 = new MainMenuInfo();
            item16.setItemType(ID_MAIN_TAB_BESTA);
            item16.setSequenceInList(18);
            item16.setCanBeEdit(true);
            item16.setTabIconSelectorId(R.drawable.ic_besta_home_menu);
            item16.setImageInEditListId(R.drawable.ic_besta_edit_menu);
            item16.setTabNameStringId(R.string.home_main_tab_16);

            return item16;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
    }
    },
    /**
     * The others-list tag is BONUS, not a name matching this constant, so code that switches on
     * PersonalDataItem.ITEM must look for BONUS to reach this item.
     */
    ID_MAIN_TAB_JOII_COIN(14) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item19 = new MainMenuInfo();
            item19.setItemType(ID_MAIN_TAB_JOII_COIN);
            item19.setSequenceInList(9);
            item19.setCanBeEdit(false);
            item19.setTabIconSelectorId(R.drawable.ic_coin_home_menu);
            item19.setImageInEditListId(R.drawable.ic_coin_edit_menu);
            item19.setTabNameStringId(R.string.home_main_tab_19);

            return item19;
        }

        public PersonalDataItem getOthersItemInfo() {
            // Same string id as the tab name, home_main_tab_19, so both lists label the item
            // identically.
            return new PersonalDataItem(PersonalDataItem.ITEM.BONUS, R.drawable.ic_other_bonus, R.string.home_main_tab_19);
        }
    },
    /**
     * Position 16, not editable, and no others-list row.
     */
    ID_MAIN_TAB_ARTICLES(15) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item20 = new MainMenuInfo();
            item20.setItemType(ID_MAIN_TAB_ARTICLES);
            item20.setSequenceInList(16);
            item20.setCanBeEdit(false);
            item20.setTabIconSelectorId(R.drawable.ic_knowledge_home_menu);
            item20.setImageInEditListId(R.drawable.ic_knowledge_edit_menu);
            item20.setTabNameStringId(R.string.home_main_tab_20);

            return item20;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * The others-list tag for this entry is SHOP.
     */
    ID_MAIN_TAB_JOII_STORE(16) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item21 = new MainMenuInfo();
            item21.setItemType(ID_MAIN_TAB_JOII_STORE);
            item21.setSequenceInList(8);
            item21.setCanBeEdit(false);
            item21.setTabIconSelectorId(R.drawable.ic_joii_store_home_menu);
            item21.setImageInEditListId(R.drawable.ic_joii_store_edit_menu);
            item21.setTabNameStringId(R.string.home_main_tab_21);

            return item21;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.SHOP, R.drawable.ic_other_shop, R.string.home_main_tab_21);
        }
    },
    /**
     * Both drawable ids are set to 0 here instead of a resource, so anything drawing this entry's
     * tab or edit-list image must cope with a zero id. Its others-list row, tagged SUPPORT, has a
     * real drawable.
     */
    ID_MAIN_TAB_FAQ(17) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item22 = new MainMenuInfo();
            item22.setItemType(ID_MAIN_TAB_FAQ);
            item22.setSequenceInList(7);
            item22.setCanBeEdit(false);
            item22.setTabIconSelectorId(0);
            item22.setImageInEditListId(0);
            item22.setTabNameStringId(R.string.home_main_tab_22);

            return item22;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.SUPPORT, R.drawable.ic_other_support, R.string.home_main_tab_22);

        }
    },
    /**
     * Like the FAQ entry, both image ids are 0 and only the others-list row, tagged ABOUT, carries
     * a drawable.
     */
    ID_MAIN_TAB_ABOUT_US(18) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item23 = new MainMenuInfo();
            item23.setItemType(ID_MAIN_TAB_ABOUT_US);
            item23.setSequenceInList(13);
            item23.setCanBeEdit(false);
            item23.setTabIconSelectorId(0);
            item23.setImageInEditListId(0);
            item23.setTabNameStringId(R.string.home_main_tab_23);

            return item23;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.ABOUT, R.drawable.ic_other_about, R.string.home_main_tab_23);
        }
    },
    /**
     * Position 2 is also used by the record, JOIIGYM and breathing entries, four entries tied in
     * all.
     */
    ID_MAIN_TAB_POST_WALL(19) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item24 = new MainMenuInfo();
            item24.setItemType(ID_MAIN_TAB_POST_WALL);
            item24.setSequenceInList(2);
            item24.setCanBeEdit(true);
            item24.setTabIconSelectorId(R.drawable.ic_post_wall_home_menu);
            item24.setImageInEditListId(R.drawable.ic_post_wall_edit_menu);
            item24.setTabNameStringId(R.string.home_main_tab_24);

            return item24;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.POST_WALL, R.drawable.ic_other_post_wall, R.string.home_main_tab_24);
        }
    },
    /**
     * Id 20 at position 4, not editable. The others-list row is tagged INAPP_PURCHASE with its own
     * drawable and the tab's name string.
     */
    ID_MAIN_TAB_INAPP_PURCHASE(20) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo inapp_purchase = new MainMenuInfo();
            inapp_purchase.setItemType(ID_MAIN_TAB_INAPP_PURCHASE);
            inapp_purchase.setSequenceInList(4);
            inapp_purchase.setCanBeEdit(false);
            inapp_purchase.setTabIconSelectorId(R.drawable.ic_post_wall_home_menu);
            inapp_purchase.setImageInEditListId(R.drawable.ic_post_wall_edit_menu);
            inapp_purchase.setTabNameStringId(R.string.home_main_tab_25);

            return inapp_purchase;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.INAPP_PURCHASE, R.drawable.ic_other_inapp_purchase, R.string.home_main_tab_25);
        }
    },
    /**
     * Id 22 follows 20 directly, leaving 21 unassigned. Position 10 is shared with the JOIIHEALTH
     * and food entries.
     */
    ID_MAIN_TAB_JOII_HABIT(22) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item26 = new MainMenuInfo();
            item26.setItemType(ID_MAIN_TAB_JOII_HABIT);
            item26.setSequenceInList(10);
            item26.setCanBeEdit(true);
            item26.setTabIconSelectorId(R.drawable.ic_joii_habit_home_menu);
            item26.setImageInEditListId(R.drawable.ic_joii_habit_edit_menu);
            item26.setTabNameStringId(R.string.home_main_tab_29);

            return item26;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.HABIT, R.drawable.ic_other_joii_habit, R.string.home_main_tab_29);
        }
    },
    /**
     * Position 23 is the highest in the enum. This entry returns no others-list row.
     */
    ID_MAIN_TAB_JOII_PLAN(23) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo item27 = new MainMenuInfo();
            item27.setItemType(ID_MAIN_TAB_JOII_PLAN);
            item27.setSequenceInList(23);
            item27.setCanBeEdit(true);
            item27.setTabIconSelectorId(R.drawable.ic_joii_plan_home_menu);
            item27.setImageInEditListId(R.drawable.ic_joii_plan_edit_menu);
            item27.setTabNameStringId(R.string.home_main_tab_30);

            return item27;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * Position 2, editable, and its tab name uses home_main_tab_01.
     */
    ID_MAIN_TAB_JOIIGYM(24) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo joiiGym = new MainMenuInfo();
            joiiGym.setItemType(ID_MAIN_TAB_JOIIGYM);
            joiiGym.setSequenceInList(2);
            joiiGym.setCanBeEdit(true);
            joiiGym.setTabIconSelectorId(R.drawable.ic_joiigym_home_menu);
            joiiGym.setImageInEditListId(R.drawable.ic_joii_plan_edit_menu);
            joiiGym.setTabNameStringId(R.string.home_main_tab_01);

            return joiiGym;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    },
    /**
     * From here on, entries set only type, position, edit flag and name. Both image ids keep
     * whatever a new MainMenuInfo holds by default.
     */
    ID_MAIN_TAB_JOIICARE(25) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo joiiCare = new MainMenuInfo();
            joiiCare.setItemType(ID_MAIN_TAB_JOIICARE);
            joiiCare.setSequenceInList(6);
            joiiCare.setCanBeEdit(true);
            joiiCare.setTabNameStringId(R.string.home_main_tab_26);

            return joiiCare;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.JOIICARE, R.drawable.ic_other_joiicare, R.string.home_main_tab_26);
        }
    },
    ID_MAIN_TAB_JOIIHEALTH(26) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo joiiHealth = new MainMenuInfo();
            joiiHealth.setItemType(ID_MAIN_TAB_JOIIHEALTH);
            joiiHealth.setSequenceInList(10);
            joiiHealth.setCanBeEdit(true);
            joiiHealth.setTabNameStringId(R.string.home_main_tab_27);

            return joiiHealth;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.JOIIHEALTH, R.drawable.ic_other_joiihealth, R.string.home_main_tab_27);
        }
    },
    /**
     * Id 27 is followed by 30 in the next entry, so 28 and 29 map to no constant. Position 12 is
     * shared with the mood diary entry.
     */
    ID_MAIN_TAB_CHECK_IN(27) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo menuInfo = new MainMenuInfo();
            menuInfo.setItemType(ID_MAIN_TAB_CHECK_IN);
            menuInfo.setSequenceInList(12);
            menuInfo.setCanBeEdit(true);
            menuInfo.setTabNameStringId(R.string.home_main_tab_28);

            return menuInfo;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.CHECK_IN, R.drawable.ic_other_check_in, R.string.home_main_tab_28);
        }
    },
    /**
     * Position 10 is again shared, here with the habit and JOIIHEALTH entries.
     */
    ID_MAIN_TAB_FOOD(30) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo foodTracker = new MainMenuInfo();
            foodTracker.setItemType(ID_MAIN_TAB_FOOD);
            foodTracker.setSequenceInList(10);
            foodTracker.setCanBeEdit(true);
            foodTracker.setTabNameStringId(R.string.home_main_tab_31);

            return foodTracker;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.FOOD, R.drawable.ic_other_food, R.string.home_main_tab_31);
        }
    },
    /**
     * Editable at position 5. The others-list tag is JOII_ECO.
     */
    ID_MAIN_TAB_ECO(31) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo eco = new MainMenuInfo();
            eco.setItemType(ID_MAIN_TAB_ECO);
            eco.setSequenceInList(5);
            eco.setCanBeEdit(true);
            eco.setTabNameStringId(R.string.home_main_tab_32);

            return eco;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.JOII_ECO, R.drawable.ic_other_eco, R.string.home_main_tab_32);
        }
    },
    ID_MAIN_TAB_MOOD_DIARY(32) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo menuInfo = new MainMenuInfo();
            menuInfo.setItemType(ID_MAIN_TAB_MOOD_DIARY);
            menuInfo.setSequenceInList(12);
            menuInfo.setCanBeEdit(true);
            menuInfo.setTabNameStringId(R.string.home_main_tab_33);

            return menuInfo;
        }

        public PersonalDataItem getOthersItemInfo() {
            return new PersonalDataItem(PersonalDataItem.ITEM.MOOD_DIARY, R.drawable.ic_other_mood_diary, R.string.home_main_tab_33);
        }
    },
    /**
     * The only entry from JOIICARE onward whose getOthersItemInfo returns null.
     * PersonalDataItem.ITEM has no tag for this item.
     */
    ID_MAIN_TAB_BREATHING(33) {
        public MainMenuInfo getMenuItemInfo() {
            MainMenuInfo menuInfo = new MainMenuInfo();
            menuInfo.setItemType(ID_MAIN_TAB_BREATHING);
            menuInfo.setSequenceInList(2);
            menuInfo.setCanBeEdit(true);
            menuInfo.setTabNameStringId(R.string.home_main_tab_34);

            return menuInfo;
        }

        public PersonalDataItem getOthersItemInfo() {
            return null;
        }
    };



    /**
     * Set once by the constructor and never reassigned; getEnumByValue matches against it.
     */
    private int value;

    /**
     * Takes Integer, so each int literal above is boxed and then unboxed into the field; a null
     * argument would throw NullPointerException on unboxing.
     */
    MainMenuItemType(Integer value) {
        this.value = value;
    }

    /**
     * Linear scan over values(), which returns a new copy of the constant array on each call.
     * Because ids are unique, the first match is the only one. Example: 23 stops at
     * ID_MAIN_TAB_JOII_PLAN, while 21 is compared against all 31 constants and falls through to
     * null.
     */
    public static MainMenuItemType getEnumByValue(int value) {
        for(MainMenuItemType e : MainMenuItemType.values()) {
            if(e.getValue() == value) return e;
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    /**
     * Each call builds a new MainMenuInfo. Sequence values repeat across constants (2 appears four
     * times), so sorting by them leaves ties.
     */
    public abstract MainMenuInfo getMenuItemInfo();

    /**
     * Returns null for items without an others-list row. Every non-null result uses the same name
     * string as that constant's getMenuItemInfo.
     */
    public abstract PersonalDataItem getOthersItemInfo();
}
