/*
 * Base activity that hides the title bar, asks for microphone, camera and storage permissions at
 * creation, and logs permissions that were refused. It also gives subclasses logging helpers that
 * write to Logger at once and, on the UI thread, append to an optional on-screen TextView that
 * scrolls to keep the newest line in view.
 */
package com.tencent.ticsaas.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    public final String logTag = getClass().getSimpleName();

    /**
     * Matched in onRequestPermissionsResult so that only this activity's own permission request is
     * handled there.
     */
    final static int REQUEST_CODE_PERMISSIONS = 1;
    public TextView logView;
    /**
     * Accumulates every message since creation; appendLog re-renders the whole buffer on each
     * call.
     */
    String logBuffer = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, which is why this runs
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // The permission dialog is asynchronous, so onCreate goes on without waiting for the
        // user's answer.
        requestMissingPermissions(permissions);
        super.onCreate(savedInstanceState);
    }

    private void checkDensity() {
        float density = getResources().getDisplayMetrics().density;
        String densityString = Utils.getDeviceDensityString(this);
        Logger.i(logTag, "checkDensity: densityString = " + densityString + ", density = " + density);
    }

    /**
     * Logger gets the message at once on the caller's thread, and the view update is posted to the
     * UI thread.
     */
    protected void logOnUiThread(String tag, String msg) {
        Logger.i(logTag, msg);
        runOnUiThread(() -> appendLogOnUiThread(msg));
    }

    private void appendLogOnUiThread(String msg) {
        appendLog(msg);
    }

    protected void logInfo(String msg) {
        logMessage(msg, false);
    }

    protected void logMessage(final String msg, boolean showToast) {
        Logger.i(logTag, msg);
        // Toasts and the log view must be touched on the UI thread, so both are posted there
        // together.
        runOnUiThread(() -> showToastAndLog(showToast, msg));
    }

    private void showToastAndLog(boolean showToast, String msg) {
        if (showToast) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        appendLog(msg);
    }

    /**
     * Does nothing until a subclass assigns logView, and must run on the UI thread. Content height
     * is lineCount × lineHeight; for example 30 lines at 20 px in a 400 px view give 600 px, so
     * the view scrolls to y = 200 and the last line sits at the bottom.
     */
    protected void appendLog(String msg) {
        if (logView == null) {
            return;
        }
        logBuffer += "\r\n" + msg;
        logView.setText(logBuffer + "\r\n");
        int lineHeight = logView.getLineCount() * logView.getLineHeight();
        if (lineHeight > logView.getHeight()) {
            logView.scrollTo(0, lineHeight - logView.getHeight());
        }
    }

    /**
     * Before Android M, permissions are granted at install time, so there is nothing to request at
     * runtime.
     */
    protected void requestMissingPermissions(String[] permissions) {
        // M版本之前，不需要权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove on
        // it would throw UnsupportedOperationException.
        List<String> missingPermissions = new ArrayList<>(Arrays.asList(permissions));
        for (String permission : permissions) {
            if (isPermissionGranted(permission)) {
                // 已授权的，无需再申请
                missingPermissions.remove(permission);
            }
        }
        Logger.i(logTag, "checkPermissions: " + missingPermissions);
        // When everything is already granted, no dialog is shown.
        if (missingPermissions.size() < 1) {
            return;
        }
        ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    private boolean isPermissionGranted(String permission) {
        int status = ContextCompat.checkSelfPermission(this, permission);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Results for other request codes are ignored entirely, including the super call. A denial is
     * logged only when a rationale should be shown; a permission refused with "don't ask again"
     * gives false there and is skipped silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Make sure it's our own permission request
        if (requestCode == REQUEST_CODE_PERMISSIONS) {

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permissions[i])) {
                        // 用户拒绝过这个权限了(未勾选不再提醒，弹出申请权限对话框)
                        logInfo(permissions[i] + " 权限未申请");
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Masks out the screen-size bits, so both LARGE and XLARGE layouts return true.
     */
    public boolean isLargeScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
