/*
 * A contract for routing either a shared data bean or a URI to some handler.
 */
package app.dispatch;

import android.net.Uri;

import com.meta.share.bean.DataBean;

public interface Dispatcher {
    void dispatch(DataBean dataBean);

    void dispatchUri(Uri uri);
}
