/*
 * Class operations, each reporting through a Callback: paged listing of own and public classes,
 * detail lookup, start and stop, and initialisation with a token.
 */
package com.tencent.ticsaas.core.classroom;

import com.tencent.ticsaas.common.callback.Callback;

public interface ClassInterface {
    void queryClassList(int index, int byPage, Callback callback);

    void queryPublicClassList(int index, int byPage, Callback callback);

    void queryClassInfo(int classId, Callback callback);

    void startClass(Callback callback);

    void stopClass(Callback callback);

    void initClass(String classId, int classType, String token, Callback callback);
}
