/*
 * Holds a login request's userId, password, gameId, channelId, imei, gameServerZone and an extra
 * string map, each stored by its setter and returned unchanged by its getter. The login test shows
 * the three values passed to LoginTask.execute coming out as userId, password and gameServerZone,
 * so ("player7", "key7", "s1") gives password key7 and zone s1.
 */
package com.cyvoria.sdk.d9core.model;

import java.util.Map;

/**
 * JsonWriter writes a request from its public getters.
 */
public class LoginReq {

    private String userId;

    /**
     * Carries the second value given to LoginTask.execute; GameServerStub keeps the first password
     * it sees for a userId and refuses a later one that differs.
     */
    private String password;

    private String gameId;

    private String channelId;

    private String imei;

    private String gameServerZone;

    /**
     * Kept by reference, like the other fields, so the caller's map is the one the getter returns.
     */
    private Map<String, String> extra;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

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

    public String getGameServerZone() {
        return gameServerZone;
    }

    public void setGameServerZone(String gameServerZone) {
        this.gameServerZone = gameServerZone;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
