package com.evbelor.coach.utils.quicksidebar;

/**
 * Told which letter of a QuickSideBarView is under the finger.
 */
public interface OnQuickSideBarTouchListener {
    /**
     * y is the centre of the letter's cell, in the bar's coordinates.
     */
    void onLetterChanged(String letter, int position, float y);

    /**
     * true on finger down; false on up or cancel.
     */
    void onLetterTouching(boolean touching);
}
