package com.tencent.ticsaas.observer;

import com.tencent.ticsaas.core.coursesware.CourseWareInfo;

import java.util.List;

/**
 * Callback contract for courseware list changes; the meaning of type is set by the caller.
 */
public interface CourseWareInfoChangedListener {
    /**
     * 课件更改通知消息
     *
     * @param type            更改类型
     * @param changedInfoList 课件列表
     */
    void onCourseWareInfoChanged(int type, List<CourseWareInfo> changedInfoList);
}
