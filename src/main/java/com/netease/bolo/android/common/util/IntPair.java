/*
 * A mutable holder for two ints, first and second, which both start at 0.
 */
package com.netease.bolo.android.common.util;

/**  维护两个整数
 *
 */
public class IntPair {
	public int first;
	public int second;
}
