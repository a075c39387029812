/*
 * requestPermissions takes one of three paths. It answers at once with an all-granted result, asks
 * the system directly, or first shows a rationale dialog whose cancel button answers all-denied.
 * The system's real answer reaches the caller's own onRequestPermissionsResult, and the caller
 * hands it to the static onRequestPermissionsResult here, which splits the permissions into
 * granted and denied lists. The somePermissionPermanentlyDenied checks tell when only the app's
 * settings screen can still help.
 */
package com.ellara.light.mainpage.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ellara.light.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限
 * Asks for permissions, first explaining why when the system says the user should be told, and
 * hands the answer to the receivers: the granted and the denied ones to their callbacks, and once
 * all are granted the receiver's method marked @AfterPermissionGranted with the request code is run.
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * With no permissions given, the loop never runs and the result is true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Permissions already held are answered at once, as granted, to the activity.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        if (hasPermissions(activity, perms)) {
            // The answer is built here instead of being asked from the system, so the callbacks
            // and any annotated method run before this method returns.
            onRequestPermissionsResult(requestCode, perms, answers(perms, PackageManager.PERMISSION_GRANTED), activity);
            return;
        }
        boolean explain = false;
        for (String perm : perms) {
            // The OR means one permission needing an explanation is enough to show the dialog for
            // the whole set.
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!explain) {
            // Also reached on the very first request and after a "don't ask again" denial, because
            // the system shows no rationale in either case.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling never reaches the system; every permission in the set is
                        // reported as denied.
                        onRequestPermissionsResult(requestCode, perms, answers(perms, PackageManager.PERMISSION_DENIED), activity);
                    }
                })
                .show();
    }

    /**
     * Asked through the fragment, so the answer comes back to the fragment's own onRequestPermissionsResult.
     */
    public static void requestPermissions(Fragment fragment, String rationale, int requestCode, String... perms) {
        // There is no rationale dialog on this path; the system is asked directly.
        if (hasPermissions(fragment.getActivity(), perms)) {
            onRequestPermissionsResult(requestCode, perms, answers(perms, PackageManager.PERMISSION_GRANTED), fragment);
        } else {
            fragment.requestPermissions(perms, requestCode);
        }
    }

    /**
     * For example, two permissions with PERMISSION_DENIED give {-1, -1}, the same shape the system
     * hands back.
     */
    private static int[] answers(String[] perms, int answer) {
        int[] results = new int[perms.length];
        Arrays.fill(results, answer);
        return results;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // When both arrays are empty, as the system sends for an interrupted request, neither list
        // fills, so no callback and no annotated method runs.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Receivers that do not implement PermissionCallbacks get no callbacks but can still have
        // annotated methods run.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // Runs only when something was granted and nothing was denied; a partial grant such as
            // one of two permissions runs no annotated method.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // Walks from the receiver's own class up through its superclasses, stopping before Object,
        // so marked methods declared in parent classes run too.
        for (Class<?> type = receiver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted marked = method.getAnnotation(AfterPermissionGranted.class);
                // Only methods with no parameters are called; a marked method that takes arguments
                // is skipped without notice.
                if (marked == null || marked.value() != requestCode || method.getParameterTypes().length > 0) {
                    continue;
                }
                try {
                    // Allows private marked methods to be called.
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A failure inside the marked method is rethrown unchecked, so it propagates
                    // out of onRequestPermissionsResult to its caller.
                    throw new RuntimeException("@AfterPermissionGranted " + method.getName(), e);
                }
            }
        }
    }

    /**
     * A denied permission whose rationale the system no longer shows was denied with "don't ask
     * again"; only the app's settings screen can grant it now.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        // An empty list gives false; the first permission that is both missing and without a
        // rationale gives true.
        for (String perm : perms) {
            if (!hasPermissions(activity, perm) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        for (String perm : perms) {
            // Same test as the Activity version, but the rationale check goes through the
            // fragment.
            if (!hasPermissions(fragment.getActivity(), perm) && !fragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
