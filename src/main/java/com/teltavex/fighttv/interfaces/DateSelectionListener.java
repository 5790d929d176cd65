package com.teltavex.fighttv.interfaces;

/**
 * Told which guide day tab was tapped.
 */
public interface DateSelectionListener {
    void onDateSelected(int selectedPosition);
}
