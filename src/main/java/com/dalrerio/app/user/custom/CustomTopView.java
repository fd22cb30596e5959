/*
 * A title bar widget that inflates a layout with left, title and right areas, lets callers fill
 * each area with optional text, icon and background, and routes a tap on each area to its own
 * listener. The constructor finishes inflating and looking up the views before any setter can run,
 * and every setter relies on those view fields. Clicks go through this view's own onClick, which
 * dispatches on the tapped container's id to whichever listener was registered.
 */
package com.dalrerio.app.user.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;

/**
 * 版块标题对象
 */
public class CustomTopView extends FrameLayout implements
		View.OnClickListener {
    /**
     * Containers for each area; they receive the click listener, so a tap anywhere inside an area
     * counts, not only a tap on its icon or text.
     */
    private LinearLayout mLinLeft = null, mLinTitle = null, mLinRight = null;
    private ImageView mImgLeft = null, mImgRight = null, mImgTitle = null;
    /**
     * Left public so callers can style these text views directly, beyond what the setters offer.
     */
    public TextView mTxtLeft, mTxtRight, mTxtTitle;

    /**
     * Each may stay null; onClick then ignores taps on that area.
     */
    private OnLeftButton mOnLeftButtonClickListener;
    private OnRightButton mOnRightButtonClickListener;
    private OnTitleButton mOnTitleButtonClickListener;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation happens in one
     * place.
     */
    public CustomTopView(Context context) {
        this(context, null);
    }

    public CustomTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated layout its child; the lookups below depend on
        // that, because findViewById searches only this view's subtree.
        layoutInflater.inflate(R.layout.top_title_view_layout, this, true);

        mLinLeft = (LinearLayout) findViewById(R.id.view_simple_title_lin_left);
        mLinRight = (LinearLayout) findViewById(R.id.view_simple_title_lin_right);
        mLinTitle = (LinearLayout) findViewById(R.id.view_simple_title_lin_title);
        mImgLeft = (ImageView) findViewById(R.id.view_simple_title_img_left);
        mImgRight = (ImageView) findViewById(R.id.view_simple_title_img_right);
        mImgTitle = (ImageView) findViewById(R.id.view_simple_title_img_title);
        mTxtLeft = (TextView) findViewById(R.id.view_simple_title_txt_left);
        mTxtRight = (TextView) findViewById(R.id.view_simple_title_txt_right);
        mTxtTitle = (TextView) findViewById(R.id.view_simple_title_txt_title);
        // Registering this view as the listener also makes each container clickable.
        mLinLeft.setOnClickListener(this);
        mLinTitle.setOnClickListener(this);
        mLinRight.setOnClickListener(this);
    }

    /**
     * 设置左边图标 文字text、图片image、背景background可为空
     */
    public void setLeftContent(String text, Integer image, Integer background) {
        // The area is always shown, even when text and image are both null, in which case it is an
        // empty but still clickable box. A null background leaves the current one untouched, so
        // setLeftContent(null, icon, null) shows only the icon over whatever background was set
        // before.
        mLinLeft.setVisibility(View.VISIBLE);
        if (null != text) {
            mTxtLeft.setVisibility(View.VISIBLE);
            mTxtLeft.setText(text);
        } else {
            mTxtLeft.setVisibility(View.GONE);
        }
        if (null != image) {
            mImgLeft.setVisibility(View.VISIBLE);
            mImgLeft.setImageResource(image);
        } else {
            mImgLeft.setVisibility(View.GONE);
        }
        if (null != background) {
            mLinLeft.setBackgroundResource(background);
        }
    }

    /**
     * 设置右边图标
     */
    public void setRightContent(String text, Integer image, Integer background) {
        // Same rules as setLeftContent: a null text or image hides that child, and a null
        // background keeps the previous one.
        mLinRight.setVisibility(View.VISIBLE);
        if (null != text) {
            mTxtRight.setVisibility(View.VISIBLE);
            mTxtRight.setText(text);
        } else {
            mTxtRight.setVisibility(View.GONE);
        }
        if (null != image) {
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setImageResource(image);
        } else {
            mImgRight.setVisibility(View.GONE);
        }
        if (null != background) {
            mLinRight.setBackgroundResource(background);
        }
    }

    /**
     * id is a colour resource id, resolved here; textSize goes to setTextSize(float), which treats
     * it as scaled pixels (sp).
     */
    public void setRightTextView(int id, int textSize) {
        mTxtRight.setTextColor(getResources().getColor(id));
        mTxtRight.setTextSize(textSize);
    }

    /**
     * 设置标题图标
     */
    public void setTitleContent(String text, int color, Integer image,
                                Integer background) {
        // Unlike setRightTextView, color is an already resolved colour value passed straight to
        // setTextColor, not a resource id; it is applied only when text is non-null.
        mLinTitle.setVisibility(View.VISIBLE);
        if (null != text) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(text);
            mTxtTitle.setTextColor(color);
        } else {
            mTxtTitle.setVisibility(View.GONE);
        }
        if (null != image) {
            mImgTitle.setVisibility(View.VISIBLE);
            mImgTitle.setImageResource(image);
        } else {
            mImgTitle.setVisibility(View.GONE);
        }
        if (null != background) {
            mLinTitle.setBackgroundResource(background);
        }
    }
    /**
     * 设置标题图标
     */
    public void setTitleContent(String text, int color, Integer image,
                                Integer background,boolean isShowTitle) {
        mLinTitle.setVisibility(View.VISIBLE);
        // Passing true hides the title text; passing false shows a non-null text in the given
        // colour, and leaves its visibility as it was when text is null.
        if (isShowTitle){
            mTxtTitle.setVisibility(View.GONE);
        } else if (null != text) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(text);
            mTxtTitle.setTextColor(color);
        }
        if (null != image) {
            mImgTitle.setVisibility(View.VISIBLE);
            mImgTitle.setImageResource(image);
        } else {
            mImgTitle.setVisibility(View.GONE);
        }
        if (null != background) {
            mLinTitle.setBackgroundResource(background);
        }
    }

    public interface OnLeftButton {
        public void onLeftBtnClick(View v);
    }

    /**
     * Replaces any earlier listener; passing null turns left taps into no-ops.
     */
    public void setOnLeftButton(OnLeftButton onLeftClick) {
        mOnLeftButtonClickListener = onLeftClick;
    }

    public interface OnRightButton {
        public void onRightBtnClick(View v);
    }

    public void setOnRightButton(OnRightButton onRightButton) {
        mOnRightButtonClickListener = onRightButton;
    }

    /**
     * Passing false stops the right area from reacting to taps, so onClick never reaches its
     * listener; passing true restores it.
     */
    public void setRightClickable(boolean clickable) {
        mLinRight.setClickable(clickable);
    }

    public interface OnTitleButton {
        public void onTitleBtnClick(View v);
    }

    public void setOnTitleButton(OnTitleButton onTitle) {
        mOnTitleButtonClickListener = onTitle;
    }

    @Override
    public void onClick(View v) {
        // Each case calls its own listener only if one is set; ids not listed match no case and
        // are ignored.
        switch (v.getId()) {
            case R.id.view_simple_title_lin_left: {
                if (null != mOnLeftButtonClickListener) {
                    mOnLeftButtonClickListener.onLeftBtnClick(v);
                }
            }
            break;
            case R.id.view_simple_title_lin_title: {
                if (null != mOnTitleButtonClickListener) {
                    mOnTitleButtonClickListener.onTitleBtnClick(v);
                }
            }
            break;
            case R.id.view_simple_title_lin_right: {
                if (null != mOnRightButtonClickListener) {
                    mOnRightButtonClickListener.onRightBtnClick(v);
                }
            }
            break;
        }
    }

}
