/*
 * Serializable value holder for a position plus up to three optional extras. It has one
 * constructor for each combination of fields it fills, and a toString that prints all four fields.
 */
package com.meta.box.classify.classify.record;

import java.io.Serializable;

public class PlayGameRecord implements Serializable {

    public static final String EXTRA_PLAY_GAME_RECORD = "extra_play_game_record";

    public int position;

    /**
     * Int extras stay at -1 when a constructor does not set them, and posExtra2 stays null.
     */
    public int posExtra = -1;

    public int posExtra1 = -1;

    public String posExtra2;

    @Override
    public String toString() {
        // For new PlayGameRecord(3, 7) this prints PlayGameRecord{position=3, posExtra=7,
        // posExtra1=-1, posExtra2='null'}.
        return "PlayGameRecord{" +
                "position=" + position +
                ", posExtra=" + posExtra +
                ", posExtra1=" + posExtra1 +
                ", posExtra2='" + posExtra2 + '\'' +
                '}';
    }

    public int getPosExtra() {
        return posExtra;
    }

    public int getPosExtra1() {
        return posExtra1;
    }

    public String getPosExtra2() {
        return posExtra2;
    }

    public int getPosition() {
        return position;
    }

    public void setPosExtra(int posExtra) {
        this.posExtra = posExtra;
    }

    public void setPosExtra1(int posExtra1) {
        this.posExtra1 = posExtra1;
    }

    public void setPosExtra2(String posExtra2) {
        this.posExtra2 = posExtra2;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PlayGameRecord(int position) {
        this.position = position;
    }

    public PlayGameRecord(int position, int posExtra) {
        this.position = position;
        this.posExtra = posExtra;
    }

    /**
     * Leaves both int extras at -1.
     */
    public PlayGameRecord(int position, String posExtra2) {
        this.position = position;
        this.posExtra2 = posExtra2;
    }

    /**
     * Sets both int extras and leaves posExtra2 null.
     */
    public PlayGameRecord(int position, int posExtra, int posExtra1) {
        this.position = position;
        this.posExtra = posExtra;
        this.posExtra1 = posExtra1;
    }
}
