/*
 * An ARouter interceptor that gates navigation to the community home page route on a toggle check
 * and lets every other path through. ARouter orders it among its other interceptors by its
 * priority of 90.
 */
package app.router.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.meta.community.constant.CommunityToggleControl;
import com.meta.p4n.trace.L;

@Interceptor(name = "HomePage", priority = 90)
public final class HomePageInterceptor implements IInterceptor {
    @Override
    public void init(Context appContext) {
        L.d("HomePageInterceptor", "跳转个人主页拦截器初始化");
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // A null postcard ends processing without calling the callback either way.
        if (postcard == null) {
            return;
        }
        L.d("HomePageInterceptor " + postcard.getPath());
        // String.valueOf turns a null path into "null", which falls to the default case instead of
        // throwing.
        switch (String.valueOf(postcard.getPath())) {
            case "/community/communityHomePageActivity":
                // When the toggle allows entry, navigation continues; otherwise onInterrupt is
                // called with a null cause.
                if (CommunityToggleControl.INSTANCE.isEnterHomePageAvailable()) {
                    if (callback != null) {
                        callback.onContinue(postcard);
                        return;
                    }
                    return;
                }
                if (callback != null) {
                    callback.onInterrupt(null);
                    return;
                }
                return;
            default:
                if (callback != null) {
                    callback.onContinue(postcard);
                }
        }
    }
}
