// Stand-in for com.umeng.socialize.UMShareListener of the Umeng share SDK (not served).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    /** The share was handed on. */
    void onStart(SHARE_MEDIA platform);

    /** The share went through. */
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    /** The user backed out. */
    void onCancel(SHARE_MEDIA platform);
}
