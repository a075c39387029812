package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers): it accepts the events and reports
 * nothing.
 */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logLogin(LoginEvent event) {
    }

    public void logSignUp(SignUpEvent event) {
    }

    public void logShare(ShareEvent event) {
    }
}
