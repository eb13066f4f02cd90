/*
 * Stores max and progress and redraws from them; setMax redraws through invalidate, so it belongs
 * on the main thread. onDraw works out the ring's size from the view's current width and height on
 * every pass, so the ring follows any resize.
 */
package com.zalrovan.acourse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: 灰色圆环上用蓝色圆弧画出 progress / max 的比例 (下载进度).
 */
public class RoundProgressBarView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke style makes drawCircle and drawArc draw only an outline, the ring.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度并重画; 可在任意线程调用
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A tenth of the shorter side, at least 2px: a 200x100 view gives width 10 and radius 50 -
        // 5 = 45, so the centred stroke ends at the view's edge.
        float ringWidth = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(ringWidth);

        // 底部圆环
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);

        // 进度圆弧, 从正上方顺时针
        if (max > 0 && progress > 0) {
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Sweep is 360 * progress / max: 25 of 100 gives 90 degrees, starting at -90.
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
