package com.zenbeno.learnbai.bean

import java.io.Serializable

/**
 * The goods picked on the detail page, passed to SubmitOrderActivity in the intent map. The
 * poster names the goods, count and total name, number and amount; the order page reads them as
 * title, num and totalPrice.
 */
class SubmitGoodsBean(
    val id: Int,
    name: String,
    number: String,
    val details: String,
    val s_id: String,
    val spec: String,
    val cover: String,
    amount: String,
    val price: String
) : Serializable {
    /**
     * name, number and amount are plain parameters, not properties, so only title, num and
     * totalPrice are stored and serialized.
     */
    val title: String = name
    val num: String = number
    val totalPrice: String = amount
}
