package app.debughelper;

//标识是否为 global 版本的包
public final class BuildFlags {
    public static final boolean globalBuild = Boolean.parseBoolean("false");
}
