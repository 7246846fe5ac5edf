/*
 * Checks that timeString inserts colons into a digit string, as "0125300" to "01:25:300", and
 * gives "" for null, and that getTryNumber adds ordinal suffixes, with 11 taking "th".
 */
package com.veltavo.cerop.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyUtilityTest {

	@Test
	public void timeStringPutsColonsBeforeTheSecondsAndTheMilliseconds() {
		assertEquals("01:25:300", MyUtility.timeString("0125300"));
		assertEquals("12:34", MyUtility.timeString("1234"));
		assertEquals("", MyUtility.timeString(null));
	}

	@Test
	public void tryNumbersTakeTheirOrdinalSuffix() {
		assertEquals("1st|2nd|3rd|4th|11th", MyUtility.getTryNumber(1) + "|" + MyUtility.getTryNumber(2) + "|"
				+ MyUtility.getTryNumber(3) + "|" + MyUtility.getTryNumber(4) + "|" + MyUtility.getTryNumber(11));
	}
}
