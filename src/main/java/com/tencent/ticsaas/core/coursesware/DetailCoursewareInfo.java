package com.tencent.ticsaas.core.coursesware;

/**
 * The details of one courseware document, read from the whole reply.
 */
public class DetailCoursewareInfo extends CourseWareInfo {
}
