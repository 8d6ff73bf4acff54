// Stand-in for the RxPermissions library: a small working replacement written from this app's calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Headless fragment that puts up the system permission prompt and reports its answer.
 */
public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private PublishSubject<Boolean> subject;

    Observable<Boolean> request(String[] permissions) {
        // A new request drops a pending subject; RxPermissions keeps one per permission.
        subject = PublishSubject.create();
        requestPermissions(permissions, REQUEST_CODE);
        return subject;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || subject == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PublishSubject<Boolean> answered = subject;
        subject = null;
        answered.onNext(granted);
        answered.onComplete();
    }
}
