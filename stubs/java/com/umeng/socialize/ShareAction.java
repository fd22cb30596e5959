// Stand-in for com.umeng.socialize.ShareAction of the Umeng share SDK (not served): open() hands
// the link, with its title and description, to Android's share chooser (an ACTION_SEND intent
// started for a result from the activity) in place of Umeng's share board. The listener hears
// onStart first, and onResult or onCancel when the activity passes the chooser's result on to
// UMShareAPI.onActivityResult. The chooser doesn't tell which app was picked, so the outcome is
// reported for the first platform of the display list. Only the members the app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        StringBuilder text = new StringBuilder();
        String title = null;
        if (web != null) {
            title = web.getTitle();
            for (String part : new String[]{web.getTitle(), web.getDescription(), web.toUrl()}) {
                if (!TextUtils.isEmpty(part)) {
                    if (text.length() > 0) text.append('\n');
                    text.append(part);
                }
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        UMShareAPI.get(activity).startShare(platform, listener);
        if (listener != null) listener.onStart(platform);
        activity.startActivityForResult(Intent.createChooser(send, title), UMShareAPI.REQUEST_CODE_SHARE);
    }
}
