/*
 * Shows a looping loading animation: a shape view falls and rises above an indicator view whose
 * horizontal scale widens and shrinks, with optional prompt text. Making the view visible posts
 * resetRunnable, which resets the shape and indicator and starts the hide half of the loop. The
 * end of hide changes the shape and starts show, and the end of show starts hide again. The shared
 * cancelled flag breaks that chain. cancelAnimations sets the flag and drops both animator sets
 * whenever the view is hidden or detached. Each set is built on first use and then reused.
 */
package com.dalrerio.app.user.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;

/**
 * Description：加载提示
 */
public class LoadingView extends LinearLayout {


    /**
     * Length in milliseconds of each half of the loop, used by both the show set and the hide set.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Strength given to the decelerate interpolator of show and to the accelerate interpolator of
     * hide.
     */
    private static final float INTERPOLATOR_FACTOR = 1.2f;

    /**
     * Static, so one value is shared by every instance. Each initView overwrites it with 54 dp in
     * pixels, and each animator set reads it only once, when the set is built.
     */
    private static float translationOffset = 200f;//上下移动的距离
    /**
     * animator to show it
     */
    private com.nineoldandroids.animation.AnimatorSet showAnimator;
    /**
     * animator to hide it
     */
    private com.nineoldandroids.animation.AnimatorSet hideAnimator;

    /**
     * delay before the animation loop starts
     */
    private int delay;

    /**
     * flag if this is already cancelled
     */
    private boolean cancelled = false;

    //各个阶段的View
    private ImageView indicationView;//起始View
    private TextView promptView;//显示提示的View
    private ShapeLoadingView shapeLoadingView;//各种形状


    private String loadingText;
    private int mode;

    public LoadingView(Context context) {
        super(context);
        initView(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Shared by all four constructors: it inflates load_view into this layout, finds the three
     * child views and reads the LoadingView attributes. Attribute index 0 gives the prompt text,
     * index 1 a text appearance resource (-1 when absent), and index 2 the start delay (80 ms when
     * absent).
     */
    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        translationOffset = dpToPx(context, 54);

        LayoutInflater.from(context)
                .inflate(R.layout.load_view, this, true);

        shapeLoadingView = (ShapeLoadingView) findViewById(R.id.shapeLoadingView);
        indicationView = (ImageView) findViewById(R.id.indication);
        promptView = (TextView) findViewById(R.id.promptTV);

        // 0.2 matches the scale the hide animation starts from and the show animation ends at.
        com.nineoldandroids.view.ViewHelper.setScaleX(indicationView, 0.2f);//起始的View的比例

        // defaults
        String loadingText = null;

        int textRes = -1;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        loadingText = a.getString(0);
        textRes = a.getResourceId(1, -1);
        delay = a.getInteger(2, 80);
        // The TypedArray must be recycled once read; every needed value has already been copied
        // into locals.
        a.recycle();

        // Applied only when the attribute was set. API 23 (M) and later use the single-argument
        // setTextAppearance; earlier versions use the form that also takes a context.
        if (textRes != -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                promptView.setTextAppearance(textRes);
            } else {
                promptView.setTextAppearance(getContext(), textRes);
            }
        }

        setLoadingText(loadingText);
    }

    /**
     * Scales by the display density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 54 dp at density 2.75 gives 148.5 + 0.5 = 149.0, so 149 px.
     */
    private int dpToPx(Context context, float value) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A view inflated as visible starts its loop here, after the configured delay.
        if (getVisibility() == VISIBLE) {
            postHide(delay);
        }
    }

    /**
     * Schedules resetRunnable on this view's message queue; that runnable restarts the loop from
     * its hide half.
     */
    private void postHide(long delay) {
        // Removing first keeps at most one start pending, and a delay of zero or less posts it
        // without waiting. The whole step is skipped while hideAnimator.isRunning() is true.
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            removeCallbacks(resetRunnable);
            if (delay > 0) {
                postDelayed(resetRunnable, delay);
            } else {
                post(resetRunnable);
            }
        }
    }

    /**
     * Stops the loop so that neither the animators nor a pending resetRunnable keep running after
     * the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelAnimations();
    }

    /**
     * cancelled is set before cancel() because cancelling an animator also delivers
     * onAnimationEnd, and the end listeners would otherwise start the next half. Listeners are
     * removed from each set and its children, and both sets are nulled, so the next start builds
     * fresh ones. The final step drops any pending restart.
     */
    private void cancelAnimations() {
        cancelled = true;//标记已被取消

        if (showAnimator != null) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            showAnimator.removeAllListeners();
            for (final com.nineoldandroids.animation.Animator animator : showAnimator.getChildAnimations()) {
                animator.removeAllListeners();
            }
            showAnimator = null;
        }

        if (hideAnimator != null) {
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            hideAnimator.removeAllListeners();
            for (final com.nineoldandroids.animation.Animator animator : hideAnimator.getChildAnimations()) {
                animator.removeAllListeners();
            }
            hideAnimator = null;
        }
        removeCallbacks(resetRunnable);
    }


    /**
     * A visibility change through the standard setter uses the stored delay.
     */
    @Override
    public void setVisibility(final int visibility) {
        setVisibility(visibility, delay);
    }

    /**
     * VISIBLE starts the loop after delay milliseconds, and any other value stops it at once.
     * super.setVisibility runs first so the view state changes before the loop is touched.
     */
    public void setVisibility(final int visibility, int delay) {

        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            postHide(delay);
        } else {
            cancelAnimations();
        }
    }

    /**
     * Affects only later starts; a restart already posted keeps the delay it was posted with.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }


    /**
     * Null or empty text hides the prompt with GONE so it takes no space; any other text shows it.
     */
    public void setLoadingText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            promptView.setVisibility(GONE);
        } else {
            promptView.setVisibility(VISIBLE);
        }
        promptView.setText(text);
    }

    public CharSequence getLoadingText() {
        return promptView.getText();
    }

    /**
     * Puts the views in the state the hide half starts from: shape turned 180 degrees, no vertical
     * offset, indicator at scale 0.2. It clears cancelled so the end listeners chain again after
     * an earlier cancel.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            com.nineoldandroids.view.ViewHelper.setRotation(shapeLoadingView, 180f);
            com.nineoldandroids.view.ViewHelper.setTranslationY(shapeLoadingView, 0);
            com.nineoldandroids.view.ViewHelper.setScaleX(indicationView, 0.2f);
            cancelled = false;

            startHideAnimation();
        }
    };

    /**
     * Show half: over 500 ms with deceleration, the shape rises from translationOffset to 0 while
     * turning from 0 to 180 degrees, and the indicator shrinks from scale 1 to 0.2. The set is
     * built once and restarted on later calls. When it ends and cancelled is not set, it starts
     * the hide half.
     */
    public void startShowAnimation() {
        if (null == showAnimator) {//构造 显示动画

            // 初始图形 上下移动图形的平移动画
            com.nineoldandroids.animation.ObjectAnimator translationAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(shapeLoadingView,"translationY",translationOffset, 0f);
            // 初始图形 缩放动画
            com.nineoldandroids.animation.ObjectAnimator scaleAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(indicationView, "scaleX", 1f, 0.2f);

            com.nineoldandroids.animation.ObjectAnimator rotationAnimator = null;
            // The rotation is picked by the current shape; each of the three shapes gets the same
            // turn from 0 to 180 degrees.
            switch (shapeLoadingView.getShape()) {
                case SHAPE_RECT:
                    // 正方形旋转动画
                    rotationAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(shapeLoadingView, "rotation", 0f, 180f);
                    break;
                case SHAPE_CIRCLE:
                    // 圆旋转动画
                    rotationAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(shapeLoadingView, "rotation", 0f, 180f);
                    break;
                case SHAPE_TRIANGLE:
                    // 三角形旋转动画
                    rotationAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(shapeLoadingView, "rotation", 0f, 180f);
                    break;
            }
            // 显示的 动画集合器
            showAnimator = new com.nineoldandroids.animation.AnimatorSet();
            showAnimator.playTogether(translationAnimator,rotationAnimator, scaleAnimator);
            showAnimator.setDuration(ANIMATION_DURATION);
            showAnimator.setInterpolator(new DecelerateInterpolator(INTERPOLATOR_FACTOR));

            showAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    if (!cancelled) {
                        startHideAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                }
            });}

        showAnimator.start();
    }

    /**
     * Hide half: over 500 ms with acceleration, the shape falls from 0 to translationOffset and
     * the indicator widens from scale 0.2 to 1. When it ends and cancelled is not set, it switches
     * the shape and starts the show half, which closes the loop.
     */
    public void startHideAnimation() {
        if (null == hideAnimator) {//构造 隐藏动画

            // 形状View 平移动画
            com.nineoldandroids.animation.ObjectAnimator translatationAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(shapeLoadingView, "translationY", 0f, translationOffset);
            // 初始图形的缩放动画
            com.nineoldandroids.animation.ObjectAnimator scaleAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(indicationView, "scaleX", 0.2f, 1f);


            hideAnimator = new com.nineoldandroids.animation.AnimatorSet();//集合 动画
            hideAnimator.playTogether(translatationAnimator,scaleAnimator);
            hideAnimator.setDuration(ANIMATION_DURATION);
            hideAnimator.setInterpolator(new AccelerateInterpolator(INTERPOLATOR_FACTOR));
            hideAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    if (!cancelled) {
                        shapeLoadingView.changeShape();
                        startShowAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                }
            });
        }
        hideAnimator.start();//开启 隐藏动画
    }


}
