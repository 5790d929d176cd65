package com.teltavex.fighttv.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltavex.fighttv.utils.AppUtils;

import org.junit.Test;

/**
 * The billing-history date range rule (AppUtils.isValidDateRange) beyond the reversed range the job test tries.
 */
public class SettingsRulesTest {

    @Test
    public void dateRangeTakesOneDayAndRefusesUnreadableDates() {
        assertTrue(AppUtils.isValidDateRange("2024-03-01", "2024-03-01"));
        assertTrue(AppUtils.isValidDateRange("2023-12-31", "2024-01-01"));
        assertFalse(AppUtils.isValidDateRange("2024-01-02", "2024-01-01"));
        assertFalse(AppUtils.isValidDateRange("01/01/2024", "2024-01-02"));
        assertFalse(AppUtils.isValidDateRange("2024-01-01", ""));
    }
}
