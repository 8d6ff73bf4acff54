package com.tencent.ticsaas.common.http;

/**
 * One request: the full URL, and either a raw body or a JSON params string sent as the body.
 */
public class HttpRequest {
    private String url;
    /**
     * sendRequest sends only body and post sends only params; neither reads the other field.
     */
    private byte[] body;
    /**
     * A JSON string, sent as UTF-8.
     */
    private String params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
