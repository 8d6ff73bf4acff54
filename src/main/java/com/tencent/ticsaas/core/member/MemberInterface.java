package com.tencent.ticsaas.core.member;

import android.support.annotation.NonNull;

import com.tencent.ticsaas.common.callback.Callback;

/**
 * Member list, join and quit operations for a classroom.
 */
public interface MemberInterface {

    void queryMemberList(@NonNull int nextIndex, Callback callback);

    /**
     * 加入课堂
     *
     * @param roomID 房间id
     * @param callback
     */
    void join(int roomID, Callback callback);

    /**
     * 退出房间
     *
     * @param classId 教室id
     * @param callback
     */
    void quit(int classId, Callback callback);
}
