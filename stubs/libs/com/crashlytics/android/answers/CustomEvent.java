package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers): a named event; it takes its attributes
 * and keeps nothing.
 */
public class CustomEvent {

    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
