/*
 * Login reply model that adds a numeric user id, a sign string and a string map of extra values to
 * the shared Rsp fields.
 */
package com.cyvoria.sdk.d9core.model;

import java.util.HashMap;
import java.util.Map;

public class LoginResp extends Rsp {

    public static final String EXTRA_channelUserId = "channelUserId";

    public static final String EXTRA_channelUserName = "channelUserName";

    private Integer userNumId;

    private String sign;

    /**
     * The map is final and never replaced, so getExtra hands out the same live instance across
     * every setExtra call.
     */
    private final HashMap<String, String> extra = new HashMap<>();

    /**
     * @return the userNumId
     */
    public Integer getUserNumId() {
        return userNumId;
    }

    /**
     * @param userNumId the userNumId to set
     */
    public void setUserNumId(Integer userNumId) {
        this.userNumId = userNumId;
    }

    /**
     * @return the sign
     */
    public String getSign() {
        return sign;
    }

    /**
     * @param sign the sign to set
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> theExtInfo) {
        // Clearing first makes this a replacement rather than a merge, and a null argument leaves
        // the map empty.
        this.extra.clear();
        if (theExtInfo != null)
            this.extra.putAll(theExtInfo);
    }
}
