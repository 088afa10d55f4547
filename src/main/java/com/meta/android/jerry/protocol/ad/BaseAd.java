/*
 * Wraps an ad's AdInfo with a lifecycle id, position, price and an expiry timer run on the main
 * thread. startExpireTime posts one delayed check after expireTime milliseconds. When it fires
 * with a BaseAdListener set, the ad is marked expired and onAdExpired is called. release cancels
 * any pending check and drops the listener.
 */
package com.meta.android.jerry.protocol.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.sdk.common.log.LoggerHelper;

/**
 * 广告源对象，是广告实例再封装，加入部分属性
 */
public class BaseAd {
    public static final String TAG = BaseAd.class.getSimpleName();
    public AdInfo adInfo;
    public String id; // 用于监听广告的生命周期
    public int pos;
    public int price;
    /**
     * In milliseconds; the default 1000 × 30 × 59 is 1,770,000 ms, or 29.5 minutes.
     */
    public long expireTime = 1000L * 30 * 59;
    public Handler mainHandler;
    public boolean isExpired = false; // 是否过期
    public boolean isStartedExpireTimer; // 是否启动过期计时器
    public BaseAdListener baseAdListener;

    public interface BaseAdListener {
        void onAdWillExpired(BaseAd baseAd); //开始倒计时

        void onAdExpired(BaseAd baseAd); //过期
    }

    public BaseAd(AdInfo adInfo) {
        this.adInfo = adInfo;
        // Unit id followed by the creation time in ms, e.g. unit "u1" at 12345 gives "u112345";
        // adInfo must be non-null here.
        this.id = adInfo.getUnitId() + System.currentTimeMillis();
        // Bound to the main looper, so the expiry check runs on the UI thread whichever thread
        // builds the ad.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public int getPos() {
        return this.pos;
    }

    public String getId() {
        return id;
    }

    /**
     * Defaults for ads that need no Activity; subclasses may override this and
     * needActivityContext.
     */
    public Activity getLoadActivity() {
        return null;
    }

    public int getPrice() {
        return price;
    }

    public void release() {
        LoggerHelper.getInstance().d(TAG, "ad release", this.adInfo.getProvider(), this.adInfo.getUnitId());
        // Drops every pending message on this handler, including a scheduled expiry check, so
        // onAdExpired cannot fire afterwards; isStartedExpireTimer is not reset, so a later
        // startExpireTime does nothing.
        mainHandler.removeCallbacksAndMessages(null);
        baseAdListener = null;
    }

    public boolean isExpired() {
        LoggerHelper.getInstance().d(TAG, "ad is expired : ", isExpired);
        return this.isExpired;
    }

    public boolean needActivityContext() {
        return false;
    }

    public void setBaseAdListener(BaseAdListener baseAdListener) {
        this.baseAdListener = baseAdListener;
    }

    public BaseAd setExpireTime(long expireTime) {
        // Takes seconds and stores milliseconds: setExpireTime(60) gives 60,000. Only a timer
        // started afterwards uses it, since the delay is read when the check is posted.
        this.expireTime = expireTime * 1000L;
        return this;
    }

    public BaseAd setPos(int pos) {
        this.pos = pos;
        return this;
    }

    public BaseAd setPrice(int price) {
        this.price = price;
        return this;
    }

    public void startExpireTime() {
        // Only the first call schedules a check; repeat calls return here.
        if (isStartedExpireTimer) {
            return;
        }

        isStartedExpireTimer = true;
        Runnable checkExpired = new Runnable() {
            @Override
            public void run() {
                // If no listener is attached when the delay ends, nothing happens and isExpired
                // stays false.
                if (baseAdListener != null) {
                    isExpired = true;
                    baseAdListener.onAdExpired(BaseAd.this);
                }
            }
        };
        mainHandler.postDelayed(checkExpired, expireTime);
    }
}
