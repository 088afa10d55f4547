// Stand-in for PlayerBase's DataSource (com.kk.taurus.playerbase), which Maven Central doesn't serve: what the player plays, by its url.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;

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
}
