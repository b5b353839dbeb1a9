/*
 * Path and string helpers, which treat empty input in two ways. getExtension, truncate and
 * ellipsize return "" for null or empty input, while getFileName, getFileNameNoQuery and
 * removeQuery return the input unchanged, so null stays null.
 */
package com.zalvotia.box.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * 返回文件路径的扩展名，包含前面的点
	 */
	public static String getExtension(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}

		// Only the last dot counts: "a.tar.gz" gives ".gz". A dot in a folder name does not:
		// "a.d/file" gives "".
		int i = path.lastIndexOf(".");
		if (i == -1 || i < path.lastIndexOf(File.separator)) {
			return "";
		}
		return path.substring(i);
	}

	/**
	 * 返回文件名称
	 */
	public static String getFileName(String path) {
		if (TextUtils.isEmpty(path)) {
			return path;
		}

		// Splits on File.separator: "dir/a.png" gives "a.png", a path with no separator comes back
		// whole, and a trailing separator gives "".
		int i = path.lastIndexOf(File.separator);
		if (i == -1) {
			return path;
		}
		return path.substring(i + 1);
	}

	/**
	 * 返回文件名称，不包含查询字符串
	 */
	public static String getFileNameNoQuery(String path) {
		if (TextUtils.isEmpty(path)) {
			return path;
		}
		// The query is removed before searching for '/', so "a/b.png?x=/y" gives "b.png" rather
		// than "y".
		path = removeQuery(path);
		int i = path.lastIndexOf("/");
		if (i == -1) {
			return path;
		}

		return path.substring(i + 1);
	}

	/**
	 * 计算字符串占位数量：码位不小于0x4E00的字符按4个计，其他字符按1个计
	 *
	 * @param value 要获得占位数量的字符串
	 * @return 获得字符串占位数量
	 */
	public static int getTextWidth(String value) {
		int valueLength = 0;

		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Counting is per UTF-16 char, so a supplementary character is two surrogate chars,
			// each at least 0x4E00, and counts 8; "ab中" counts 1 + 1 + 4 = 6.
			if (chars[i] >= 0x4E00 && chars[i] <= 0x29FA5) {
				valueLength += 4;
			} else {
				valueLength += 1;
			}
		}

		return valueLength;
	}

	/**
	 * 把字符串缩略成一定的长度
	 *
	 * @param length 长度，超过会自动截取
	 */
	public static String truncate(String s, int length) {
		if (TextUtils.isEmpty(s)) return "";
		// Lengths are in chars: truncate("abcdef", 3) gives "abc".
		if (s.length() > length) {
			return s.substring(0, length);
		}
		return s;
	}

	/**
	 * 超过length，就追加...，否则返回原来的字符串
	 */
	public static String ellipsize(String s, int length) {
		if (TextUtils.isEmpty(s)) return "";
		if (s.length() > length) {
			// The "..." is appended beyond the limit, so ellipsize("abcdef", 3) gives "abc...",
			// six chars.
			return s.substring(0, length) + "...";
		}
		return s;
	}

	public static boolean isBlank(String s) {
		// trim() drops every char up to and including space, so tabs and newlines count as blank,
		// and so does null.
		return s == null || s.trim().length() == 0;
	}

	public static String removeQuery(String url) {
		if (TextUtils.isEmpty(url)) return url;
		// Cuts at the first '?': "a?b?c" gives "a".
		int idx = url.indexOf("?");
		return idx == -1 ? url : url.substring(0, idx);
	}
}
