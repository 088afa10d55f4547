package app.stub;

/**
 * 空的占位类
 */
public final class ModuleStub {

}
