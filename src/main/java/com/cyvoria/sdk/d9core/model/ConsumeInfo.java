/*
 * Holds one consume record in public fields with getters but no setters, so whoever builds it
 * assigns the fields directly. Unset strings read back as null and consumeValue as 0; the payment
 * test shows them sent with gameId, userId, consumeId, consumeValue, gameServerZone, productName
 * and extraData.
 */
package com.cyvoria.sdk.d9core.model;

/**
 * A consume record: ConsumeTask assigns the fields, JsonWriter writes them from the public getters.
 */
public class ConsumeInfo {

    public String gameId;

    public String channelId;

    public String userId;

    /**
     * The only number in the record; the payment test reads its value back with getInt, 600 for a
     * payment of 600.
     */
    public int consumeValue;

    public String productName;

    public String gameServerZone;

    public String consumeId;

    public String extraData;

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public int getConsumeValue() {
        return consumeValue;
    }

    public String getProductName() {
        return productName;
    }

    public String getGameServerZone() {
        return gameServerZone;
    }

    public String getConsumeId() {
        return consumeId;
    }

    public String getExtraData() {
        return extraData;
    }
}
