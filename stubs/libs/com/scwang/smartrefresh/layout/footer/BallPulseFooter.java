package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout's old BallPulseFooter (com.scwang.smartrefresh.layout.footer):
 * the served io.github.scwang90:refresh-footer-ball footer under the old name.
 */
public class BallPulseFooter extends com.scwang.smart.refresh.footer.BallPulseFooter {

    public BallPulseFooter(Context context) {
        super(context);
    }
}
