/*
 * Small working replacement for TedPermission 2.x (the library is not served). check() reports
 * at once when every permission is already granted; otherwise it asks the user for the missing
 * ones through a headless fragment of the calling activity, and on a refusal shows the denied
 * message and then reports the refused permissions.
 */
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks only for the permissions not yet granted, through a headless fragment added to the calling
 * activity, and reports the result to the listener. A refusal is reported only after the
 * denied-message dialog is closed with OK. Unlike TedPermission, which starts its own request
 * activity, this stub needs the context to be a FragmentActivity.
 */
public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private CharSequence deniedMessage;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(CharSequence deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            // The cast below throws ClassCastException for any context that is not a
            // FragmentActivity.
            RequestFragment fragment = new RequestFragment();
            fragment.builder = this;
            fragment.missing = missing;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "tedpermission").commitNowAllowingStateLoss();
        }
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 10;
        Builder builder;
        ArrayList<String> missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                int[] grantResults) {
            final ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                builder.listener.onPermissionGranted();
                return;
            }
            new AlertDialog.Builder(builder.context)
                    .setMessage(builder.deniedMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.listener.onPermissionDenied(denied);
                        }
                    })
                    .show();
        }
    }
}
