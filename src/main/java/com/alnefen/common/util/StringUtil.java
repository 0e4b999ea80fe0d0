package com.alnefen.common.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 判断字符串是否为空
	 * @param str 字符串
	 * @return null或长度为0时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
