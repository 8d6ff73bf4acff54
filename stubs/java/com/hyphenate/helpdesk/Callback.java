// Stand-in for the Easemob helpdesk SDK: a small working replacement written from this app's calls.
package com.hyphenate.helpdesk;

/** The outcome of a login or logout. */
public interface Callback {
    void onSuccess();

    /**
     * The SDK's Callback also has onProgress(int, String).
     */
    void onError(int code, String error);
}
