package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/video/addVideoOrders; only its code and msg are read.
 */
class AddVideoOrderBean : BaseEntity()
