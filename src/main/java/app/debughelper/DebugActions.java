package app.debughelper;

import java.util.HashMap;

/**
 * 提供给debug实现的接口，可添加debug功能
 */
public interface DebugActions {

    /**
     * 设置本地sp缓存表中的key-value
     */
    void setSpValue(int spType, String spKey, Object spValue);
    /**
     * 获取本地sp缓存表中key对应的值
     */
    Object getSpValue(String spKey);
    /**
     * 获取json本地sp缓存表
     */
    HashMap<String, HashMap<String, Object>> getAllSpValues();
    /**
     * 清除本地所有缓存
     */
    void clearCache();
    /**
     * 设置游戏的gid
     */
    void setGameId(long gameId);
    /**
     * 清除状态
     */
    void clearState();

    /**
     * 设置packageName
     */
    void setPackageName(String packageName);
    /**
     * 获取指定包名的版本号
     */
    String getPackageVersion(String packageName);

    /**
     * 设置模拟接口索引
     */
    void setMockInterfaceIndex(int index);

    /**
     * 设置加载模式类型
     */
    void setLoadModType(int type);

    /**
     * 重启应用
     */
    void relaunchApp();

    /**
     * 清空一些模拟的状态
     */
    void resetMockState();
    /**
     * 加载 filePath 指定的文件
     */
    void loadFile(String filePath);

    /**
     * 设置广告配置
     * @param adLocation 广告位置
     * @param adChannel 广告渠道
     */
    void setAdConfig(int adLocation, String adChannel);
}
