/*
 * Hosts a student's session in one class. onCreate requests audio, camera and storage permissions.
 * It then copies the launch extras into the ClassroomManager config and starts a chain of
 * asynchronous steps in a fixed order: fetch the agency brief info, initialise TRTC with its SDK
 * app id, log the user in, log into the classroom service, query the class info, and finally add
 * the class fragment. Each step starts only from the previous step's success callback, and most
 * failures end in a dialog whose confirmation exits the classroom. An update check runs alongside
 * the chain and may send the user to an app store.
 */
package com.tencent.ticsaas.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.classroom.ClassDetailInfo;
import com.tencent.ticsaas.core.classroom.protocol.QueryClassInfoResponse;
import com.tencent.ticsaas.core.institution.protocol.AgencyBriefInfoResponse;
import com.tencent.ticsaas.core.update.protocol.CheckUpdateResponse;
import com.tencent.ticsaas.core.user.protocol.LoginResponse;
import com.tencent.ticsaas.util.StatusBarUtil;
import com.tencent.ticsaas.widget.ConfirmDialog;
import com.tencent.ticsaas.widget.InformDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class InClassActivity extends AppCompatActivity implements CustomAdapt {
    public final String logTag = this.getClass().getSimpleName();
    /**
     * Matched in onRequestPermissionsResult so that only results of this activity's own request
     * are handled.
     */
    static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Set from the agency brief info, not from the intent.
     */
    int sdkAppId;
    int classId;
    String userId;
    /**
     * Session token returned by the user login; userToken is the value passed in through the
     * intent.
     */
    String token;
    String userToken;
    String classPassword;

    /**
     * Sliding window holding the uptimes of the last two back presses; it is created on the first
     * press and cleared after an exit.
     */
    private long[] backPressTimestamps = null;

    /**
     * Starts as the intent's value and is replaced by the one from the user login response before
     * the classroom login uses it.
     */
    String userSig;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置背景为null
        getWindow().setBackgroundDrawable(null);
        // The permission request is asynchronous; nothing below waits for its result.
        checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA , Manifest.permission.WRITE_EXTERNAL_STORAGE});
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_class);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.light_color));

        // parseIntent starts the join chain; checkUpdate does not depend on it and may show its
        // dialog at any point.
        parseIntent(getIntent());
        checkUpdate();
    }

    /**
     * Copies the launch extras into fields and the shared config, then starts the chain with the
     * agency lookup. Missing int extras read as 0 and missing strings as null. A null intent or
     * bundle stops the chain here, so no fragment is ever added.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            Logger.e(logTag, "onCreate: null intent");
            return;
        }

        Bundle data = intent.getExtras();
        if (data == null) return;

        int agencyId = data.getInt("company_id");
        classId = data.getInt("class_id");
        userId = data.getString("user_id");
        userToken = data.getString("user_token");
        userSig = data.getString("user_sig");
        classPassword = data.getString("class_password");

        // Stored in the singleton's config, where later steps of this activity add the SDK app id,
        // token, user signature and class details as each step completes.
        ClassroomManager.getInstance().getConfig()
                .setAgencyId(agencyId)
                .setUserToken(userToken)
                .setClassId(classId)
                .setClassPassword(classPassword)
                .setUserSig(userSig)
                .setUserId(userId);
        Logger.i(logTag, "getUserInfoFromIntent: " + ClassroomManager.getInstance().getConfig().toString());

        requestAgencyBriefInfo(agencyId);
    }

    private void requestAgencyBriefInfo(int agencyId) {
        // 0 is what getInt returns when company_id is absent. The chain stops here with only a log
        // line, so the user sees no dialog.
        if (agencyId == 0) {
            Logger.e(logTag, "getAgencyBriefInfo: invalid agency ID: " + agencyId);
            return;
        }
        ClassroomManager.getInstance().getAgencyManager().getAgencyBriefInfo(agencyId, new Callback() {
            /**
             * 回调中将UI的实际操作放在message队列中
             */
            private void onAgencyInfoReady(Object o) {
                onAgencyBriefInfoReceived((AgencyBriefInfoResponse) o);
            }

            @Override
            public void onSuccess(Object o) {
                // onAgencyBriefInfoReceived is marked @MainThread, so it is posted through
                // runOnUiThread rather than called from the callback directly.
                runOnUiThread(() -> onAgencyInfoReady(o));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.e(logTag, "getAgencyBriefInfo onError: errCode: " + errCode + ", errMsg: " + errMsg);
                // No exit dialog is shown for this failure; the activity stays open with only the
                // toast.
                showToastOnUiThread("getAgencyBriefInfo onError: errCode: " + errCode + ", errMsg: " + errMsg);
            }
        });
    }

    @MainThread
    private void onAgencyBriefInfoReceived(AgencyBriefInfoResponse agencyBriefInfoResponse) {
        // The SDK app id comes only from the agency info, so TRTC can be initialised only after
        // this lookup and not in onCreate.
        sdkAppId = agencyBriefInfoResponse.getSdkAppId();
        ClassroomManager.getInstance().getConfig()
                .setSdkAppId(sdkAppId)
                .setAppName(agencyBriefInfoResponse.getName());
        ClassroomManager.getInstance().initTrtc(this, sdkAppId);

        // Uses the intent's userId and userToken kept in the fields.
        loginUser(userId, userToken);
    }

    /**
     * On success, the token and a new user signature from the response are stored in the fields
     * and in the config before the classroom login, which is given that signature.
     */
    private void loginUser(String userId, String userToken) {
        ClassroomManager.getInstance().getUserManager().login(userId, userToken, new Callback() {
            @Override
            public void onSuccess(Object o) {
                LoginResponse loginResponse = (LoginResponse) o;
                token = loginResponse.getToken();
                userSig = loginResponse.getUserSig();
                ClassroomManager.getInstance().getConfig().setToken(token);
                ClassroomManager.getInstance().getConfig().setUserSig(userSig);
                loginClassroom(userId, userSig);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.i(logTag, "login onError: errCode: " + errCode + ", errMsg: " + errMsg);
                // Each special error code gets its own dialog; any other code shows a toast
                // followed by a generic login-failure dialog. Every branch ends in exitClassroom
                // once the user confirms.
                if (errCode == 6208) {
                    showExitDialog(getString(R.string.force_offline_hint_message), getString(R.string.force_offline_hint_option), getString(R.string.quit));
                } else if (errCode == 6206) {
                    showExitDialog(getString(R.string.user_sig_expired_hint_title), getString(R.string.user_sig_expired_hint_message), getString(R.string.ok));
                } else {
                    showToastOnUiThread(errMsg);
                    showExitDialog(getString(R.string.login_error), getString(R.string.login_error_message), getString(R.string.ok));
                }
            }
        });
    }

    /**
     * On success it registers an IM user-status listener, so a forced logout or an expired
     * signature later in the session also ends in the exit dialog, then queries the class info.
     */
    private void loginClassroom(String userId, String userSig) {
        ClassroomManager.getInstance().login(userId, userSig, new Callback() {
            @Override
            public void onSuccess(Object o) {
                Logger.i(logTag, "onSuccess: login onSuccess");
                // Registered only after a successful classroom login; before that, these status
                // events are not handled here.
                TIMManager.getInstance().getUserConfig().setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        showExitDialog(getString(R.string.force_offline_hint_title), getString(R.string.force_offline_hint_message), getString(R.string.quit));
                    }

                    @Override
                    public void onUserSigExpired() {
                        showExitDialog(getString(R.string.user_sig_expired_hint_title), getString(R.string.user_sig_expired_hint_message), getString(R.string.ok));
                    }
                });
                requestClassInfo(classId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                String msg = "login onError: errCode: " + errCode + ", errMsg: " + errMsg;
                Logger.i(logTag, msg);
                if (errCode == 6208) {
                    String message = getString(R.string.force_offline_hint_message);
                    String option = getString(R.string.force_offline_hint_option);
                    showExitDialog(message, option, getString(R.string.quit));
                } else if (errCode == Business.ERROR_WRONG_PASSWORD) {
                    showToastOnUiThread(getString(R.string.hint_error_wrong_password));
                    showExitDialog(getString(R.string.login_error), getString(R.string.hint_error_wrong_password), getString(R.string.quit));
                } else {
                    showToastOnUiThread(errMsg);
                    showExitDialog(getString(R.string.login_error), getString(R.string.login_error_message), getString(R.string.quit));
                }
            }
        });
    }

    /**
     * A missing class and any other failure both end in the join-failed dialog; they differ only
     * in the message.
     */
    private void requestClassInfo(int classId) {
        ClassroomManager.getInstance().getClassManager().queryClassInfo(classId, new Callback() {
            @Override
            public void onSuccess(Object o) {
                QueryClassInfoResponse response = (QueryClassInfoResponse) o;
                onClassInfoReceived(response);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.i(logTag, "onError: queryClassInfo onError: errCode: " + errCode + ", errMsg: " + errMsg);
                if (errCode == Business.ERROR_CLASS_NOT_EXIST) {
                    showExitDialog(getString(R.string.inform_dialog_join_failed_title),
                            getString(R.string.class_not_exist_hint_message),
                            getString(R.string.quit));
                } else {
                    showExitDialog(getString(R.string.inform_dialog_join_failed_title),
                            getString(R.string.class_get_info_failed),
                            getString(R.string.quit));
                }
            }
        });
    }

    /**
     * Stores the class details in the config, then branches on role. Teachers and assistants get a
     * dialog whose option closes the activity; everyone else gets the class fragment.
     */
    private void onClassInfoReceived(QueryClassInfoResponse response) {
        ClassDetailInfo detailInfo = response.getClassDetailInfo();
        // The class is marked on only when its status equals "ing". Any other value, including
        // null, gives false, because equals is called on the literal.
        ClassroomManager.getInstance().getConfig()
                .setClassInfo(detailInfo)
                .setAssistantId(detailInfo.getAssistantId())
                .setTeacherId(detailInfo.getTeacherId())
                .setSupervisorId(detailInfo.getSupervisorId())
                .setClassType(detailInfo.getClassType())
                .setClassLiveType(detailInfo.getClassLiveType())
                .setMaxMemberLimit(detailInfo.getMaxMemberLimit())
                .setClassOn("ing".equals(detailInfo.getClassStatus()));
        Logger.i(logTag, "onClassInfoQuery: " + detailInfo.toString());
        if (ClassroomManager.getInstance().getConfig().isTeacherOrAssistant()) {
            // Only students enter the classroom here
            showInformDialogOnUiThread(getString(R.string.default_dialog_title), getString(R.string.inform_suggest_student_join), getString(R.string.inform_suggest_student_join_option), this::finish);
        } else {
            // The factory picks the fragment from the class type and the layout mode in the class
            // settings. The fragment is then added into the fragment_container view.
            BaseClassFragment fragment = ClassFragmentFactory.createFragment(detailInfo.getClassType(), detailInfo.getSettingInfo().getLayoutMode());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    /**
     * Common end point for the failure paths: confirming the dialog leaves the classroom through
     * the manager and finishes the activity.
     */
    private void showExitDialog(String title, String message, String option) {
        showInformDialogOnUiThread(title, message, option, () -> exitClassroom());
    }

    private void exitClassroom() {
        ClassroomManager.getInstance().exitClassroom();
        finish();
    }

    /**
     * Posts to the UI thread, so callbacks on any thread can use it.
     */
    private void showInformDialogOnUiThread(String title, String message, String option, InformDialog.OnInformListener onInformListener) {
        runOnUiThread(() -> showInformDialog(title, message, option, onInformListener));
    }

    private void showInformDialog(String title, String message, String option, InformDialog.OnInformListener onInformListener) {
        final InformDialog dialog = new InformDialog(this);
        dialog.setMessageAndOption(title, message, option);
        dialog.setOnInformListener(() -> dismissAndConfirm(onInformListener, dialog));
        // Showing a dialog on a finishing or destroyed activity fails for lack of a valid window.
        // In that case the dialog is built but never shown, and its listener never runs.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * The listener runs before the dismiss, so the dialog is still dismissed even when the
     * listener finishes the activity.
     */
    private static void dismissAndConfirm(InformDialog.OnInformListener onInformListener, InformDialog dialog) {
        if (onInformListener != null) onInformListener.onConfirmClick();
        dialog.dismiss();
    }

    private void showConfirmDialogOnUiThread(String title, String message, String confirmMsg, String cancelMsg, ConfirmDialog.OnOptionListener confirmClickListener) {
        runOnUiThread(() -> showConfirmDialog(title, message, confirmMsg, cancelMsg, confirmClickListener));
    }

    private void showConfirmDialog(String title, String message, String confirmMsg, String cancelMsg, ConfirmDialog.OnOptionListener confirmClickListener) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(InClassActivity.this);
        confirmDialog.setTexts(title, message, confirmMsg, cancelMsg);
        // Both buttons forward to the caller's listener when there is one, then dismiss. A null
        // listener just dismisses.
        confirmDialog.setOptionListener(new ConfirmDialog.OnOptionListener() {
            @Override
            public void onConfirmClick() {
                if (confirmClickListener != null) {
                    confirmClickListener.onConfirmClick();
                }
                confirmDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                if (confirmClickListener != null) {
                    confirmClickListener.onCancelClick();
                }
                Logger.i(logTag, "onCancelClick: ");
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void showToastOnUiThread(String msg) {
        runOnUiThread(() -> showToast(msg));
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Exits only on a second press within 1000 ms of the previous one. With presses at 5000 and
     * 5600 ms, the window becomes {5000, 5600}, and 5600 - 5000 = 600 ≤ 1000, so the classroom is
     * exited. A first press leaves {0, t}, which normally fails the test and only shows the toast.
     * super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (backPressTimestamps == null) {
            backPressTimestamps = new long[2];
        }

        // 循环复制，从 1 开始，复制到剩余长度减一
        System.arraycopy(backPressTimestamps, 1, backPressTimestamps, 0, backPressTimestamps.length - 1);
        backPressTimestamps[backPressTimestamps.length - 1] = SystemClock.uptimeMillis();

        // 判断是否在双击有效时间之内
        if ((SystemClock.uptimeMillis() - backPressTimestamps[0]) <= 1000) {
            ClassroomManager.getInstance().exitClassroom();
            finish();
            backPressTimestamps = null;
        } else {
            Toast.makeText(InClassActivity.this, "再按一次退出课堂", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests only permissions that are not yet granted. Below API 23, permissions are granted at
     * install time, so nothing is asked. The answer arrives in onRequestPermissionsResult.
     */
    protected void checkPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // A copy is needed because Arrays.asList returns a fixed-size list whose remove throws.
        List<String> missingPermissions = new ArrayList<>(Arrays.asList(permissions));
        for (String permission : permissions) {
            if (hasPermission(permission)) {
                missingPermissions.remove(permission);
            }
        }

        Logger.i(logTag, "checkPermissions: " + missingPermissions);

        // When every permission is already granted, no system dialog is shown.
        if (missingPermissions.size() < 1) {
            return;
        }
        ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For each denied permission whose rationale the system says should be shown, a message
        // goes to showMessage. The single-argument form only logs it.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            int i = 0;
            while (i < grantResults.length) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showMessage(permissions[i] + " 权限未申请");
                    }
                }
                i++;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Passes false, so the message is logged and no toast appears.
     */
    protected void showMessage(String message) {
        showMessage(message, false);
    }

    /**
     * Always logs the message; the toast is shown on the UI thread only when toShow is true.
     */
    protected void showMessage(String message, boolean toShow) {
        Logger.i(logTag, message);
        runOnUiThread(() -> toastIfEnabled(toShow, message));
    }

    private void toastIfEnabled(boolean toShow, String message) {
        if (toShow) Toast.makeText(InClassActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * AutoSize CustomAdapt hook. Because isBaseOnWidth is true, the screen width is treated as
     * 1024 dp of design size, and layouts scale to the device width.
     */
    @Override
    public float getSizeInDp() {
        return 1024;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * Sends the hard-coded version to the update check. A forced update shows a dialog whose only
     * option opens the store. Otherwise, if shouldUpdate returns true, a confirm dialog lets the
     * user accept or decline. Errors are only logged, and the class join goes on.
     */
    private void checkUpdate() {
        ClassroomManager.getInstance().checkUpdate("1.2.0", new Callback() {
            @Override
            public void onSuccess(Object o) {
                CheckUpdateResponse response = (CheckUpdateResponse) o;
                if (response.isForceUpdate()) {
                    showInformDialogOnUiThread(getUpdateDialogTitle(),
                            getString(R.string.dialog_update_message, response.getLatestVersion()),
                            getString(R.string.dialog_update_option_ok), InClassActivity.this::openAppStore);
                } else {
                    String version = "1.2.0";
                    if (ClassroomManager.getInstance().shouldUpdate(version)) {
                        showConfirmDialogOnUiThread(getUpdateDialogTitle(),
                                getString(R.string.dialog_update_message, response.getLatestVersion()),
                                getString(R.string.dialog_update_option_ok),
                                getString(R.string.dialog_update_option_no),
                                new ConfirmDialog.OnOptionListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        InClassActivity.this.openAppStore();
                                    }

                                    // Cancel needs no action here because showConfirmDialog
                                    // dismisses the dialog itself.
                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.e(logTag, "checkUpdate onError: errCode: " + errCode + ", errMsg: " + errMsg);
            }
        });
    }

    private String getUpdateDialogTitle() {
        return ClassroomManager.getInstance().getHintDialogTitle();
    }

    /**
     * Opens this app's store page in one specific store app, chosen with setPackage.
     * resolveActivity returns null when no installed activity matches, and the user then gets a
     * dialog leading to the web page. Either way, leaving for the store exits the classroom and
     * finishes this activity.
     */
    public void openAppStore() {
        final String packageName = getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.tencent.android.qqdownloader");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            ClassroomManager.getInstance().exitClassroom();
            finish();
        } else {
            // App store app not installed
            showInformDialogOnUiThread(getUpdateDialogTitle(), getString(R.string.dialog_update_yyb_not_installed),
                    getString(R.string.ok), InClassActivity.this::openWebStore);
        }
    }

    private void openWebStore() {
        String url = "https://sj.qq.com/myapp/detail.htm?apkName=com.tencent.android.qqdownloader";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The page opens in a new task; this activity then leaves the classroom and finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ClassroomManager.getInstance().exitClassroom();
        finish();
    }
}
