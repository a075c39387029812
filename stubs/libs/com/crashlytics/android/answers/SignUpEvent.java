package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers): a sign-up event; it takes its values
 * and keeps nothing.
 */
public class SignUpEvent {

    public SignUpEvent putMethod(String method) {
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        return this;
    }

    public SignUpEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
