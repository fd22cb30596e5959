/*
 * Plays an animated GIF as a View through android.graphics.Movie, scaled to the width it is
 * offered and centered in its bounds. The source and the starting paused state come from the
 * GifView styled attributes, or later from setMovieResource or setMovie, and both setters request
 * a new layout. onMeasure works out the scale and the scaled size, onLayout works out the
 * centering offsets, and onDraw, while not paused, advances movieTime from the uptime clock, draws
 * that frame and schedules the next one only while visible. Pausing freezes movieTime, and
 * resuming moves startTime back by that amount so playback carries on from the same frame.
 */
package com.dalrerio.app.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.utils.FileUtil;

import java.io.InputStream;

public class GifView extends View {
    private Movie movie;//所要播放的Gif
    private int movieResId;//Gif文件资源的id
    /**
     * Milliseconds into the GIF; while playing it wraps at the GIF's duration.
     */
    private int movieTime = 0;//Gif播放到的时间点
    /**
     * Uptime in ms; 0 means not started yet, and the first playing draw then sets it.
     */
    private long startTime;//开始播放Gif时的时间点
    private boolean visible = true;//是否可见
    private float scale;//所要播放的Gif的缩放比例
    private int scaledWidth;//所要播放的gif按比例缩放后的宽度
    private int scaledHeight;//所要播放的gif按比例缩放后的高度
    private float offsetX;//所要播放gif基于本view的水平偏移量
    private float offsetY;//基于本view的竖直偏移量
    /**
     * volatile, so a write from another thread is seen by the next draw.
     */
    private volatile boolean paused = false;//暂停的标志

    public GifView(Context context) {
        this(context, null);
    }


    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Switches this view to a software layer on API 11 and above, the levels that have
        // setLayerType.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Values missing from the XML fall back to the Widget_GifView style; -1 marks a missing
        // source.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyleAttr, R.style.Widget_GifView);
        movieResId = a.getResourceId(R.styleable.GifView_source, -1);
        paused = a.getBoolean(R.styleable.GifView_paused, false);
        a.recycle();

        // With no source, movie stays null, so the view measures to its suggested minimum and
        // draws nothing.
        if (movieResId != -1) {
            movie = decodeMovie(movieResId);
        }
    }
    /**
     * 设置Gif资源
     * @param movieResId Gif文件资源的id
     */
    public void setMovieResource(int movieResId) {
        this.movieResId = movieResId;
        movie = decodeMovie(this.movieResId);
        // A new layout pass is needed because the scale and the scaled size depend on the movie's
        // dimensions.
        requestLayout();
    }

    private Movie decodeMovie(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            // The stream is closed in finally, so it is released even when decoding throws.
            FileUtil.closeQuietly(is);
        }
    }
    /**
     * 设置Gif资源
     * @param movie 所要播放的Gif
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }
    /**
     * 获取Gif资源
     * @return 所要播放的Gif
     */
    public Movie getMovie() {
        return movie;
    }

    /**
     * 设置Gif资源播放到的时间点（毫秒）
     * @param movieTime 播放时间点
     */
    public void setMovieTime(int movieTime) {
        // This only holds while paused; during playback the next draw recomputes movieTime from
        // startTime.
        this.movieTime = movieTime;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Example: paused at movieTime 1200 and resumed at uptime 50000, startTime becomes
            // 48800, so the next update gives (50000 - 48800) % dur = 1200 for any duration above
            // 1200.
            this.startTime = SystemClock.uptimeMillis() - this.movieTime;
        }
        invalidate();
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * 按可用宽度等比缩放Gif并设置测量结果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            // This equals maxWidth / movieWidth; for example, a 200x100 GIF offered a width of 400
            // gets scale 2.0 and measures 400x200. The height spec is ignored.
            scale = 1f / ((float) movieWidth / (float) maxWidth);
            scaledWidth = maxWidth;
            scaledHeight = (int)(movieHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    /**
     * 计算Gif居中绘制的偏移量并更新可见状态
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The offsets are 0 when the view gets exactly the measured size, and center the frame
        // when the parent assigns a different size.
        offsetX = (getWidth() - scaledWidth) / 2f;
        offsetY = (getHeight()- scaledHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            // While paused, the frame at the frozen movieTime is drawn and no further frame is
            // scheduled, so the loop stops until setPaused(false) or setMovieTime invalidates.
            if (!paused) {
                updateMovieTime();
                drawMovie(canvas);
                // Scheduling the next frame from inside onDraw is what keeps playback running.
                invalidateIfVisible();
            } else {
                drawMovie(canvas);
            }
        }
    }

    /**
     * 可见时请求重绘
     */
    @SuppressLint("NewApi")
    private void invalidateIfVisible() {
        if (this.visible) {
            // On API 16 and above the redraw is tied to the next animation frame; earlier versions
            // fall back to invalidate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    /**
     * 更新播放时的时间点
     */
    private void updateMovieTime() {
        long currentTime = SystemClock.uptimeMillis();

        // A startTime of 0 means no frame has been drawn yet, so playback counts from this frame.
        if (this.startTime == 0) {
            this.startTime = currentTime;
        }

        int dur = movie.duration();
        if (dur == 0) {
            //若获取不到gif时间的话，就默认5秒
            dur = 5000;
        }

        // Example: startTime 10000, current time 13500 and a duration of 1000 give movieTime 500.
        this.movieTime = (int)((currentTime - this.startTime) % dur);
    }

    /**
     * 在缩放的画布上播放相应时间点的gif
     * @param canvas 绘制用的画布
     */
    private void drawMovie(final Canvas canvas) {
        this.movie.setTime(this.movieTime);
        // Saving here and restoring after drawing keeps the scale from leaking into the rest of
        // this view's drawing.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(this.scale, this.scale);
        // The offsets are in view pixels, so they are divided by the scale for the scaled canvas;
        // for example, offsetX 30 at scale 2 is drawn at 15, which lands at 30 on screen.
        this.movie.draw(canvas, this.offsetX / this.scale, this.offsetY / this.scale);
        canvas.restore();
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen off stops the redraw loop, and turning it back on restarts it.
        this.visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window stops the frame loop the same way the view's own visibility does.
        this.visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }
}
