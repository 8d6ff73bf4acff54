// Stand-in for the Vector update_app library: a small working replacement written from this app's calls.
package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the update URL through the app's HttpManager, lets the UpdateCallback read the answer, and
 * offers the update in a dialog: the APK downloads into the target path with the progress in the
 * dialog, then Android's installer opens (through a FileProvider with authority
 * "&lt;package&gt;.fileProvider" from Android 7 on).
 */
public class UpdateAppManager {
    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private final String mUpdateUrl;
    private final int mTopPic;
    private final int mThemeColor;
    private final String mTargetPath;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
        mUpdateUrl = builder.updateUrl;
        mTopPic = builder.topPic;
        mThemeColor = builder.themeColor;
        mTargetPath = builder.targetPath;
    }

    public void checkNewApp(final UpdateCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("version", mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always installed
        }
        mHttpManager.asyncGet(mUpdateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.noNewApp(error);
            }
        });
    }

    void showDialog(final UpdateAppBean bean) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // This is a plain Dialog, where the library shows a DialogFragment, so this one is not
        // restored when the activity is recreated.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = mActivity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (mTopPic != 0) {
            ImageView top = new ImageView(mActivity);
            top.setImageResource(mTopPic);
            top.setAdjustViewBounds(true);
            root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout body = new LinearLayout(mActivity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        root.addView(body);
        body.addView(text("是否升级到" + bean.getNewVersion() + "版本？"));
        body.addView(text("新版本大小：" + bean.getTargetSize()));
        body.addView(text(bean.getUpdateLog()));
        final ProgressBar progress = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(View.GONE);
        body.addView(progress);
        final Button update = new Button(mActivity);
        update.setText("立即升级");
        update.setTextColor(Color.WHITE);
        update.setBackgroundColor(mThemeColor);
        body.addView(update);
        if (!bean.isConstraint()) {
            TextView later = text("以后再说");
            later.setGravity(Gravity.CENTER);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            body.addView(later);
        }
        dialog.setCancelable(!bean.isConstraint());
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(bean, dialog, update, progress);
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (300 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView text(String value) {
        TextView view = new TextView(mActivity);
        view.setText(value);
        int pad = (int) (4 * mActivity.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    private void download(final UpdateAppBean bean, final Dialog dialog, final Button update, final ProgressBar progress) {
        String url = bean.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        // The download runs straight from the dialog's button through the HttpManager, while the
        // library hands it to its own download service.
        mHttpManager.download(url, mTargetPath, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                update.setEnabled(false);
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float fraction, long total) {
                progress.setProgress((int) (fraction * 100));
            }

            @Override
            public void onResponse(File file) {
                if (!bean.isConstraint()) {
                    dialog.dismiss();
                } else {
                    update.setEnabled(true);
                }
                installApp(file);
            }

            @Override
            public void onError(String error) {
                update.setEnabled(true);
                progress.setVisibility(View.GONE);
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void installApp(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private int topPic;
        private int themeColor = 0xFFE94339;
        private String targetPath;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        /** The download shows its progress in the update dialog, not in a notification. */
        public Builder dismissNotificationProgress() {
            return this;
        }

        /**
         * build() makes no check here for a missing activity, HttpManager or update URL, unlike
         * the library, whose build() throws when one of them is not set. A missing value fails
         * only at its first use.
         */
        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
