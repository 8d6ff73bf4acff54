package com.zenbeno.learnbai.bean.event

/**
 * A chat message arrived; the message list reloads.
 */
class ChatMessEvent
