/*
 * Gson-mapped, Serializable wrapper for a response whose data array becomes a list of Game
 * entries, alongside an int return_code.
 */
package com.meta.search.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewHomeFourPackBean implements Serializable {

    /**
     * Maps the JSON key data onto games; it stays null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    public List<Game> games       = null;
    @SerializedName("return_code")
    @Expose
    public int        return_code;

    public List<Game> getGames() {
        return games;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }
}
