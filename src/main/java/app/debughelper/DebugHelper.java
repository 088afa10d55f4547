/*
 * Binds this app to an external debug-helper service and exchanges Messenger messages with it.
 * bindDebugService saves the context, prefix and DebugActions in static fields, builds the intent
 * action, then resolves and binds the service; serviceConnection records the service Messenger and
 * sets connected. Incoming messages reach clientMessenger's handler and are dispatched by action
 * code through HandlerRegistry, and the handlers in this package call back into debugActions. All
 * state is static and shared, so bindDebugService has to run before any handler uses debugActions,
 * which is null until then.
 */
package app.debughelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.common.debughelper.core.DebugLogger;
import app.common.debughelper.core.HandlerRegistry;
import app.common.debughelper.core.MessageHandler;
import logging.logcat.LogcatRecorder;
import com.meta.common.utils.ProcessUtil;
import com.meta.config.LibBuildConfig;
import com.meta.p4n.trace.L;

/**
 * debughelper的核心类，负责绑定 debug 服务并与其收发消息
 */
public class DebugHelper {

    /**
     * Context from the last bindDebugService call, used by serviceConnection for its main-process
     * check.
     */
    public static Context context;
    /**
     * Set on connect and cleared on disconnect; sendToService uses it only while connected is
     * true.
     */
    public static Messenger serviceMessenger;
    public static Messenger clientMessenger;
    public static boolean connected;

    /**
     * Prefix given to bindDebugService and passed to DebugLogger once the connection is made.
     */
    public static String actionPrefix;

    /**
     * Callbacks given to bindDebugService; the handlers in this package call it without a null
     * check.
     */
    public static DebugActions debugActions;

    /**
     * 接收service消息
     */
    static {
        // The no-argument Handler binds to the Looper of the thread that first loads this class,
        // so that thread must have a Looper.
        clientMessenger = new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                DebugHelper.log("receive server message");
                int action = msg.what;
                // Dispatch is keyed on msg.what; an action with no registered handler is only
                // logged with its Bundle.
                MessageHandler handler = HandlerRegistry.getHandler(action);
                if (handler != null) {
                    // msg.obj is cast to Bundle, so any other object type from the service throws
                    // ClassCastException here.
                    handler.handle(action, (Bundle) msg.obj, msg);
                } else {
                    DebugLogger.logMessage(action, (Bundle) msg.obj);
                }
                super.handleMessage(msg);
            }
        });
    }

    public static ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * 绑定成功进来这里
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            log("xxxMainActivityxxxMainActivityxxxMainActivity 连接成功 ");
            // Wraps the binder so sendToService has a target to send to.
            setServiceMessenger(new Messenger(service));
            setConnected(true);
            DebugLogger.logPrefix(actionPrefix);
            // The DebugLogger reset runs only in the main process.
            if (ProcessUtil.INSTANCE.isMainProcess(context)) {
                DebugLogger.reset();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            log("onServiceDisconnected " + name);
            // Clearing bindRequested also makes DebugModule.isDebugMode report false once the
            // service goes away.
            serviceMessenger = null;
            setConnected(false);
            bindRequested = false;
        }
    };

    public static String token = "biedangzhen";
    public static int seed = 9;
    public static String bitPattern = "011110" + String.valueOf(10);
    /**
     * 由 seed、token 和 bitPattern 拼出三个字符的 key
     */
    public static String getKeyPrefix() {
        // The first character's code is seed + 64 + the length of the joined string + 16, the
        // second is a literal, and the third is bitPattern parsed as base-2.
        return Character.toString((char) (seed + 64 + ("suibianwanyixaieryi," + token).length() + 16))
                + Character.toString('y') + (char) Integer.parseInt(bitPattern, 2);
    }
    /**
     * Set when the service resolves, then replaced by bindService's result, and cleared again on
     * disconnect.
     */
    public static boolean bindRequested;
    public static byte getMagicByte() {
        return 108;
    }

    public static Messenger setServiceMessenger(Messenger messenger) {
        serviceMessenger = messenger;
        return messenger;
    }

    public static boolean setConnected(boolean connected) {
        DebugHelper.connected = connected;
        return connected;
    }


    /**
     * @param action 要发送给service 按钮点击事件
     * @param b      相关键值对
     */
    public static boolean sendToService(int action, Bundle b) {
        // Returns true only after the send succeeds; returns false when not connected or when send
        // throws RemoteException.
        if (!connected) {
            return false;
        }
        Message msgToSend = Message.obtain(null, action);
        // replyTo lets the service answer on clientMessenger, which routes replies through
        // HandlerRegistry.
        msgToSend.replyTo = clientMessenger;
        if (connected) {
            try {
                msgToSend.obj = b;
                serviceMessenger.send(msgToSend);
                log("client send message success");
                return true;
            } catch (RemoteException e) {
                log("client send message error:" + e);
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 绑定debughepler服务
     */
    public static void bindDebugService(Context context, String prefix, DebugActions debugActions,
                                        String s1, byte b1,  byte b2,
                                        byte b3,  byte b4, byte b5, char c1, char c2, char c3) {

        L.e("debug_helper", "绑定小工具");
        DebugHelper.context = context;
        actionPrefix = prefix;
        DebugHelper.debugActions = debugActions;
        // Reset first, so a failed resolve or bind leaves debug mode off.
        bindRequested = false;
        try {
            // The action suffix comes from these literal bytes mixed with the caller's byte
            // arguments and is then rewritten by the character replacements below, so its value
            // depends on those arguments.
            byte[] packageName777 = {b4, b5, 97, 103,
                    b1, b5, 119, b5,
                    98, b4, 109, b5,
                    51, 51, b5, 110,
                    103, b5, b2, b4, 51, b5,
                    b3, 118, b5, 114, 50, 65, 67, 84, 73, 79, 78};
            String str8 = new String(packageName777, "UTF-8");
            // 替換掉所有的'1'字符為'e'字符
            str8 = str8.replace('1', 'e');
            // 替換掉所有的c1字符为'_'字符
            str8 = str8.replace(c1, '_');
            // Runs after the '1' and c1 replacements, so the order matters if c2 matches a
            // character they produce.
            str8 = str8.replace(c2,c3 );

            Intent intent = new Intent();
            // Global builds add "_GLOBAL" to the action, alongside the ".global" package from
            // getServicePackage.
            intent.setAction(s1 + str8 + (BuildFlags.globalBuild ? "_GLOBAL" : ""));
            intent.setPackage(getServicePackage());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // resolveService returns null when no matching service is installed; then nothing is
            // bound and bindRequested stays false.
            ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
            if (resolveInfo != null) {
                bindRequested = true;
                String packName = resolveInfo.serviceInfo.packageName;
                String className = resolveInfo.serviceInfo.name;
                ComponentName cn = new ComponentName(packName, className);
                intent.setComponent(cn);
                try {
                    // BIND_AUTO_CREATE starts the service if needed; the result only says whether
                    // the bind was accepted, and the connection arrives later through
                    // serviceConnection.
                    boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    log("bind result:" + result + "   这里如果是false的，应该是特殊原因了。需要设置电池优化和关联启动类似的 这个需要Toast处理一下吧，或者日志里面报红一下？");
                    if (!result){
                        Log.e("xxxDebugHelperLog", "想了下，还是先报红吧~ 你可能需要设置Debug的Server为关联启动和电池不优化");
                    }
                    bindRequested = result;
                    // Logcat recording starts after a successful bind, and in debug library builds
                    // even when the bind failed.
                    if (bindRequested || LibBuildConfig.DEBUG) {
                        LogcatRecorder.getOrCreate(context).startRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    log("bind error:" + e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("bind error2:" + e);
        }
    }


    public static String getServicePackage() {
        // Adds ".global" to the package for global builds.
        return "com.meta.debughelper" + (BuildFlags.globalBuild ? ".global" : "");
    }
    public static void log(String s) {
        System.out.println("xxxDebugHelperLog  " + s);
    }
}
