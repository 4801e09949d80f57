/*
 * Callback pair that receives a tab position, one method for selection and one for reselection.
 */
package com.velrarel.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
