/*
 * Holds the shake game part of the app-info reply as plain fields with getters and setters and no
 * logic; being Serializable, it can be written out with the rest of that reply.
 */
package com.app.foodmandu.model.response.appInfo;

import java.io.Serializable;

/**
 * The shake game of the app-info reply: the game, whether it shows, and its period.
 */
public class ShakeGame implements Serializable {

    private Integer gameId;
    /**
     * Boxed, so it stays null when the reply leaves it out, and a caller that unboxes it must
     * check for null first.
     */
    private Boolean show;
    private String start;
    private String end;

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
