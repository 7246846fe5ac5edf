/*
 * Formats strings for display by inserting colons into a digit string and by turning an attempt
 * number into an ordinal label.
 */
package com.veltavo.cerop.util;

public class MyUtility {

	
	public static String timeString(String time) {

		String result = "";
		try {
			char[] tempArr = time.toCharArray();

			for (int i = 0; i < tempArr.length; i++) {
				// For "123456" this yields "12:34:56"; a null input is caught and returns an empty
				// string.
				if (i == 2 || i == 4)
					result += String.format(":%s", tempArr[i]);
				else
					result += tempArr[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		return result;
	}
	/** 시도 순서 구분*/
	public static String getTryNumber(int tryNumber) {
		String result = "";

		if (tryNumber == 1)
			result = "1st";
		else if (tryNumber == 2)
			result = "2nd";
		else if (tryNumber == 3)
			result = "3rd";
		else
			result = String.format("%sth", tryNumber);

		return result;
	}
}
