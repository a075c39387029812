package com.ellara.light.refreshheader;

import android.content.Context;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A refresh header that shows nothing: the list can be pulled and refreshed with no header
 * content.
 */
public class ClassicssEmptyHeader extends SimpleComponent implements RefreshHeader {

    public ClassicssEmptyHeader(Context context) {
        super(context, null, 0);
    }
}
