package com.ellara.light.refreshheader;

import android.content.Context;

/**
 * The pull-down-to-close header of the comment screens: a pull closes the screen, so the header
 * shows nothing.
 */
public class ClassicssNotHeader extends ClassicssEmptyHeader {

    public ClassicssNotHeader(Context context) {
        super(context);
    }
}
