/*
 * Routable implementation of the flavor-specific analytics interceptor contract that supplies no
 * interceptors of its own and hands each lifecycle callback to the interface's DefaultImpls
 * bodies.
 */
package app.analytics;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meta.router.interfaces.func.analyticsfunc.IDiffFlavorAnalyticsInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于各渠道自定义埋点拦截器
 */
@Route(name = "数据统计功能模块-拦截器", path = "/analyticsfunc/diff/analytics/interceptor")
final public class AnalyticsInterceptorImpl implements IDiffFlavorAnalyticsInterceptor {
    @Override
    public List<Object> getAnalyticsInterceptors() {
        // A new empty list is returned on every call, so callers get no interceptors and can
        // modify the list without affecting later calls.
        return new ArrayList<Object>();
    }

    @Override
    public void init(Context context) {
        IDiffFlavorAnalyticsInterceptor.DefaultImpls.init(this, context);
    }

    @Override
    public void onCreate() {
        IDiffFlavorAnalyticsInterceptor.DefaultImpls.onCreate(this);
    }

    @Override
    public void onDestroy() {
        IDiffFlavorAnalyticsInterceptor.DefaultImpls.onDestroy(this);
    }
}
