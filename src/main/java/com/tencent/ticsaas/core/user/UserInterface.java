/*
 * Asynchronous user operations: login, logout, user-info lookup and fetching visitor credentials
 * for an agency, each reporting its result through a Callback.
 */
package com.tencent.ticsaas.core.user;

import android.support.annotation.NonNull;

import com.tencent.ticsaas.common.callback.Callback;

public interface UserInterface {
    void login(@NonNull String userId, @NonNull String password, Callback callback);

    void logout(@NonNull String userId, Callback callback);

    void queryUserInfo(@NonNull String userId, @NonNull String token, @NonNull String queryUserId, Callback callback);

    void getVisitor(String agency,int type, Callback callback);
}
