/*
 * Mutable holder for one main-menu tab: resource ids for its tab icon, tab name and its images in
 * the edit and other lists, plus its item type, list position and editable and selected flags.
 * Accessors store and return values with no checks, so the ints start at 0 and itemType starts as
 * null until set.
 */
package com.peltevo.joiisports5.pojo;

public class MainMenuInfo {
    private boolean canBeEdit;
    private int imageInEditListId;
    private int imageInOthersListId;
    private boolean isSelected;
    private MainMenuItemType itemType;
    /**
     * Stored as given, with no check that positions are unique or contiguous across tabs.
     */
    private int sequenceInList;
    private int tabIconSelectorId;
    private int tabNameStringId;

    public int getImageInEditListId() {
        return this.imageInEditListId;
    }

    public int getImageInOthersListId() {
        return this.imageInOthersListId;
    }

    public MainMenuItemType getItemType() {
        return this.itemType;
    }

    public int getSequenceInList() {
        return this.sequenceInList;
    }

    public int getTabIconSelectorId() {
        return this.tabIconSelectorId;
    }

    public int getTabNameStringId() {
        return this.tabNameStringId;
    }

    /**
     * The getter is named isCanBeEdit while the setter is setCanBeEdit, so both names must be used
     * together wherever this flag is read or written reflectively.
     */
    public boolean isCanBeEdit() {
        return this.canBeEdit;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setCanBeEdit(boolean canBeEdit) {
        this.canBeEdit = canBeEdit;
    }

    public void setImageInEditListId(int imageInEditListId) {
        this.imageInEditListId = imageInEditListId;
    }

    public void setImageInOthersListId(int imageInOthersListId) {
        this.imageInOthersListId = imageInOthersListId;
    }

    public void setItemType(MainMenuItemType itemType) {
        this.itemType = itemType;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSequenceInList(int sequenceInList) {
        this.sequenceInList = sequenceInList;
    }

    public void setTabIconSelectorId(int tabIconSelectorId) {
        this.tabIconSelectorId = tabIconSelectorId;
    }

    public void setTabNameStringId(int tabNameStringId) {
        this.tabNameStringId = tabNameStringId;
    }
}
