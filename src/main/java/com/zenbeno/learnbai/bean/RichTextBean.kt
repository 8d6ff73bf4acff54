package com.zenbeno.learnbai.bean

import com.sylario.frame.entity.BaseEntity

/**
 * Reply of learn/app/product/h5; only its code and msg are read.
 */
class RichTextBean : BaseEntity()
