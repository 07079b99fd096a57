/*
 * Converts between objects, strings and numbers, catching parse errors and returning a default
 * (empty string or 0) instead of throwing. Also formats doubles to at most two decimals and
 * rewrites colons in error messages.
 */
package com.dalrovex.foodex.utility;

import java.math.BigDecimal;
import java.text.DecimalFormat;

// casting data types
public class DataFormatter {

	public static String toString(Object object) {
		String result = "";
		try {
			result = String.valueOf(object);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static int toInteger(Object object) {
		int result = 0;
		try {
			// A null object becomes "null" through String.valueOf, which fails to parse and yields
			// 0; "12.5" also yields 0.
			result = Integer.parseInt(toString(object));
		} catch (NumberFormatException nff) {
			nff.printStackTrace();
		}
		return result;
	}
	public static int toInteger(long value){
		// The narrowing cast keeps the low 32 bits, so 4294967297L becomes 1.
		return (int)value;
	}

	public static double toDouble(String data) {

		double result = 0;

		try {
			result = Double.parseDouble(data);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		return result;
	}
	
	public static String format(double value) {
		String result = "";

		try {
			DecimalFormat formatter = new DecimalFormat("##########.##");
			// Rounds half-up to two places from the exact binary value, then the pattern drops
			// trailing zeros. For example, 2.5 gives "2.5", 3.0 gives "3", and 1.005 gives "1",
			// since its binary value lies just below 1.005.
			value = new BigDecimal(value).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			result = formatter.format(value);
		} catch (Exception e) {
			e.printStackTrace();
			result = toString(value);
		}

		return result;
	}

	public static  String getFormattedErrorMessage(String errorMessage) {
		try {
			// Colons not at the end become commas, then a trailing colon becomes a space, so
			// "a:b:" gives "a,b ". A null message throws inside the try and is returned unchanged
			// as null.
			errorMessage = errorMessage.replaceAll(":(?!$)",",");
			errorMessage = errorMessage.replaceAll(":", " ");
		}catch (Exception e){
			e.printStackTrace();
		}
		return errorMessage;
	}

}
