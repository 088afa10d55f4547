// Stand-in for PlayerBase's DataSource (com.kk.taurus.playerbase), which Maven Central doesn't serve: what the player plays, by its url.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable, because the player hands it to the covers in event bundles under "serializable_data".
 */
public class DataSource implements Serializable {

    private String data;

    /** The id of the video in its list; 0 unless set. */
    private int id;

    /** Where playback starts, in ms; 0 unless set. */
    private long startPos;

    public DataSource(String data) {
        this.data = data;
    }

    public DataSource() {
    }

    /** A local video by its uri (my recordings); the stand-in keeps it as the data too. */
    public void setUri(android.net.Uri uri) {
        this.data = String.valueOf(uri);
    }

    public android.net.Uri getUri() {
        return data == null ? null : android.net.Uri.parse(data);
    }

    /**
     * The url of the video.
     */
    public String getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    /** What the list keeps with the video (its post's resId, circle name, source); null unless set. */
    private HashMap<String, String> extra;

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }

    /** The feed's resource id and the row's JSON, which the feed keeps with the video. */
    private String sid;
    private Object tag;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
