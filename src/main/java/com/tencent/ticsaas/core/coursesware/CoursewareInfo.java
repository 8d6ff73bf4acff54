package com.tencent.ticsaas.core.coursesware;

/**
 * The courseware bound to a class, as listed in the class details; the same record as
 * {@link CourseWareInfo}.
 */
public class CoursewareInfo extends CourseWareInfo {
}
