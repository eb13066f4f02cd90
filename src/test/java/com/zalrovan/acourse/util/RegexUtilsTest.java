/*
 * Checks RegexUtils' mobile and landline validators on fixed samples. Valid mobiles pass both
 * mobile checks and fail the landline check.
 */
package com.zalrovan.acourse.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone checks the register, reset-password and buy forms make before any request. */
public class RegexUtilsTest {

	@Test
	public void mobileNumbers() {
		for (String good : new String[] {"13800138000", "15912345678", "19912345678"}) {
			assertTrue(good, RegexUtils.checkMobile(good));
			assertTrue(good, RegexUtils.checkMobile3(good));
			assertFalse(good, RegexUtils.checkPhone(good));
		}
		// The bad mobiles cover an empty string, ten and twelve digits, a second digit of 2, a
		// first digit of 2, a letter, a leading space and a landline.
		for (String bad : new String[] {"", "1380013800", "138001380001", "12800138000", "23800138000",
				"1380013800a", " 13800138000", "010-12345678"}) {
			assertFalse(bad, RegexUtils.checkMobile(bad));
			assertFalse(bad, RegexUtils.checkMobile3(bad));
		}
	}

	@Test
	public void landlineNumbers() {
		// Landlines pass with or without an area code and hyphen, with seven or eight digits in
		// the local part.
		for (String good : new String[] {"010-12345678", "0571-1234567", "01012345678", "12345678", "1234567"}) {
			assertTrue(good, RegexUtils.checkPhone(good));
		}
		for (String bad : new String[] {"", "123456", "123456789", "010-123456", "0123456", "10-12345678",
				"010--12345678", "010-1234567a"}) {
			assertFalse(bad, RegexUtils.checkPhone(bad));
		}
	}
}
