package com.zenbeno.learnbai.bean.event

/**
 * Asks MainActivity to show the tab at this index.
 */
class MainIndexEvent(val index: Int)
