/*
 * Callback contract for receiving the list of members whose information changed.
 */
package com.tencent.ticsaas.observer;

import com.tencent.ticsaas.core.member.MemberInfo;

import java.util.List;

public interface MemberInfoChangedListener {
    /**
     * 成员变化通知消息
     *
     * @param changedInfoList 变化后的成员变动信息列表
     */
    void onMemberInfoChanged(List<MemberInfo> changedInfoList);
}
