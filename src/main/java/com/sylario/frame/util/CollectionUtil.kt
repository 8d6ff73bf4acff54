package com.sylario.frame.util

/**
 * 集合工具类
 */
object CollectionUtil {

    /**
     * @return true for null or an empty collection
     */
    fun isEmpty(list: Collection<*>?): Boolean = list == null || list.isEmpty()
}
