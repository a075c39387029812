package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers): a login event; it takes its values
 * and keeps nothing.
 */
public class LoginEvent {

    public LoginEvent putMethod(String method) {
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        return this;
    }

    public LoginEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
