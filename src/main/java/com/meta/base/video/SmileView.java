/*
 * Draws a rounded-rectangle border and a face made of three quadratic curves, two eyes and a
 * mouth, and animates the curves' control points in an endless loop. onSizeChanged derives every
 * endpoint and control-point bound from the view size and gives both paints a yellow-to-blue
 * gradient. onDraw rebuilds the three paths on each frame from those endpoints and the current
 * control-point Y values. Attaching starts animateIn, whose end starts animateOut, whose end
 * starts animateIn again, and each update writes the control Ys and invalidates. Detaching strips
 * the listeners and cancels both animators, which ends the chain.
 */
package com.meta.base.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SmileView extends View {



    public Paint borderPaint;
    public Paint facePaint;
    public int borderWidth;
    public int borderColor;
    public int faceColor;

    /**
     * View size and its integer half; all zero until the first onSizeChanged, so geometry computed
     * before that collapses to the origin.
     */
    public int width;
    public int height;
    public int centerX;
    public int centerY;

    // 抛物线坐标参数
    public float[] leftCurvePoints;        // 左半边坐标点 [起始x，起始y，终点x， 终点y]
    public float[] rightCurvePoints;       // 右半边坐标点 [起始x，起始y，终点x， 终点y]
    public float[] mouthPoints;            // 嘴巴坐标点 [起始x，起始y，终点x， 终点y]

    public Path leftArcPath;
    public Path rightArcPath;
    public Path mouthPath;

    public float leftCurveY;   // 左眼曲线控制点Y坐标
    public float rightCurveY;  // 右眼曲线控制点Y坐标
    public float mouthCurveY;  // 嘴巴Y坐标

    /**
     * Each range is a [low, high] pair of control-point Y values that the animators interpolate
     * between.
     */
    public float[] eyeCurveYRange;
    public float[] mouthCurveYRange;

    public float[] eyeCurveYRangeBackup;

    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;

    /**
     * Set on attach; onDraw draws nothing while it is false.
     */
    public boolean attached;



    public SmileView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        animateIn();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelShowAnimator();
        cancelHideAnimator();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!attached) {
            return;
        }
        drawBorder(canvas);
        drawSmileCurves(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Worked example for a 200x200 view: centerX and centerY are 100, LevelWidth 20 and
        // curveEyeHeight 30, so the left eye spans (20,70)-(80,70), the right eye
        // (120,70)-(180,70), the mouth (50,140)-(150,140), and mouthCurveYRange is 100 to 190.
        // Halves use integer division, so an odd width loses half a pixel.
        this.width = w;
        this.height = h;
        this.centerX = width / 2;
        this.centerY = height / 2;
        // Installing a shader makes the paints ignore their solid colour. It also replaces any
        // solid colour set by setBorderColor or setFaceColor whenever the size changes.
        borderPaint.setShader(new LinearGradient(0, 0, width, height, 0xffffff00, 0xff0000ff, Shader.TileMode.MIRROR));
        facePaint.setShader(new LinearGradient(0, 0, width, height, 0xffffff00, 0xff0000ff, Shader.TileMode.MIRROR));

        float LevelWidth = centerX * 0.2f;
        float curveEyeHeight = centerY * 0.3f;
        leftCurvePoints[0] = LevelWidth;
        leftCurvePoints[1] = centerY - curveEyeHeight;
        leftCurvePoints[2] = centerX - LevelWidth;
        leftCurvePoints[3] = leftCurvePoints[1];
        // eyeCurveYRange holds the bounds of the eye control-point Y, such as 30 to 110 when
        // centerY is 100. eyeCurveYRangeBackup keeps the same pair.
        eyeCurveYRange[0] = eyeCurveYRangeBackup[0] = centerY * 0.3f;
        eyeCurveYRange[1] = eyeCurveYRangeBackup[1] = centerY * 1.1f;
        rightCurvePoints[0] = centerX + LevelWidth;
        rightCurvePoints[1] = leftCurvePoints[1];
        rightCurvePoints[2] = width - LevelWidth;
        rightCurvePoints[3] = rightCurvePoints[1];
        mouthPoints[0] = centerX - centerX * 0.5f;
        mouthPoints[1] = centerY + centerY * 0.4f;
        mouthPoints[2] = centerX + centerX * 0.5f;
        mouthPoints[3] = mouthPoints[1];
        mouthCurveYRange[0] = centerY + centerY * 0.0f;
        mouthCurveYRange[1] = centerY + centerY * 0.9f;

    }

    // 初始化
    public final void initView(Context context, AttributeSet attrs, int defStyle) {
        // Defaults: a 5 px yellow stroke. Both paints use STROKE style, so the border and curves
        // are drawn as outlines only.
        borderWidth = 5;
        borderColor = Color.YELLOW;
        faceColor = borderColor;

        leftCurvePoints = new float[4];
        rightCurvePoints = new float[4];
        mouthPoints = new float[4];

        eyeCurveYRange = new float[2];
        eyeCurveYRangeBackup = new float[2];
        mouthCurveYRange = new float[2];

        leftArcPath = new Path();
        rightArcPath = new Path();
        mouthPath = new Path();

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        facePaint = new Paint();
        facePaint.setColor(faceColor);
        facePaint.setStrokeWidth(borderWidth);
        facePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Sets the width for both the border and the face curves, because the two paints share it.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        facePaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // The shader is cleared first; otherwise the gradient from onSizeChanged would hide the
        // new solid colour.
        borderPaint.setShader(null);
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setFaceColor(int faceColor) {
        this.faceColor = faceColor;
        facePaint.setShader(null);
        facePaint.setColor(faceColor);
        invalidate();
    }

    // 画边框
    public final void drawBorder(Canvas canvas) {
        // The rect is inset by half the stroke width, so the stroke stays inside the view. With
        // width 5 (5/2 = 2) on a 200x200 view the rect is (2,2)-(198,198).
        RectF rect = new RectF(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2);
        canvas.drawRoundRect(rect, 10, 10, borderPaint);
    }


    public final void drawSmileCurves(Canvas canvas) {
        // A single dot is drawn at the view centre.
        canvas.drawPoint(centerX, centerY, facePaint);
        // The paths are reset on each draw; without this, every frame would append new segments to
        // the old ones.
        leftArcPath.reset();
        rightArcPath.reset();
        mouthPath.reset();

        leftArcPath.moveTo(leftCurvePoints[0], leftCurvePoints[1]);
        // The eye control X is the midpoint of each eye's span, for example 100/2 = 50 for the
        // left eye and 100 + 50 = 150 for the right eye on a 200-wide view. A control Y above the
        // endpoints bows the curve upward, and one below bows it downward.
        leftArcPath.quadTo(centerX / 2, leftCurveY, leftCurvePoints[2], leftCurvePoints[3]);
        canvas.drawPath(leftArcPath, facePaint);

        rightArcPath.moveTo(rightCurvePoints[0], rightCurvePoints[1]);
        rightArcPath.quadTo(centerX + centerX / 2, rightCurveY, rightCurvePoints[2], rightCurvePoints[3]);
        canvas.drawPath(rightArcPath, facePaint);

        mouthPath.moveTo(mouthPoints[0], mouthPoints[1]);
        // The mouth's control point sits at centerX. With a 200x200 view it moves between 100
        // (above the 140 endpoints, bowing up) and 190 (below them, bowing down).
        mouthPath.quadTo(centerX, mouthCurveY, mouthPoints[2], mouthPoints[3]);
        canvas.drawPath(mouthPath, facePaint);
    }

    /**
     * Runs 0 to 1 over 400 ms. The eyes' control Y moves from eyeCurveYRange[0] to
     * eyeCurveYRange[1] and the mouth's from mouthCurveYRange[1] down to mouthCurveYRange[0]. dx
     * and dy are read once here, so a size change applies from the next cycle. Before
     * onSizeChanged every bound is 0 and nothing moves.
     */
    public final void animateIn() {
        float dx = eyeCurveYRange[1] - eyeCurveYRange[0];
        float dy = mouthCurveYRange[1] - mouthCurveYRange[0];
        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rightCurveY = leftCurveY = eyeCurveYRange[0] + dx * value;
                mouthCurveY = mouthCurveYRange[1] - dy * value;
                invalidate();
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateOut();
            }
        });
        showAnimator.setDuration(400);
        showAnimator.start();
    }

    /**
     * Mirrors animateIn by running the value from 1 back to 0 over 400 ms with the same formulas.
     * On a 200x200 view the eye control goes from 110 back to 30 and the mouth from 100 back to
     * 190, and the end listener restarts animateIn.
     */
    public final void animateOut() {
        float dx = eyeCurveYRange[1] - eyeCurveYRange[0];
        float dy = mouthCurveYRange[1] - mouthCurveYRange[0];
        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rightCurveY = leftCurveY = eyeCurveYRange[0] + dx * value;
                mouthCurveY = mouthCurveYRange[1] - dy * value;
                invalidate();
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateIn();
            }
        });
        hideAnimator.setDuration(400);
        hideAnimator.start();
    }

    /**
     * The listeners are removed before cancel() because cancel() also fires onAnimationEnd. Left
     * in place, that callback would start the next animator and keep the loop alive after detach.
     */
    public final void cancelShowAnimator() {
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.removeAllUpdateListeners();
            showAnimator.cancel();
            showAnimator = null;
        }
    }

    public final void cancelHideAnimator() {
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }
}
