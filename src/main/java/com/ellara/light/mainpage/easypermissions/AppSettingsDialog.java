/*
 * A Builder collects the activity, the title, the rationale and two button labels, and build
 * copies them into a dialog object whose fields cannot change afterwards. show puts up a
 * non-cancelable AlertDialog, so the dialog closes only through one of its buttons. Any text not
 * set on the Builder stays null.
 */
package com.ellara.light.mainpage.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Tells the user a permission is needed and, on the positive button, opens this app's screen in
 * the system settings, where a permission denied for good can still be granted.
 */
public class AppSettingsDialog {

    private final Activity activity;
    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        title = builder.title;
        rationale = builder.rationale;
        positiveButton = builder.positiveButton;
        negativeButton = builder.negativeButton;
    }

    /**
     * Each call builds and shows a new AlertDialog, so calling it twice shows two dialogs.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uri.fromParts gives a package: uri holding this app's package name,
                        // which the details-settings action uses to pick the app.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String rationale;
        private String positiveButton;
        private String negativeButton;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * getActivity returns null while the fragment is not attached, so this Builder needs an
         * attached fragment to have an activity for show.
         */
        public Builder(Fragment fragment) {
            this.activity = fragment.getActivity();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        /**
         * The dialog copies the field values, so setters called on the Builder afterwards do not
         * change a dialog that is already built.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
