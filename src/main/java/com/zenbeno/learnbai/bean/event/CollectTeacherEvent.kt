package com.zenbeno.learnbai.bean.event

/**
 * A teacher follow toggle finished: the teacher's account id and the new state (1 = followed).
 */
class CollectTeacherEvent(val id: Int, val collect: Int)
