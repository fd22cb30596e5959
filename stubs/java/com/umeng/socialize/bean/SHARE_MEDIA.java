// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng share SDK (not served): the
// platforms the app offers. toString() is the constant's name, which the app compares with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
