/*
 * Callback that receives the Date the user confirmed.
 */
package com.ellara.light.date;

import java.util.Date;

/**
 * 日期确认回调
 */
public interface OnDateSureListener {
    void onSure(Date date);
}
