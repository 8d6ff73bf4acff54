/*
 * Groups app-wide constants into nested objects: payment settings, integer codes for message
 * kinds, profile edit fields, the agreement, password flows and user roles, plus string keys for
 * cached storage. Callers compare integers from the server or from screens against these codes;
 * for example, MainActivity picks the second tab's icons by comparing UserUtil.userType() with
 * userType.student.
 */
package com.zenbeno.learnbai

object BaseConstant {

    object WeChatPay{
        const val APP_ID: String = "YOUR_WECHAT_APP_ID" //微信开放平台应用ID
        const val COMPANY_ID: Int = 172524
    }

    object MessType {
        /**
         * Codes are unique only within one object: 0 means a class reminder here but the forget
         * flow in pwType and a student in userType, so compare a value only against its own group.
         */
        const val serviceMessType = -1//客服消息
        const val reminderTimeType = 0//上课提醒
        const val mallType = 1 //订单消息
        const val teacherType = 2 //老师回答问题
        const val creditSucceedType = 3 //学分规则成功提醒
        const val memberCardType = 4 //用户卡类型
        const val learningReminderType = 5//学习提醒消息
        const val openClassType = 6//老师通知开课
    }

    object ContentType {
        /**
         * These values have gaps (2, 3, 6, 13), so don't treat them as a continuous range or as
         * indexes.
         */
        const val nickNameType = 2 //修改昵称
        const val signType = 3 //修改签名
        const val idCard = 6 //修改身份证
        const val intro = 13 //修改老师推荐语
    }

    object agreementType {
        const val registerType = 1 //注册协议
    }


    //0忘记1修改
    object pwType {
        const val forgetType = 0
        const val changeType = 1
    }

    //0 学生 1老师
    object userType {
        const val student = 0
        const val teacher = 1
    }

    object CacheKey {
        const val USER = "user" //用户信息key
        const val SEARCH_HISTORY = "search_history" //搜索历史记录key
        const val T_SEARCH_HISTORY = "t_search_history" //老师端搜索历史记录key

        const val SHOW_PRIVATE = "show_private" //是否显示私信提示

        const val SPLASH = "splash" //启动广告

        const val FIRST_START = "firstStart"//是否第一次启动

        const val RED_PACKET = "red_packet" //红包图片
        const val IS_PUSH = "is_push" //是否消息推
        const val PUSH_LIST = "push_list" //个推内容

        /**
         * SP_NAME and APK_UPDATE_TAG hold the same string, so changing one does not change the
         * other.
         */
        const val SP_NAME = "learnbai"
        const val APK_UPDATE_TAG = "learnbai"
        const val API_KEY = "apiKey"

        const val UPLOAD_WORK_CARD = "upload_work_card"//新增 或者 修改卡片草稿

    }
}
