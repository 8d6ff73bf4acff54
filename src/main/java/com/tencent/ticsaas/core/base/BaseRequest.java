/*
 * Base for server requests: it captures the user id, optional token and the SDK app id from the
 * global ClassroomManager config, builds the request URL, and serialises the body through the
 * subclass's buildJsonString. url stays null until urlSplice or setUrl sets it, so one of them
 * must run before appendWithSign or getUrl. BaseManager reads getUrl and getBytes when sending.
 */
package com.tencent.ticsaas.core.base;

import android.text.TextUtils;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.Business;

import java.util.Random;

import org.json.JSONObject;

public abstract class BaseRequest {
    /**
     * Static, so every request instance draws from the same generator.
     */
    private static Random random = new Random();
    protected final String TAG = getClass().getSimpleName();

    protected String baseDomainUrl = null;

    protected String url;

    protected String userId;
    protected String token;
    protected int sdkAppId;

    protected JSONObject jsonObject;

    public BaseRequest(String userId) {
        this(userId, null);
    }


    public BaseRequest(String userId, String token) {
        this.userId = userId;
        this.token = token;

        // Read at construction, so ClassroomManager must already hold a config; later config
        // changes do not reach this request.
        sdkAppId = ClassroomManager.getInstance().getConfig().getSdkAppId();

        jsonObject = new JSONObject();
    }

    public abstract String buildJsonString();

    public void setBaseDomainUrl(String baseDomainUrl) {
        this.baseDomainUrl = baseDomainUrl;
    }

    public void urlSplice(String... interfaceName) {
        StringBuilder sb = new StringBuilder();
        // A null or empty baseDomainUrl falls back to Business.serverUrl().
        sb.append(!TextUtils.isEmpty(baseDomainUrl) ? baseDomainUrl : Business.serverUrl());
        for (String path : interfaceName) {
            sb.append("/").append(path);
        }

        sb.append("?")
                .append("sdkappid")
                .append("=")
                .append(sdkAppId);

        sb.append("&")
                .append("user_id")
                .append("=")
                .append(userId);

        // The token parameter is left out when token is null or empty.
        if (!TextUtils.isEmpty(token)) {
            sb.append("&")
                    .append("token")
                    .append("=")
                    .append(token);
        }

        sb.append("&")
                .append("random")
                .append("=")
                .append(random());

        url = sb.toString();

        Logger.i(TAG, "urlSplice: " + url);
    }

    protected int random() {
        // Range is 0 to 9,999,999 inclusive.
        return random.nextInt(10_000_000);
    }

    public String getUserId() {
        return userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void appendWithSign(String sign) {
        // Appends to the current url, so call after urlSplice; with url still null, string
        // concatenation yields "null&sign=...".
        url += "&sign=" + sign;
    }

    public byte[] getBytes() {
        // Uses the platform default charset and calls buildJsonString anew on each call.
        return buildJsonString().getBytes();
    }

}
