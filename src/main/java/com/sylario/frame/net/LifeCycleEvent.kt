package com.sylario.frame.net

/**
 * 页面生命周期事件, sent by the views; requests end on the event they are bound to.
 */
enum class LifeCycleEvent {
    /**
     * Declared in the order a page goes through them.
     */
    PAUSE,
    STOP,
    DESTROY
}
