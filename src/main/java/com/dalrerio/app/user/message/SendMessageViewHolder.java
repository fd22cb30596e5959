/*
 * Holds the view references for one sent chat message row. It matches the receive-side holder,
 * except that it has no readLayout and adds a readText label.
 */
package com.dalrerio.app.user.message;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.custom.CircularImageView;
import com.dalrerio.app.user.custom.RoundImageView;

public class SendMessageViewHolder {

    public FrameLayout bubbleLayout;
    public RoundImageView bubbleImage;
    public LinearLayout textLayout;
    public TextView textContent;
    public FrameLayout contentImageLayout;
    public RoundImageView contentImage;

    public ImageView statusIcon;
    public TextView sendingText;
    public TextView timeText;
    public TextView nameText;
    public CircularImageView avatar;
    public LinearLayout avatarLayout;
    public SendMessageViewHolder() {
    }

    /**
     * readText is declared after the constructor but is an ordinary public field, null until a
     * caller assigns it.
     */
    public TextView readText;
}
