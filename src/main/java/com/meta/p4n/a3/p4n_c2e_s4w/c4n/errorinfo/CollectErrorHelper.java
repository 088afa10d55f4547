/*
 * Reports a failure to a server as a form-encoded POST. errorInfoToServer collects the game id,
 * error code, message, process ids and file details into string fields, and httpRequest sends them
 * to the endpoint getRequestUrl picks by server type. getAllFiles gathers path, size and SHA1 for
 * every file under a directory. getPluginPid looks up the process id of the app's ":x" process.
 * All methods are static and share no state.
 */
package com.meta.p4n.a3.p4n_c2e_s4w.c4n.errorinfo;

import android.app.ActivityManager;
import android.content.Context;

import com.meta.p4n.a3.p4n_c2e_s4w.b2e.binary.hash.HashUtil;
import com.meta.p4n.a3.p4n_c2e_s4w.flux.ServerType;
import com.meta.p4n.trace.L;

import core.client.MetaCore;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectErrorHelper {

    public final static String TAG = "CollectErrorHelper";

    /**
     * Sends synchronously, blocking the caller until the request ends. errorMsg passes through
     * String.valueOf, so null becomes "null". A null isXWork or fileInfos makes URLEncoder.encode
     * throw, so the report is not sent.
     */
    public static void errorInfoToServer(long gameId, long errorCode, String errorMsg,int beforeXPid, int afterXPid, String isXWork, String fileInfos) {
        Map<String, String> map = new HashMap<>();
        map.put("gameId", String.valueOf(gameId));
        map.put("errorCode", String.valueOf(errorCode));
        map.put("errorMsg", String.valueOf(errorMsg));
        map.put("beforeXPid", String.valueOf(beforeXPid));
        map.put("afterXPid", String.valueOf(afterXPid));
        map.put("isXWork", isXWork);
        map.put("fileInfos", fileInfos);
        map.put("versionCode", String.valueOf(2468815));
        map.put("coreVersion", MetaCore.get().version());

        httpRequest(map);
    }

    /**
     * Walks depth-first and adds only regular files, hashing each one; dir must be a readable
     * directory.
     */
    public static void getAllFiles(File dir, ArrayList<FileInfo> list) {
        File[] fs = dir.listFiles();
        for (File f : fs) {
            if (f.isFile()){
                list.add(new FileInfo(f.getPath(), f.length(), HashUtil.SHA1.get(f)));
            }
            if (f.isDirectory()) //若是目录，则递归收集该目录下的文件
                getAllFiles(f,list);
        }

    }

    /**
     * Returns 0 when no ActivityManager is available, no process is named the package name plus
     * ":x", or the lookup throws.
     */
    public static int getPluginPid(Context context){
        try{
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return 0;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcess = am.getRunningAppProcesses();
            if (runningAppProcess != null) {
                for (ActivityManager.RunningAppProcessInfo rapi : runningAppProcess) {
                    if (rapi.processName.equals(context.getPackageName() +":x")) {
                        return rapi.pid;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Server types 1 and 2 pick plain-HTTP hosts; any other value falls through to the HTTPS
     * default.
     */
    public static String getRequestUrl() {
        switch (ServerType.getServerType()) {
            case 1:
                return "http://203.0.113.4:23302/download/postDownloadInfo";
            case 2:
                return "http://pre-downloadinfo.example/download/postDownloadInfo";
        }
        return "https://downloadinfo.example/download/postDownloadInfo";
    }

    /**
     * Builds key=value pairs joined by "&" in HashMap order. The response is logged as one string,
     * its lines joined without separators.
     */
    public static void httpRequest(Map<String,String> map) {
        HttpURLConnection con = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(getRequestUrl());
            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            con.setRequestMethod("POST");
            con.setConnectTimeout(8000);
            // Needed before getOutputStream so the connection sends a request body.
            con.setDoOutput(true);
            DataOutputStream os = new DataOutputStream(con.getOutputStream());
            StringBuilder builder = new StringBuilder();
            for (String key : map.keySet()) {
                builder.append(key);
                builder.append("=");
                builder.append(URLEncoder.encode(map.get(key), "UTF-8"));
                builder.append("&");
            }
            // writeBytes keeps only each char's low byte, which is lossless here because keys are
            // ASCII and encoded values contain only ASCII.
            os.writeBytes(builder.toString());
            os.flush();
            os.close();
            // Reading the response completes the request; an error status raises an IOException
            // that is logged with its message.
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            L.i(TAG, "" + response.toString());
        } catch (IOException e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }

}
