/*
 * Checks phone-number strings against one precompiled pattern.
 */
package com.quarebex.ixrodor.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class ZhengZeUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 11 位手机号：1 开头，第二位 3 到 9 */
	public static boolean isMobileNO(String mobiles) {
		// A null argument gives false instead of an exception from matcher.
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
