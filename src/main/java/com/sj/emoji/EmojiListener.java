package com.sj.emoji;

import android.content.Context;
import android.text.Spannable;

/**
 * Lets the caller of EmojiHelper.addEmojisWithListener show each emoji found itself, instead of
 * the default EmojiHelper.setEmojiSpan. start and end are offsets in the scanned sequence.
 */
public interface EmojiListener {
    void displayEmoji(Context ctx, Spannable text, String unicode, int textSize, int start, int end);
}
