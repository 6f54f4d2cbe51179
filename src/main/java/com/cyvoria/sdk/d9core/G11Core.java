/*
 * Holds the SDK's process-wide settings in one shared instance created on the first getInstance
 * call. init reads the game id, channel id and test flag from the app's manifest meta-data. It
 * then turns logging on or off, sets up the helper and socket contexts and connectivity, and picks
 * the server base URL. setLocale stores a server id and language apart from init and can be called
 * at any time. Callers must run init before the getters or getRequestUrl return configured values.
 */
package com.cyvoria.sdk.d9core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cyvoria.sdk.d9core.util.NetworkHelper;
import com.cyvoria.sdk.d9core.util.SDKHelper;
import com.cyvoria.sdk.util.LogUtil;
import com.tencent.cloudsdk.tsocket.GlobalContext;

public class G11Core {
    private static final String HOST_INSERVICE = "http://api.gameserver.example:9999/mpserver";
    public static final String HOST_TEST = "http://test.gameserver.example:9999/mpserver";
    public static final String Version = "2.0.0";

    public static final int GC_ERROR_EXCEPTION = -1;
    private static G11Core Instance = null;

    private String gameId;
    private String channelId;
    private boolean testMode = false;

    private int serverId = 0;
    private String language = null;
    /**
     * Stays empty until init runs, so getRequestUrl called earlier returns only the target path it
     * was given.
     */
    private String SdkUrl = "";

    private G11Core() {
    }

    public static G11Core getInstance() {
        if (Instance == null) {
            Instance = new G11Core();
        }
        return Instance;
    }

    public void setLocale(int serverId, String language) {
        // Negative server ids are stored as 0, so setLocale(-5, lang) gives getServerId() 0.
        this.serverId = serverId < 0 ? 0 : serverId;
        this.language = language;
    }

    public void init(Context context) {
        String gameId = "";
        String channelId = "";
        boolean testMode = false;
        try {
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Values are read with toString(), so a numeric meta-data entry comes out as its
            // decimal text.
            gameId = applicationInfo.metaData.get("9M_GAMEID").toString();
            channelId = applicationInfo.metaData.get("9M_CHANNELID").toString();
            // getBoolean returns false when the key is absent, so a missing test flag means the
            // live server.
            testMode = applicationInfo.metaData.getBoolean("9M_TESTMODE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the package lookup fails, both ids are still empty strings, so this check throws
        // IllegalArgumentException instead of storing them.
        if (gameId == null || gameId.equals("") || channelId == null || channelId.equals("") || context == null) {
            throw new IllegalArgumentException("invalid init() params.");
        }
        LogUtil.LOG_ENABLE = testMode;
        SDKHelper.init(context);
        GlobalContext.setContext(context);
        this.gameId = gameId;
        this.channelId = channelId;
        this.testMode = testMode;
        // The base URL is fixed here once; every later getRequestUrl call builds on it until init
        // runs again.
        if (this.testMode) {
            SdkUrl = HOST_TEST;
        } else {
            SdkUrl = HOST_INSERVICE;
        }
        NetworkHelper.initConnectivityOnce(context);
    }

    public int getServerId() {
        return serverId;
    }

    public String getLanguage() {
        return language;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isTestMode() {
        return testMode;
    }


    public String getRequestUrl(String targetUrl) {
        // Plain concatenation with no separator added, so targetUrl must carry its own leading
        // slash if the path needs one.
        return new StringBuilder(SdkUrl).append(targetUrl).toString();
    }
}
