// Stand-in for the Tencent IM SDK: a small working replacement written from this app's calls.
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private final String groupId;
    private final TIMGroupSystemElemType subtype;

    public TIMGroupSystemElem(String groupId, TIMGroupSystemElemType subtype) {
        type = TIMElemType.GroupSystem;
        this.groupId = groupId;
        this.subtype = subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }
}
