package com.zenbeno.learnbai.bean

/**
 * Reply of learn/app/curriculum/addCurriculumOrders: the WeChat pay request for a course.
 */
typealias CoursePayBean = WechatPayBean
