/*
 * Singleton that reads the is_url_record flag from the shared key-value store on each call,
 * defaulting to false when unset.
 */
package app.analytics.core.config;

import com.meta.common.mmkv.MetaKV;

public final class UrlRecordConfig {


    public static final UrlRecordConfig instance=new UrlRecordConfig();


    public final boolean isUrlRecordEnabled(){
        return MetaKV.instance.getBoolean("is_url_record",false);
    }



}
