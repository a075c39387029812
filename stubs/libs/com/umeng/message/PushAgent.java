package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK (com.umeng.message): it takes the app-start call and
 * reports nothing.
 */
public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
