// Stand-in for the Tencent TRTC (LiteAV) SDK: a small working replacement written from this app's calls.
package com.tencent.trtc;

public class TRTCStatistics {
    public int rtt;
    public int upLoss;
    public int appCpu;
}
