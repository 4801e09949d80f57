/*
 * Describes one tab: its title and int icons for the selected and unselected states.
 */
package com.velrarel.tablayout.listener;

/**
 * TabEntity 只作为一个基本的规范
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
