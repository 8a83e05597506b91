/*
 * A FrameLayout that draws a glowing rounded-rectangle ring in its padding band and a row of dots
 * along a track inside that ring, then shifts the dot colors one step on each refresh.
 * onSizeChanged rebuilds both paths and samples the track into points. dispatchDraw draws the
 * children, the border and the dots, then schedules a refresh about every 300 ms. paddingLeft must
 * equal paddingTop, or onSizeChanged throws.
 */
package com.sylavex.cooperativestorelib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sylavex.cooperativestorelib.R;

import java.util.ArrayList;
import java.util.List;

public class NMoveLineFrameLayout extends FrameLayout {

    /**
     * 渐变点颜色
     */
    public static final int[] DEFAULT_COLORS = {Color.parseColor("#ff217b"), Color.parseColor("#fbe812")};
    /**
     * 边框圆角半径
     */
    public float cornerRadius;

    /**
     * 画笔
     */
    public Paint paint;
    /**
     * 轨迹路径
     */
    public Path trackPath;

    public Path ringPath;

    public BlurMaskFilter blurMaskFilter;

    public PathMeasure pathMeasure;
    public Point currentPoint;
    public List<Point> points = new ArrayList<>();
    /**
     * Counts down from Long.MAX_VALUE, one step per refresh. i + animOffset can wrap to a negative
     * long, giving a negative remainder that Math.abs folds back into range; for example, with 2
     * colors a remainder of -1 selects index 1.
     */
    public long animOffset = Long.MAX_VALUE;

    /**
     * Public and replaceable. It must hold at least one color, since its length is used as a
     * divisor.
     */
    public int[] gradientColors = DEFAULT_COLORS;

    public NMoveLineFrameLayout(Context context) {
        this(context, null);
    }

    public NMoveLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NMoveLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The corner radius comes from the styleable attribute and defaults to 10 px.
     */
    public final void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        trackPath = new Path();
        ringPath = new Path();

        // 必须关闭ViewGroup的硬件加速,因为 BlurMaskFilter 不支持硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // An outer blur of radius 15 draws the glow only outside the edges of the filled shape.
        blurMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER);
    }


    public long lastRefreshTime = 0;
    /**
     * invalidate() leads to dispatchDraw, which calls scheduleRefresh again, so the loop continues
     * for as long as the view keeps drawing.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            //偏移值减1，这样每次都会刷新
            animOffset--;
            invalidate();
        }
    };

    /**
     * Posts only when more than 300 ms have passed since the last post, so extra redraws do not
     * stack refresh runnables.
     */
    public void scheduleRefresh() {
        long now = SystemClock.elapsedRealtime();
        //300ms刷新一次
        if (now - lastRefreshTime > 300) {
            postDelayed(refreshRunnable, 300);
            lastRefreshTime = now;
        }
    }

    public final void drawPoints(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // 颜色数目
        int length = gradientColors.length;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            // 当前点
            currentPoint = points.get(i);
            // 当前点颜色
            int colorIndex = (int) ((i + animOffset) % length);
            paint.setColor(gradientColors[Math.abs(colorIndex)]);
            // 绘制点
            canvas.drawCircle(currentPoint.x, currentPoint.y, 10, paint);
        }
    }

    /**
     * A blurred fill of the even-odd ring gives the glow. The mask filter is then cleared so the 3
     * px stroke of both ring edges stays sharp. The Paint is shared with drawPoints.
     */
    public final void drawBorder(Canvas canvas) {
        paint.setMaskFilter(blurMaskFilter);
        // 第一层颜色
        paint.setColor(Color.parseColor("#fb7812"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(ringPath, paint);
        paint.setMaskFilter(null);
        // 第二层颜色
        paint.setColor(Color.parseColor("#fbab12"));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(ringPath, paint);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 绘制轮廓
        drawBorder(canvas);
        // 绘制小球
        drawPoints(canvas);
        // 请求重新绘制
        scheduleRefresh();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 尺寸相同则不重新处理
        if (w == oldw && h == oldh) {
            return;
        }
        // 重置路径和点
        recycle();
        // The ring is sized from the padding. With padding 42: ringWidth 40, trackedWidth 20,
        // middle 30, so the track runs through the middle of the 20 px band between the two
        // rectangles.
        int padding = getPaddingLeft();
        if (padding != getPaddingTop()) {
            throw new IllegalArgumentException("padding must be set , " +
                    "or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");
        }
        int ringWidth = padding - 2;
        int trackedWidth = ringWidth - 20;
        int middle = (trackedWidth + ringWidth) >> 1;

        // 计算轨迹路径
        RectF rectF = new RectF(middle, middle, w - middle, h - middle);
        trackPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);

        // 外环路径：内外两层圆角矩形
        rectF = new RectF(trackedWidth, trackedWidth, w - trackedWidth, h - trackedWidth);
        ringPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        rectF = new RectF(ringWidth, ringWidth, w - ringWidth, h - ringWidth);
        ringPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);

        //奇偶填充，只绘制两层矩形之间的环形区域
        ringPath.setFillType(Path.FillType.EVEN_ODD);

        // 计算轨迹上的点
        pathMeasure = new PathMeasure(trackPath, false);
        float pathLength = pathMeasure.getLength();
        int sizeSetting = 64;
        // This gives a point spacing near 64 px that divides the length evenly. Length 1000 gives
        // splitHeight 15 and a step of 66.67, or about 16 points. If the length is under 64,
        // splitHeight is 0, the step is infinite, and only the point at distance 0 is added.
        int splitHeight = (int) (pathLength / sizeSetting);
        float height = pathLength / splitHeight;

        float distance = 0, x, y;
        float[] pos = new float[2];
        // 切割路径，取得轨迹上的点
        while (distance <= pathLength) {
            // Distances where getPosTan returns false add no point.
            if (pathMeasure.getPosTan(distance, pos, null)) {
                x = pos[0]; // 轮廓[x,y]
                y = pos[1];
                points.add(new Point((int) x, (int) y));
            }
            distance += height;
        }
    }

    /**
     * recycle
     */
    private void recycle() {
        // Clears both paths and the points so that a new size does not add to shapes from the old
        // size.
        trackPath.reset();
        ringPath.reset();
        points.clear();
    }
}
