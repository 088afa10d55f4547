/*
 * Applies local toggle settings chosen by the Bundle's configType: "isLoadLocal" switches
 * ToggleControl to local config, and "localToggleConfig" stores one typed key/value.
 */
package app.debughelper.handler;

import android.os.Bundle;
import android.os.Message;

import app.common.debughelper.core.MessageHandler;
import com.meta.analytics.libra.ToggleControl;

/**
 * 本地化配置Handler，用于设置本地配置
 */
public class ConfigToggleHandler implements MessageHandler {
    @Override
    public boolean handle(int action, Bundle bundle, Message msg) {
        String configType = bundle.getString("configType");
        // Matching ignores case; a missing or unknown configType does nothing.
        if ("isLoadLocal".equalsIgnoreCase(configType)) {
            ToggleControl.setIsLocalConfig(bundle.getBoolean("isLoadLocal"));
        } else if ("localToggleConfig".equalsIgnoreCase(configType)) {
            String configKey = bundle.getString("configKey");
            String value = bundle.getString("value");
            String valueType = bundle.getString("valueType");
            // The value arrives as text and is converted by valueType: "int" with non-numeric text
            // throws NumberFormatException, "boolean" gives false for anything but "true", and
            // unknown types are ignored.
            if ("boolean".equalsIgnoreCase(valueType)) {
                ToggleControl.setLocalConfig(configKey, Boolean.parseBoolean(value));
            } else if ("int".equalsIgnoreCase(valueType)) {
                ToggleControl.setLocalConfig(configKey, Integer.parseInt(value));
            } else if ("string".equalsIgnoreCase(valueType)) {
                ToggleControl.setLocalConfig(configKey, value);
            }
        }
        return true;
    }
}
