/*
 * Groups the app's shared constants into nested objects: a debug switch and image key, page load
 * states, a cache key, language codes and list request settings.
 */
package com.sylario.frame.base.constant

/**
 * description: 存放常量的类，本应用通用常量
 */

object ComConstant {
    object Deploy {

        const val DEBUG = true

        const val APP_IMAGE = "image"
    }

    /**
     * The values 1 to 4 are distinct, so a state can be matched by equality.
     */
    object State {
        /** 正在加载状态  */
        const val LOADING = 1

        /** 加载成功状态  */
        const val SUCCESS = 2

        /** 加载失败状态  */
        const val FAILED = 3

        /** 暂无数据状态  */
        const val NO_DATA = 4
    }

    object CacheKey {
        const val LANGUAGE = "language"
    }

    object LanguageType {
        const val ZH = "zh"
        const val CHT = "cht"
    }

    object RecycleType {
        const val REQUESTNUM = 15

        const val INIT = 3

        const val REFRESH = 4

        const val LOADMORE = 5
    }

}
