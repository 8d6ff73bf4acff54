// Stand-in for the Tencent IM SDK: a small working replacement written from this app's calls.
package com.tencent.imsdk;

public abstract class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
