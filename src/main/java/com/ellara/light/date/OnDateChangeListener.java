/*
 * Callback that receives a Date whenever the chosen date changes.
 */
package com.ellara.light.date;

import java.util.Date;

/**
 * 日期变化回调
 */
public interface OnDateChangeListener {
    void onChanged(Date date);
}
