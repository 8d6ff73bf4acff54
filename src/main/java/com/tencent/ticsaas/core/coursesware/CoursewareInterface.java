package com.tencent.ticsaas.core.coursesware;

import android.support.annotation.NonNull;

import com.tencent.ticsaas.common.callback.Callback;

/**
 * Courseware operations backed by the server.
 */
public interface CoursewareInterface {

    /**
     * 获取课件列表
     *
     * @param courseId 课程Id
     * @param flag     标志位
     * @param callback 回调
     */
    void list(@NonNull String courseId, int flag, Callback callback);
}
