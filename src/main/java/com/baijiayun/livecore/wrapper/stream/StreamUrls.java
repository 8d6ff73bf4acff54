package com.baijiayun.livecore.wrapper.stream;

import android.text.TextUtils;

/**
 * 流地址构造工具类
 */
public class StreamUrls {
    /** RTMP 默认端口 */
    public static final int RTMP_PORT = 1935;
    /** RTMP 应用名 */
    public static final String RTMP_APP = "mgclient";

    /**
     * 构造流 ID
     * 格式：{appId}-{sessionId}{replId 补足三位}1
     * @param appId 应用 ID
     * @param sessionId 会话 ID
     * @param replId 回放 ID
     * @return 流 ID
     */
    public static String buildStreamId(String appId, String sessionId, int replId) {
        // Example: appId "a", sessionId "s", replId 7 gives "a-s0071". %03d only pads, so replId
        // 1234 gives "a-s12341". The trailing 1 is fixed.
        return String.format("%s-%s%03d%d", appId, sessionId, replId, 1L);
    }

    /**
     * 构造 RTMP 流地址
     * @param host 服务器地址
     * @param streamId 流 ID
     * @return RTMP 流地址
     */
    public static String buildRtmpUrl(String host, String streamId) {
        // The port is always 1935 and the app segment always "mgclient"; only the host and the
        // stream ID vary.
        return String.format("rtmp://%s:%d/%s/%s", host, RTMP_PORT, RTMP_APP, streamId);
    }

    /**
     * 构造 RTMP 地址，格式与 buildRtmpUrl 相同
     * @param host 服务器地址
     * @param streamId 流 ID
     * @return RTMP 地址
     */
    public static String buildRtmpPublishUrl(String host, String streamId) {
        // This builds exactly the same string as buildRtmpUrl.
        return String.format("rtmp://%s:%d/%s/%s", host, RTMP_PORT, RTMP_APP, streamId);
    }

    /**
     * 构造 RTP 地址
     * @param host 服务器地址
     * @param port RTP 端口
     * @return RTP 地址
     */
    public static String buildRtpUrl(String host, int port) {
        return String.format("rtp://%s:%d", host, port);
    }

    /**
     * 从流地址中提取流 ID
     * 支持 pull 和 push 两种格式
     * @param streamUrl 流地址
     * @return 流 ID
     */
    public static String extractStreamId(String streamUrl) {
        if (TextUtils.isEmpty(streamUrl)) return "";

        try {
            String start = "pull";
            int startIndex = 0;
            // If both "pull" and "push" occur, the "push" match below wins because it is applied
            // second.
            if (streamUrl.contains(start)) {
                startIndex = streamUrl.indexOf(start);
            }
            start = "push";
            if (streamUrl.contains(start)) {
                startIndex = streamUrl.indexOf(start);
            }
            // Skips the four letters of the keyword. With neither keyword present, the cut starts
            // at index 4 of the whole URL.
            startIndex += 4;
            String end = "-";
            // The end is the first "-" anywhere in the URL. If there is no "-", or it comes before
            // the start, substring throws and "" is returned.
            return streamUrl.substring(startIndex, streamUrl.indexOf(end));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
