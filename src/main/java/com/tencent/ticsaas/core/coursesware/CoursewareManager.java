/*
 * Fetches the courseware list for a course. It builds a DocumentListRequest from the user id and
 * token in the ClassroomManager singleton's config and sends it under the "document" module
 * through handleRequest. On success, it has the body parsed into a fresh ListCourseWareResponse
 * for the caller's callback.
 */
package com.tencent.ticsaas.core.coursesware;

import android.support.annotation.NonNull;

import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.callback.CallbackHandler;
import com.tencent.ticsaas.core.base.BaseManager;
import com.tencent.ticsaas.core.coursesware.protocol.DocumentListRequest;
import com.tencent.ticsaas.core.coursesware.protocol.ListCourseWareResponse;

public final class CoursewareManager extends BaseManager implements CoursewareInterface {

    public CoursewareManager(Config config) {
        super(config);
    }

    @Override
    public void list(@NonNull String courseId, int flag, final Callback callback) {
        // Credentials come from ClassroomManager's config, not from the config given to this
        // manager's constructor.
        Config config = ClassroomManager.getInstance().getConfig();
        DocumentListRequest request = new DocumentListRequest(config.getUserId(), config.getToken());
        request.setCourseId(courseId);

        handleRequest("document", request, new Callback() {
            @Override
            public void onSuccess(Object data) {
                // The success data is cast to String, so handleRequest must deliver the reply body
                // as a String.
                handleSuccess((String) data);
            }

            @Override
            public void onError(String module, int errCode, String errDesc) {
                CallbackHandler.notifyError(callback, "document", errCode, errDesc);
            }

            public void handleSuccess(String data) {
                handleResponse("document", data, new ListCourseWareResponse(), callback);
            }
        });
    }
}
