package com.teltavex.fighttv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /** The form the back end keeps passwords in: lowercase hex SHA-256 of the UTF-8 text. */
    @Test
    public void passwordHashIsLowercaseHexSha256() {
        assertEquals("e66860546f18cdbbcd86b35e18b525bffc67f772c650cedfe3ff7a0026fa1dee", AppUtils.encryptPasswordSHA256("Passw0rd!"));
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", AppUtils.encryptPasswordSHA256(""));
    }

    /** The billing-history range from the two date pickers (yyyy-MM-dd). */
    @Test
    public void dateRangeHoldsWhenTheStartIsNotAfterTheEnd() {
        assertTrue(AppUtils.isValidDateRange("2024-12-31", "2025-01-01"));
        assertTrue(AppUtils.isValidDateRange("2025-01-01", "2025-01-01"));
        assertFalse(AppUtils.isValidDateRange("2025-01-02", "2025-01-01"));
        assertFalse(AppUtils.isValidDateRange("01/01/2025", "2025-01-02"));
    }
}
