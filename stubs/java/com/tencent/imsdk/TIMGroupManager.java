// Stand-in for the Tencent IM SDK: a small working replacement written from this app's calls.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        // reason is ignored here.
        TIMManager.getInstance().joinGroup(groupId, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager.getInstance().quitGroup(groupId, callBack);
    }
}
