/*
 * Parses flat JSON object text into a Map of String to String by scanning characters instead of
 * building a tree. collectFirstKey and parseValues call each other in turn, adding one key and one
 * value to two parallel lists. Nested objects and arrays are kept as raw text. Any exception
 * yields an empty map.
 */
package com.brimemex.onesdk.onesdkcore.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SimpleJsonParser {

	public static Map parseToMap(String text) {
		List<String> keyList = new ArrayList<>();
		List<String> valueList = new ArrayList<>();
		Map map = new HashMap();
		try {
			collectFirstKey(keyList, valueList, 0, text);
			for (int i = 0; i < keyList.size(); i++) {
				String key;
				// Surrounding quotes are stripped, so "x" becomes x; an empty key or value throws
				// on charAt and so empties the whole map.
				if (keyList.get(i).charAt(0) == '"') {
					String keyTmp = keyList.get(i);
					key = keyTmp.substring(1, keyTmp.length() - 1);
				} else {
					key = keyList.get(i);
				}
				
				String value;
				if (valueList.get(i).charAt(0) == '"') {
					String valueTmp = valueList.get(i);
					value = valueTmp.substring(1, valueTmp.length() - 1);
				} else {
					value = valueList.get(i);
				}
				
				map.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			map = new HashMap(1);
		}

		return map;
	}

	/**
	 * Collects the next quoted token from startIndex as a key, without its quotes. It then passes
	 * the position after the closing quote to parseValues, and it ends the recursion when no
	 * further quoted token exists.
	 */
	private static void collectFirstKey(List keyList, List valueList, int startIndex, String text) {
		StringBuilder builder = new StringBuilder();
		int quote = 0;
		for (int i = startIndex; i < text.length(); i++) {
			if (text.charAt(i) == '"') {
				quote++;
			}
			if (quote == 1) {
				builder.append(text.charAt(i));
			}
			if (quote == 2) {
				keyList.add(builder.toString().substring(1, builder.length()));
				parseValues(keyList, valueList, i + 1, text);
				break;
			}
		}
	}

	/**
	 * The builder starts at the character just after the key, normally the colon, which every
	 * branch drops with substring(1).
	 */
	private static void parseValues(List keyList, List valueList, int startIndex, String text) {
		StringBuilder builder = new StringBuilder();
		int quote = 0;
		int comma = 0;
		int rBraces = 0;
		int rBraces2 = 0;
		int rBracket = 0;
		int rBracket2 = 0;

		for (int i = startIndex; i < text.length(); i++) {

			char charAt = text.charAt(i);
			if (charAt == '"') {
				quote++;
			}
			if (charAt == ',') {
				comma++;
			}
			if (charAt == '{') {
				rBraces++;
			}
			if (charAt == '}') {
				rBraces2++;
			}
			if (charAt == '[') {
				rBracket++;
			}
			if (charAt == ']') {
				rBracket2++;
			}
			builder.append(text.charAt(i));

            // An array value ends once the counts of open and close brackets match; an object
            // value ends once the braces balance.
            if (rBracket > 0 && rBracket == rBracket2){
                valueList.add(builder.toString().substring(1, builder.length()).trim());
            } else if (rBracket == 0 && rBraces > 0 && rBraces2 == rBraces){
				valueList.add(builder.toString().substring(1, builder.length()).trim());
			} else if ((rBracket == 0 && rBraces == 0 && quote == 2) || (rBracket == 0 && rBraces == 0 && quote == 2)) {
				valueList.add(builder.toString().substring(1, builder.length()).trim());
			} else if (rBracket == 0 && rBraces == 0 && quote == 0 && (comma == 1 || rBraces2 == 1)) {
				valueList.add(builder.toString().substring(1, builder.length() - 1).trim());
			} else {
				continue;
			}
			// Resumes the key search just past the value, so each pair adds two frames to the
			// recursion.
			collectFirstKey(keyList, valueList, i + 1, text);
			break;
		}
	}
}
