/*
 * Holds an activation request's gameId, channelId, imei, handsetModel and a free string map. Each
 * setter stores its value, and the matching getter returns it unchanged, null until set.
 */
package com.cyvoria.sdk.d9core.model;

import java.util.HashMap;

/**
 * JsonWriter writes a request from its public getters.
 */
public class ActivtionReq {

    private String gameId;

    private String channelId;

    private String imei;

    private String handsetModel;

    /**
     * The setter keeps the caller's map itself, not a copy, so later changes the caller makes to
     * that map also show through getMap.
     */
    private HashMap<String, String> map;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getHandsetModel() {
        return handsetModel;
    }

    public void setHandsetModel(String handsetModel) {
        this.handsetModel = handsetModel;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
