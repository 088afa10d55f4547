/*
 * Carries one push message as a mutable record whose public fields can be filled directly, through
 * the setters, or by Gson, which maps globalTaskId to the JSON key global_task_id. Each instance
 * getter returns its field as is, except getGameId, which pulls a numeric game id out of the JSON
 * held in clickIntent. The nested ReceiveMessageType annotation limits annotated strings to the
 * two constants declared here, and toString prints most fields.
 */
package com.meta.getuipush.bean;

import android.net.Uri;

import androidx.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import org.json.JSONObject;

public class PushMsg {
    public static final String NOTIFICATION = "notification";

    public static final String ROBUST_HOT_FIX = "robustHotFix";
    /**
     * Fields are public and also have setters, so writes through either path land on the same
     * state; the setters add no checks.
     */
    public String action;
    public String bigPicUrl;
    public String clickIntent;
    public String content;
    public String createTime;
    public String data;
    /**
     * Gson reads and writes this field under global_task_id; under default Gson naming every other
     * field uses its Java name as its JSON key.
     */
    @SerializedName("global_task_id")
    public String globalTaskId;
    public String iconUrl;
    public String isWifiShow;
    public String messageType;
    public String msgId;
    public String pushTime;
    public String title;
    public String type_id;
    public String extData;
    /**
     * Until set, eventKind and eventData are 0 and notifyId is 123; taskId starts as an empty
     * string rather than null, while the other String fields start as null.
     */
    public int eventKind = 0;
    public int notifyId = 123;
    public int eventData = 0;
    public long timeStamp;
    public String taskId = "";

    public String taskIndex;
    public String getAction() {
        return action;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public String getClickIntent() {
        return clickIntent;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public int getEventData() {
        return eventData;
    }

    public int getEventKind() {
        return eventKind;
    }

    public String getExtData() {
        return extData;
    }

    /**
     * Parses clickIntent as a JSON object, takes its action string, parses that as a URI and reads
     * key_game_id from the query; an action ending in ?key_game_id=42 yields 42. A null or
     * malformed clickIntent, a missing action or parameter, or a non-numeric value throws inside
     * the try, is printed and yields 0, so 0 also means no id was found.
     */
    public long getGameId() {
        long gameId = 0L;
        try {
            JSONObject jsonObject = new JSONObject(clickIntent);
            // This local action shadows the field of the same name; the field plays no part in the
            // result.
            String action = jsonObject.optString("action");

            Uri uri = Uri.parse(action);
            String gameIdString = uri.getQueryParameter("key_game_id");
            // requireNonNull makes an absent parameter throw here, so it ends in the catch and
            // returns 0 like any other parse failure.
            gameId = Long.parseLong(Objects.requireNonNull(gameIdString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameId;
    }

    public String getGlobalTaskId() {
        return globalTaskId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsWifiShow() {
        return isWifiShow;
    }

    public String getMessageType() {
        return messageType;
    }

    public static String getNOTIFICATION() {
        return NOTIFICATION;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public static String getRobustHotFix() {
        return ROBUST_HOT_FIX;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskIndex() {
        return taskIndex;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType_id() {
        return type_id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public void setClickIntent(String clickIntent) {
        this.clickIntent = clickIntent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEventData(int eventData) {
        this.eventData = eventData;
    }

    public void setEventKind(int eventKind) {
        this.eventKind = eventKind;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setGlobalTaskId(String globalTaskId) {
        this.globalTaskId = globalTaskId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsWifiShow(String isWifiShow) {
        this.isWifiShow = isWifiShow;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskIndex(String taskIndex) {
        this.taskIndex = taskIndex;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    @Override
    public String toString() {
        // Leaves out createTime, pushTime, globalTaskId and taskId, so two messages that differ
        // only in those print the same; null fields print as the word null.
        return "PushMsg{" +
                "eventKind=" + eventKind +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", action='" + action + '\'' +
                ", msgId='" + msgId + '\'' +
                ", timeStamp=" + timeStamp +
                ", notifyId=" + notifyId +
                ", eventData=" + eventData +
                ", isWifiShow='" + isWifiShow + '\'' +
                ", clickIntent='" + clickIntent + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", type_id='" + type_id + '\'' +
                ", data='" + data + '\'' +
                ", extData='" + extData + '\'' +
                ", messageType='" + messageType + '\'' +
                ", taskIndex='" + taskIndex + '\'' +
                ", bigPicUrl='" + bigPicUrl + '\'' +
                '}';
    }

    /**
     * Source retention means the annotation only guides lint checks on annotated strings and is
     * dropped from the compiled class, so nothing enforces it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ROBUST_HOT_FIX, NOTIFICATION})
    public @interface ReceiveMessageType {
    }
}
