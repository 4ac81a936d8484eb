/*
 * Describes one row of a personal settings list: its group, its position in the group, its display
 * name and image resource id, the UserPreferenceItem it maps to, its on/off state, and the flags
 * isHRM, isMore and isVoiceLocale. The fields are independent setters with no checks. Strings and
 * the enum start null, the ints start at 0, and every boolean starts false.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.enums.api.UserPreferenceItem;

public class PersonalSetting {
	private String groupName;
	private UserPreferenceItem itemEnum;
	/**
	 * Holds an image resource id. It stays 0 until set, and 0 is not a valid Android resource id.
	 */
	private int itemImgRes;
	private boolean isHRM = false;
	private boolean isMore = false;
	private boolean isOn;
	private String itemName;
	/**
	 * Only stored here; nothing in this class orders rows by it.
	 */
	private int itemSequenceInGroup;
	private boolean isVoiceLocale = false;
	

	
	public String getGroupName() {
		return groupName;
	}
	public UserPreferenceItem getItemEnum() {
		return itemEnum;
	}
	public int getItemImgRes() {
		return itemImgRes;
	}
	public String getItemName() {
		return itemName;
	}
	public int getItemSequenceInGroup() {
		return itemSequenceInGroup;
	}
	public boolean isHRM() {
		return isHRM;
	}
	public boolean isMore() {
		return isMore;
	}
	public boolean isOn() {
		return isOn;
	}
	public boolean isVoiceLocale() {
		return isVoiceLocale;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setHRM(boolean isHRM) {
		this.isHRM = isHRM;
	}
	public void setItemEnum(UserPreferenceItem itemEnum) {
		this.itemEnum = itemEnum;
	}

	public void setItemImgRes(int aImgRes) {
		this.itemImgRes = aImgRes;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}
	public void setItemSequenceInGroup(int itemSequenceInGroup) {
		this.itemSequenceInGroup = itemSequenceInGroup;
	}
	public void setVoiceLocale(boolean isVoiceLocale) {
		this.isVoiceLocale = isVoiceLocale;
	}
}
