/*
 * Holds two kinds of string helper. getLength measures display width: each CJK ideograph counts
 * one, every other character counts a half, and the total is rounded up. getFileString reads a
 * whole text file into a string and returns null if the file is missing or cannot be read.
 */
package com.pingan.caiku.common.util;

import com.garnonia.caiku.common.util.SimpleLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 字符串相关工具
 */
public class StringUtil {

    private static final String TAG = StringUtil.class.getSimpleName();

	public static double getLength(String value) {
		double valueLength = 0;
		// This covers only the basic CJK unified ideograph range, so full-width punctuation and
		// other scripts count as a half.
		String chinese = "[\u4e00-\u9fa5]";
		for (int i = 0; i < value.length(); i++) {
			String temp = value.substring(i, i + 1);
			if (temp.matches(chinese)) {
				valueLength += 1;
			} else {
				valueLength += 0.5;
			}
		}
		// Example: "ab中" gives 0.5 + 0.5 + 1 = 2.0, and "a中" gives 1.5, rounded up to 2.0.
		return Math.ceil(valueLength);
	}

	public static String getFileString(String filePath) {
		return getFileString(new File(filePath));
	}

	public static String getFileString(File filePath) {
		FileReader fReader = null;
		BufferedReader bReader = null;
		String content = null;
		try {
			fReader = new FileReader(filePath);

			bReader = new BufferedReader(fReader);

			StringBuilder sBuilder = new StringBuilder();

			String lineString;
			while ((lineString = bReader.readLine()) != null) {
				sBuilder.append(lineString);
				// A "\n" is added after every line, so the result ends with a newline even if the
				// file did not, and "\r\n" line endings become "\n".
				sBuilder.append("\n");
			}

			content = sBuilder.toString();
		} catch (FileNotFoundException notFoEx) {
			SimpleLogUtil.e(TAG, "文件不存在！", notFoEx);

		} catch (IOException ioEx) {
			SimpleLogUtil.e(TAG, "读取文件异常!", ioEx);
		} finally {
			if (bReader != null) {
				try {
					// Closing the BufferedReader also closes the FileReader it wraps.
					bReader.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}

		return content;

	}

}
