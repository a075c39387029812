package com.qq.e.comm.util;

/**
 * Stand-in for the Tencent GDT ads SDK (com.qq.e): why no ad came. The placeholder ads always
 * come, so none is made.
 */
public class AdError {
}
