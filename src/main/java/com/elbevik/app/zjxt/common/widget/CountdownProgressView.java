/*
 * Implements a press-and-hold record button: a long press starts a countdown timer, and the
 * timer's ticks drive a five-part progress outline drawn by the inherited line view over a state
 * bitmap and an optional rounded background. Touches are handled in dispatchTouchEvent, which
 * posts a long-press runnable on down. The runnable moves the button to the recording state and
 * starts the timer. Releasing the press, or sliding outside the padded hit area, cancels the timer
 * and reports onShort or onFinish to the listener, depending on how long recording lasted.
 * cur_state, isLongClick and startTime are the shared state that ties these steps together.
 */
package com.elbevik.app.zjxt.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ImageUtils;
import android.os.CountDownTimer;
import com.elbevik.app.zjxt.common.R;
import com.robog.library.PixelPath;
import com.robog.library.SimpleLineView;
import com.robog.library.painter.CircleProgressPainter;
import com.robog.library.painter.Painter;
import com.robog.library.painter.SegProgressPainter;

/**
 * 录音按钮
 */
public class CountdownProgressView extends SimpleLineView {

    /**
     * Button states that onDraw switches on to pick the bitmap; only cur_state holds one of them.
     */
    private static final int BTN_STATE_NORMAL = 0x100;
    private static final int BTN_STATE_PRESS = 0x101;
    private static final int BTN_STATE_RECORDING = 0x102;
    /**
     * Movement threshold in raw screen pixels on either axis; moving further than this cancels a
     * pending long press.
     */
    private static final int TOUCH_SLOP = 20;
    /**
     * Countdown tick period in milliseconds, so progress is recomputed roughly fifty times a
     * second.
     */
    private static final long INTERVAL_TIME = 20;
    /**
     * Divisor for the background corner radius: with smaller = 150 the radius is 150 / 1.2 = 125.
     */
    private float rounded = 1.2f;                   // 匹配圆角
    private int borderColor = 0xFF0000FF;           // 圆圈颜色
    private int fillBgColor = 0xFFFFFFFF;           // 背景颜色
    private float borderWidth = 12.0f;              // 圆圈宽度
    private float bgPadding = 12.0f;                // 背景内边距
    private int fillBgAlpha = 0xFF;                 // 背景透明度
    private int minRecordMills = 500;               // 最小录制时间(毫秒)
    private int totalTime;                          // 总时间
    private boolean bgEnable;                       // 是否使用背景
    private boolean isMoved;                        // 是否移动
    private boolean isLongClick;                    // 长按了吗
    private int mLastMotionY;
    private int mLastMotionX;
    /**
     * Only changeButtonState writes this, and returning to normal through it also clears
     * isLongClick.
     */
    private int cur_state = BTN_STATE_NORMAL;       // 记录按钮状态
    /**
     * Set when the long press fires; release compares elapsed time since then against
     * minRecordMills.
     */
    private long startTime;                         // 开始录制时间点
    private int centreWidth;                        // 宽度中心
    private int centreHeight;                       // 高度中心
    /**
     * Twice the smaller half-dimension, so for a 200x150 view it is 150; set only while the
     * background is enabled at measure time.
     */
    private int smaller;                            // 最小宽高
    private CountDownTimer countDownTimer;          // 计时器
    private OnCountDownListener listener;
    private RectF rect;
    private Runnable mLongPressRunnable;
    private Path mPath;
    private Paint mPaintBg;
    private Paint mPaintBitmap;
    private Bitmap recordBitmap;
    private Bitmap normalBitmap;
    private Bitmap pressBitmap;
    @DrawableRes
    private int recordResId;
    @DrawableRes
    private int normalResId;
    @DrawableRes
    private int pressResId;
    /**
     * The five painters draw the progress outline; init adds them to the parent view in this
     * declared order.
     */
    private Painter topRightP;
    private Painter rightCicleP;
    private Painter bottomP;
    private Painter leftCicleP;
    private Painter topLeftP;

    /**
     * The painters must exist before init runs, because init pushes the border colour and width
     * into their paints. Each one gets one of five adjacent fraction ranges that together run from
     * 0 to 1.
     */
    public CountdownProgressView(Context context) {
        super(context);
        PixelPath topRightPath;
        PixelPath rightCirclePath;
        PixelPath bottomPath;
        PixelPath leftCirclePath;
        PixelPath topLeftPath;

        topRightPath = new PixelPath(40, 20, new int[]{20, 30});
        rightCirclePath = new PixelPath(40, 20, new int[]{20, 800});
        bottomPath = new PixelPath(40, 20, new int[]{790, 770});
        leftCirclePath = new PixelPath(40, 20, new int[]{1, 780});
        topLeftPath = new PixelPath(40, 20, new int[]{10, 20});

        topRightP = new SegProgressPainter(new float[]{0, 0.125f}, topRightPath, 125, false);
        rightCicleP = new CircleProgressPainter(new float[]{0.125f, 0.375f}, rightCirclePath, 250, 270, 180, false);
        bottomP = new SegProgressPainter(new float[]{0.375f, 0.625f}, bottomPath, 250, false);
        leftCicleP = new CircleProgressPainter(new float[]{0.625f, 0.875f}, leftCirclePath, 250, 90, 180, false);
        topLeftP = new SegProgressPainter(new float[]{0.875f, 1f}, topLeftPath, 125, false);


        init(null, 0);
    }

    /**
     * Builds the same painters as the one-argument constructor and then reads the XML attributes.
     */
    public CountdownProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        PixelPath topRightPath;
        PixelPath rightCirclePath;
        PixelPath bottomPath;
        PixelPath leftCirclePath;
        PixelPath topLeftPath;

        topRightPath = new PixelPath(40, 20, new int[]{20, 30});
        rightCirclePath = new PixelPath(40, 20, new int[]{20, 800});
        bottomPath = new PixelPath(40, 20, new int[]{790, 770});
        leftCirclePath = new PixelPath(40, 20, new int[]{1, 780});
        topLeftPath = new PixelPath(40, 20, new int[]{10, 20});

        topRightP = new SegProgressPainter(new float[]{0, 0.125f}, topRightPath, 125, false);
        rightCicleP = new CircleProgressPainter(new float[]{0.125f, 0.375f}, rightCirclePath, 250, 270, 180, false);
        bottomP = new SegProgressPainter(new float[]{0.375f, 0.625f}, bottomPath, 250, false);
        leftCicleP = new CircleProgressPainter(new float[]{0.625f, 0.875f}, leftCirclePath, 250, 90, 180, false);
        topLeftP = new SegProgressPainter(new float[]{0.875f, 1f}, topLeftPath, 125, false);
        init(attrs, 0);
    }

    /**
     * Same setup as the other constructors, with defStyleAttr passed through to attribute
     * resolution.
     */
    public CountdownProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        PixelPath topRightPath;
        PixelPath rightCirclePath;
        PixelPath bottomPath;
        PixelPath leftCirclePath;
        PixelPath topLeftPath;

        topRightPath = new PixelPath(40, 20, new int[]{20, 30});
        rightCirclePath = new PixelPath(40, 20, new int[]{20, 800});
        bottomPath = new PixelPath(40, 20, new int[]{790, 770});
        leftCirclePath = new PixelPath(40, 20, new int[]{1, 780});
        topLeftPath = new PixelPath(40, 20, new int[]{10, 20});

        topRightP = new SegProgressPainter(new float[]{0, 0.125f}, topRightPath, 125, false);
        rightCicleP = new CircleProgressPainter(new float[]{0.125f, 0.375f}, rightCirclePath, 250, 270, 180, false);
        bottomP = new SegProgressPainter(new float[]{0.375f, 0.625f}, bottomPath, 250, false);
        leftCicleP = new CircleProgressPainter(new float[]{0.625f, 0.875f}, leftCirclePath, 250, 90, 180, false);
        topLeftP = new SegProgressPainter(new float[]{0.875f, 1f}, topLeftPath, 125, false);
        init(attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer halves of the measured size, so an odd width of 201 gives 100 and drawing later
        // uses 200.
        centreWidth = getMeasuredWidth() / 2;
        centreHeight = getMeasuredHeight() / 2;
        if (bgEnable) {
            // The background rect is inset by bgPadding on every side and is refreshed only here,
            // so enabling the background takes effect on the next measure.
            smaller = 2 * (centreWidth > centreHeight ? centreHeight : centreWidth);
            rect.set(bgPadding, bgPadding, centreWidth * 2 - bgPadding, centreHeight * 2 - bgPadding);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景
        if (bgEnable) {
            mPath.reset();
            mPath.addRoundRect(rect, smaller / rounded, smaller / rounded, Path.Direction.CW);
            canvas.drawPath(mPath, mPaintBg);
        }
        // 绘制按钮
        switch (cur_state) {
            case BTN_STATE_NORMAL:
                // The subtraction and halving are integer arithmetic before the float assignment:
                // a 200-wide view with a 51-wide bitmap gives 149 / 2 = 74. The bitmap for each
                // state must have been set before that state is drawn.
                float normalLeft = (centreWidth * 2 - normalBitmap.getWidth()) / 2;
                float normalTop = (centreHeight * 2 - normalBitmap.getHeight()) / 2;
                canvas.drawBitmap(normalBitmap, normalLeft, normalTop, mPaintBitmap);
                break;
            case BTN_STATE_PRESS:
                float pressLeft = (centreWidth * 2 - pressBitmap.getWidth()) / 2;
                float pressTop = (centreHeight * 2 - pressBitmap.getHeight()) / 2;
                canvas.drawBitmap(pressBitmap, pressLeft, pressTop, mPaintBitmap);
                break;
            case BTN_STATE_RECORDING:
                float recordLeft = (centreWidth * 2 - recordBitmap.getWidth()) / 2;
                float recordTop = (centreHeight * 2 - recordBitmap.getHeight()) / 2;
                canvas.drawBitmap(recordBitmap, recordLeft, recordTop, mPaintBitmap);
                break;
            default:
                float defaultLeft = (centreWidth * 2 - normalBitmap.getWidth()) / 2;
                float defaultTop = (centreHeight * 2 - normalBitmap.getHeight()) / 2;
                canvas.drawBitmap(normalBitmap, defaultLeft, defaultTop, mPaintBitmap);
                break;
        }

        // Called after the background and bitmap, so whatever the parent paints, including
        // progress, lands on top of them.
        super.onDraw(canvas);
    }

    /**
     * 设置按钮样式
     */
    private void changeButtonState(int state) {
        // Redraws only on a real change, and postInvalidate makes this callable from the timer
        // callback as well as touch handling.
        if (cur_state != state) {
            cur_state = state;
            if (cur_state == BTN_STATE_NORMAL)
                isLongClick = false;
            postInvalidate();
        }
    }

    /**
     * 判断点击是否在View内
     */
    private boolean isTouchPointInView(View v, int x, int y) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Both values are converted from dip and summed into an extra margin around the view's
        // screen position.
        int colWidth = AppUtil.dip2px(getContext(), bgPadding) + AppUtil.dip2px(getContext(), borderWidth);
        int left = location[0] - colWidth;
        int top = location[1] - colWidth;
        // colWidth is subtracted from left and top and then added back once, so right and bottom
        // end at the view's own right and bottom edges.
        int right = left + v.getMeasuredWidth() + colWidth;
        int bottom = top + v.getMeasuredHeight() + colWidth;

        return y >= top && y <= bottom && x >= left && x <= right;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are used because the hit test compares against getLocationOnScreen.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (!isTouchPointInView(this, x, y)) {
            // isLongClick is read before changeButtonState clears it, so leaving the area during
            // recording reports onFinish once. Later events outside find it false and take the
            // plain reset branch.
            if (isLongClick) {
                Log.d("isTouchPointInView", "isTouchPointInView" + !isTouchPointInView(this, x, y));
                removeCallbacks(mLongPressRunnable);
                changeButtonState(BTN_STATE_NORMAL);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                removeCallbacks(mLongPressRunnable);
                changeButtonState(BTN_STATE_NORMAL);
            }
            // Returning false here means events outside the area are not consumed.
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = x;
                mLastMotionY = y;
                isMoved = false;
                // 使用handler发送的消息，将在指定的时间范围之后进入消息队列中, 相当于一个倒数计时器
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                changeButtonState(BTN_STATE_PRESS);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // 判断手指移动的距离是否超过了容许的滑动阈值20，没有超过，直接break
                if (!isMoved && (Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math.abs(mLastMotionY - y) > TOUCH_SLOP)) {
                    isMoved = true;
                    removeCallbacks(mLongPressRunnable);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                removeCallbacks(mLongPressRunnable);
                // Released before the long press fired: nothing was recorded, so the timer is
                // cancelled and progress reset without any callback.
                if (!isLongClick) {
                    changeButtonState(BTN_STATE_NORMAL);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    clearProgress();
                } else if (System.currentTimeMillis() - startTime < minRecordMills) {
                    changeButtonState(BTN_STATE_NORMAL);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    clearProgress();
                    if (listener != null) {
                        listener.onShort();
                    }
                } else {
                    // A long enough recording keeps its drawn progress and only stops the timer
                    // before notifying the listener.
                    changeButtonState(BTN_STATE_NORMAL);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (listener != null) {
                        listener.onFinish();
                    }
                }

            }
            break;
        }
        // Every event inside the area is consumed, so child views and click listeners never
        // receive it.
        return true;
    }

    public void setOnCountDownListener(@Nullable OnCountDownListener listener) {
        this.listener = listener;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Each attribute falls back to the field's current value, which is its initializer because
        // init runs once from a constructor.
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.CommonCountdownProgressView, defStyle, 0);
        borderColor = a.getColor(R.styleable.CommonCountdownProgressView_common_borderColor, borderColor);
        fillBgColor = a.getColor(R.styleable.CommonCountdownProgressView_common_fillBgColor, fillBgColor);
        borderWidth = a.getDimension(R.styleable.CommonCountdownProgressView_common_borderWidth, borderWidth);
        bgEnable = a.getBoolean(R.styleable.CommonCountdownProgressView_common_bgEnable, bgEnable);
        bgPadding = a.getDimension(R.styleable.CommonCountdownProgressView_common_bgPadding, bgPadding);
        rounded = a.getDimension(R.styleable.CommonCountdownProgressView_common_bgRounded, rounded);
        fillBgAlpha = a.getInt(R.styleable.CommonCountdownProgressView_common_fillBgAlpha, fillBgAlpha);
        minRecordMills = a.getInt(R.styleable.CommonCountdownProgressView_common_minRecordMills, minRecordMills);
        totalTime = a.getInt(R.styleable.CommonCountdownProgressView_common_totalTime, totalTime);
        normalResId = a.getResourceId(R.styleable.CommonCountdownProgressView_common_normalResId, normalResId);
        pressResId = a.getResourceId(R.styleable.CommonCountdownProgressView_common_pressResId, pressResId);
        recordResId = a.getResourceId(R.styleable.CommonCountdownProgressView_common_recordResId, recordResId);
        // The TypedArray must be recycled only after the last read above.
        a.recycle();

        // 更新图片
        if (normalResId > 0)
            setNormalDrawable(normalResId);
        if (pressResId > 0)
            setPressDrawable(pressResId);
        if (recordResId > 0)
            setRecordDrawable(recordResId);

        // 设置背景 (made whether or not bgEnable is set yet, so that setBgEnable and the fill
        // setters work later too)
        mPath = new Path();
        rect = new RectF();
        mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBg.setStyle(Paint.Style.FILL);
        mPaintBg.setAntiAlias(true);
        mPaintBg.setFilterBitmap(true);
        // Must follow mPaintBg's creation, since these setters write straight into that paint.
        setFillColor(fillBgColor);
        setFillAlpha(fillBgAlpha);
        mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBitmap.setStyle(Paint.Style.FILL);
        mPaintBitmap.setAntiAlias(true);
        mPaintBitmap.setFilterBitmap(true);
        // Pushes the resolved border colour and width into every painter's paint.
        setBorderColor(borderColor);
        setBorderWidth(borderWidth);
        // 添加painter
        addPainter(topRightP).addPainter(rightCicleP).addPainter(bottomP).addPainter(leftCicleP).addPainter(topLeftP).onMain();
        // 设置计时器
        setTotalTime(totalTime);

        // Created last, but before any touch can arrive; dispatchTouchEvent posts and removes this
        // same instance.
        mLongPressRunnable = new Runnable() {
            public void run() {
                onLongClick();
            }
        };
    }

    private void onLongClick() {
        // Sets the flag and start time before the state change, so a release arriving later sees a
        // consistent recording.
        isLongClick = true;
        startTime = System.currentTimeMillis();
        changeButtonState(BTN_STATE_RECORDING);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        if (listener != null) {
            listener.onStart();
        }
    }

    private void initCountDownTimer(final int millisInFuture) {
        // Cancels any previous timer so that replacing the total time never leaves two timers
        // ticking.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millisInFuture, INTERVAL_TIME) {
            public void onTick(long millisUntilFinished) {
                // Progress counts up from 0 to 100 as time runs down: with millisInFuture = 10000
                // and 7500 left, 100 - 75 = 25.
                int progress = 100 - (int) ((millisUntilFinished / (float) millisInFuture) * 100);
                setProgress(progress);
            }

            // Natural expiry returns the button to normal, which also clears isLongClick, so a
            // later release takes the no-callback branch.
            public void onFinish() {
                changeButtonState(BTN_STATE_NORMAL);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    // ============================user api=========================================

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        topLeftP.getPaint().setColor(borderColor);
        topRightP.getPaint().setColor(borderColor);
        rightCicleP.getPaint().setColor(borderColor);
        bottomP.getPaint().setColor(borderColor);
        leftCicleP.getPaint().setColor(borderColor);
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        topLeftP.getPaint().setStrokeWidth(borderWidth);
        topRightP.getPaint().setStrokeWidth(borderWidth);
        rightCicleP.getPaint().setStrokeWidth(borderWidth);
        bottomP.getPaint().setStrokeWidth(borderWidth);
        leftCicleP.getPaint().setStrokeWidth(borderWidth);
    }

    /**
     * Read in onMeasure for the background rect and in the touch hit test.
     */
    public void setBgPadding(float bgPadding) {
        this.bgPadding = bgPadding;
    }

    /**
     * Takes effect once the next onMeasure computes the background rect.
     */
    public void setBgEnable(boolean bgEnable) {
        this.bgEnable = bgEnable;
    }

    public void setFillColor(int fillBgColor) {
        this.fillBgColor = fillBgColor;
        mPaintBg.setColor(fillBgColor);
    }

    public void setFillAlpha(int fillBgAlpha) {
        this.fillBgAlpha = fillBgAlpha;
        mPaintBg.setAlpha(fillBgAlpha);
    }

    public void setMinRecordMills(int minRecordMills) {
        this.minRecordMills = minRecordMills;
    }

    /**
     * Rebuilding the timer cancels any countdown in progress without a listener callback.
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
        initCountDownTimer(totalTime);
    }

    public void setNormalDrawable(@DrawableRes int normalDrawableId) {
        // Replaces the bitmap used for the normal state and the default case; it appears on the
        // next draw.
        normalBitmap = ImageUtils.decodeResourceBitmap(getContext(), normalDrawableId);
    }

    public void setPressDrawable(@DrawableRes int pressDrawableId) {
        pressBitmap = ImageUtils.decodeResourceBitmap(getContext(), pressDrawableId);
    }

    public void setRecordDrawable(@DrawableRes int recordDrawableId) {
        recordBitmap = ImageUtils.decodeResourceBitmap(getContext(), recordDrawableId);
    }

    /**
     * Resets drawn progress and returns to normal, which also clears isLongClick.
     */
    public void clearProgress() {
        setProgress(0);
        changeButtonState(BTN_STATE_NORMAL);
    }

    /**
     * 停止录制：取消计时并清除进度，不回调监听
     */
    public void stop() {
        // Removing the pending runnable first stops a press still in progress from starting a
        // recording after stop returns.
        removeCallbacks(mLongPressRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        clearProgress();
    }

    // 自定义接口
    public interface OnCountDownListener {
        /**
         * Called when the long press starts recording; onFinish follows timer expiry, a long
         * enough release or leaving the area, and onShort follows a release within minRecordMills.
         */
        void onStart();

        void onFinish();

        void onShort();
    }
}
