/*
 * Finds characters in a fixed emoji range and puts an image span over each, naming the image after
 * the match's first code point in hex; getEmojiDrawable resolves that name among the app's mipmap,
 * then drawable, resources.
 */
package com.sj.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {

    public static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee]");

    /**
     * As textSize, tells setEmojiSpan to use the drawable's intrinsic size instead of a square.
     */
    public static final int AUTO_SIZE = -1;

    public static Matcher findEmojiMatches(CharSequence cs){
        return EMOJI_PATTERN.matcher(cs);
    }

    public static Spannable addEmojis(Context ctx, Spannable text, CharSequence newSequence, int textSize) {
       return addEmojisWithListener(ctx, text, newSequence, textSize, null);
    }

    public static Spannable addEmojisWithListener(Context ctx, Spannable text, CharSequence newSequence, int textSize, EmojiListener listener) {
        // Offsets come from newSequence but are applied to text, so newSequence must occupy the
        // same positions in text.
        Matcher emojiMatcher = EmojiHelper.findEmojiMatches(newSequence);
        if (emojiMatcher != null) {
            while (emojiMatcher.find()) {
                String sequence = emojiMatcher.group();
                // Lowercase hex with no leading zeros; a match starting with U+2600 gives 2600 and
                // thus resource emoji_0x2600.
                String unicode = Integer.toHexString(Character.codePointAt(sequence, 0));
                if(listener == null){
                    setEmojiSpan(ctx, text, unicode, textSize, emojiMatcher.start(), emojiMatcher.end());
                }else{
                    // A listener fully replaces the default span.
                    listener.displayEmoji(ctx,text,unicode, textSize,emojiMatcher.start(), emojiMatcher.end());
                }
            }
        }
        return text;
    }

    public static void setEmojiSpan(Context ctx, Spannable text, String unicode, int textSize, int start, int end){
        Drawable emojiDrawable = getEmojiDrawable(ctx, "emoji_0x" + unicode);
        if (emojiDrawable != null) {
            int width = textSize;
            int height = width;
            if(width == AUTO_SIZE){
                width = emojiDrawable.getIntrinsicWidth();
                height = emojiDrawable.getIntrinsicHeight();
            }
            emojiDrawable.setBounds(0, 0, width, height);

            EmojiSpan span = new EmojiSpan(emojiDrawable);
            text.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public static Drawable getEmojiDrawable(Context ctx, String resName){
        int id = ctx.getResources().getIdentifier(resName, "mipmap", ctx.getPackageName());
        // getIdentifier returns 0 on no match, so drawable is tried only when mipmap fails.
        if(id <= 0){
            id = ctx.getResources().getIdentifier(resName, "drawable", ctx.getPackageName());
        }
        Drawable d = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                d = ctx.getResources().getDrawable(id, null);
            } else {
                d = ctx.getResources().getDrawable(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
}
