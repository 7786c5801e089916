/*
 * Holds a tab's title and its selected and unselected icon values in public mutable fields, and
 * returns them unchanged through the TabEntity getters.
 */
package com.talsaro.sport.widget.tablayout;

public class DefaultTabEntity implements TabEntity {
    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public DefaultTabEntity(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getUnselectedIcon() {
        return unselectedIcon;
    }


}
