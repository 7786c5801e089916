/*
 * Read-only description of one tab: its title and two icon values.
 */
package com.talsaro.sport.widget.tablayout;

/**
 * A tab's title and its icons when selected and not.
 */
public interface TabEntity {
    String getTitle();

    int getSelectedIcon();

    int getUnselectedIcon();
}
