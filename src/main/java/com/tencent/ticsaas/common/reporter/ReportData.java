/*
 * Builds one report record from four fields (business, version, dcId, kvStr), or one that holds
 * only a DataType when made with the one-argument constructor. It can turn the record into JSON
 * and an MD5 hex signature. getSignature hashes exactly what toJsonString returns, so changing a
 * JSON key or field changes every signature.
 */
package com.tencent.ticsaas.common.reporter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportData {
    public enum DataType {
        Exit,
        Nomal
    }

    private String business;
    private int version;
    private String dcId;
    private String kvStr;
    private DataType dataType = DataType.Nomal;

    /**
     * Sets only dataType; business, dcId and kvStr stay null and version stays 0.
     */
    ReportData(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * dataType keeps its default, Nomal.
     */
    ReportData(String business, int version, String dcId, String kvStr) {
        this.business = business;
        this.version = version;
        this.dcId = dcId;
        this.kvStr = kvStr;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("business", business);
            jsonObject.put("dcid", dcId);
            jsonObject.put("version", version);
            jsonObject.put("kv_str", kvStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    public String getSignature() {
        return computeMd5(toJsonString());
    }

    private static String computeMd5(String data) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(data.getBytes("UTF-8"));
            StringBuffer sign = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // OR-ing 0x100 always gives three hex digits, and substring(1, 3) keeps the last
                // two. For example, byte 0x0A gives "10a", then "0a", and byte -1 gives "1ff",
                // then "ff". The 16 MD5 bytes become 32 characters.
                String hex = Integer.toHexString(0xFF & bytes[i] | 0x100).substring(1, 3);
                sign.append(hex);
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }
}
