/*
 * Splits a string at the first occurrence of a separator; the text before it is the whole string
 * when the separator is absent, and the text after it is empty.
 */
package com.seltatia.gasconverter.utilities;

public class StringUtils {
	public static String substringBefore(String str, String separator) {
		int pos = str.indexOf(separator);
		if (pos >= 0) {
			return str.substring(0, pos);
		}
		return str;
	}

	public static String substringAfter(String str, String separator) {
		int pos = str.indexOf(separator);
		if (pos >= 0) {
			return str.substring(pos + separator.length());
		}
		return "";
	}

}
