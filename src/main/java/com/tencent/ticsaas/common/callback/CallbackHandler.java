/*
 * Null-tolerant dispatchers that deliver results to Callback and ProgressCallback listeners,
 * either right away on the calling thread or by posting to the main thread through
 * ClassroomManager. Each Main variant first checks the listener for null, so nothing is scheduled
 * when there is no listener. The queued lambda then calls the matching direct method, which checks
 * for null again and invokes the listener. Only the Callback error path also writes the error to
 * Logger.
 */
package com.tencent.ticsaas.common.callback;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;

public class CallbackHandler {
    /**
     * Callback is a raw type here, so data reaches onSuccess with no type check against the
     * listener's T; a mismatch shows up only where the listener uses the value.
     */
    public static void notifySuccess(Callback callback, Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void notifyError(Callback callback, String module, int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(module, errCode, errMsg);
        }
        // The log line is written even when callback is null, so failures with no listener still
        // reach Logger at ERROR level, e.g. "errCode: 404, errMsg: not found" under the module
        // tag.
        Logger.e(module, "errCode: " + errCode + ", errMsg: " + errMsg);
    }

    public static void notifySuccess(ProgressCallback callback, Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void notifyProgress(ProgressCallback callback, int progress) {
        if (callback != null) {
            callback.onPrgress(progress);
        }
    }

    /**
     * Unlike the Callback overload, this one does not log, so ProgressCallback errors are silent
     * unless the listener reports them.
     */
    public static void notifyError(ProgressCallback callback, String module, int errCode, String errMsg) {
        if (callback != null) {
            callback.onError(module, errCode, errMsg);
        }
    }

    /**
     * progress and callback are final so the lambda can capture them; the update runs later on the
     * main thread, not before this method returns.
     */
    public static void notifyMainProgress(final ProgressCallback callback, final int progress) {
        if (callback != null) {
            ClassroomManager.getInstance().runOnMainThread(() -> notifyProgress(callback, progress));
        }
    }

    public static void notifyMainSuccess(final ProgressCallback callback, final Object data) {
        if (callback != null) {
            ClassroomManager.getInstance().runOnMainThread(() -> notifySuccess(callback, data));
        }
    }

    public static void notifyMainError(final ProgressCallback callback, final String module, final int errCode, final String errMsg) {
        if (callback != null) {
            ClassroomManager.getInstance().runOnMainThread(() -> notifyError(callback, module, errCode, errMsg));
        }
    }

    public static void notifyMainSuccess(final Callback callback, final Object data) {
        if (callback != null) {
            ClassroomManager.getInstance().runOnMainThread(() -> notifySuccess(callback, data));
        }
    }

    /**
     * Logging happens inside the posted lambda, so for this variant the error is logged on the
     * main thread, and only when callback is non-null.
     */
    public static void notifyMainError(final Callback callback, final String module, final int errCode, final String errMsg) {
        if (callback != null) {
            ClassroomManager.getInstance().runOnMainThread(() -> notifyError(callback, module, errCode, errMsg));
        }
    }

}
