/*
 * Holds the view references for one received chat message row: bubble, text or image content,
 * status and time labels, sender name and avatar.
 */
package com.dalrerio.app.user.message;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.custom.CircularImageView;
import com.dalrerio.app.user.custom.RoundImageView;

public class ReceiveMessageViewHolder {
    public FrameLayout bubbleLayout;
    public RoundImageView bubbleImage;

    public LinearLayout textLayout;
    public TextView textContent;
    public FrameLayout contentImageLayout;
    public RoundImageView contentImage;


    /**
     * readLayout appears only on this side; the send-side holder shows read state through a
     * TextView instead.
     */
    public FrameLayout readLayout;
    public ImageView statusIcon;
    public TextView sendingText;
    public TextView timeText;
    public TextView nameText;
    public CircularImageView avatar;
    public LinearLayout avatarLayout;
    public ReceiveMessageViewHolder() {
    }
}
