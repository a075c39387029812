package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers): a share event; it takes its values and
 * keeps nothing.
 */
public class ShareEvent {

    public ShareEvent putMethod(String method) {
        return this;
    }

    public ShareEvent putContentName(String name) {
        return this;
    }

    public ShareEvent putContentType(String type) {
        return this;
    }
}
