/*
 * Adds nothing to BaseListAdapter: its three constructors pass their arguments straight through,
 * so subclasses get the same list handling and image helpers.
 */
package com.ellara.light.base;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public abstract class BaseListAdapter2<T> extends BaseListAdapter<T> {

    public BaseListAdapter2(Context context) {
        super(context);
    }

    public BaseListAdapter2(Context context, Handler handler) {
        super(context, handler);
    }

    public BaseListAdapter2(Context context, List<T> daList) {
        super(context, daList);
    }
}
