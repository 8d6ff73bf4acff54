// Stand-in for the Tencent IM SDK: a small working replacement written from this app's calls.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid,
    Text,
    Custom,
    File,
    GroupSystem
}
