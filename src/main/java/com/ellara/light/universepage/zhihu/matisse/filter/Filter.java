package com.ellara.light.universepage.zhihu.matisse.filter;

import android.content.Context;

/**
 * A rule a picked image is checked against; the picker reports for each image whether it passed
 * every rule.
 */
public abstract class Filter {

    public abstract boolean accept(Context context, String path);
}
