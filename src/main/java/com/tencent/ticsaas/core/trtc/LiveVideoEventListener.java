package com.tencent.ticsaas.core.trtc;

/**
 * Receives TRTC room events forwarded by LiveVideoManager; onError reports the module as "TRTC".
 */
public interface LiveVideoEventListener {
    //    连接trtc后台
    void onEnter();

    //    trtc回调错误信息
    void onError(String module, int errorCode, String errorMsg);

    //  退出trtc
    void onExit(int exitCode);

    /**
     * TRTC SDK 性能数据回调
     *
     * @param rtt   RTT（ms）
     * @param loss  上行丢包率（%）
     * @param appCpu App 的 CPU 使用率
     */
    void onStatistics(int rtt, int loss, int appCpu);
}
