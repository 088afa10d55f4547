/*
 * Holds four credential fields read once from a JSON object. The fields never change after
 * construction, and the getters only return them.
 */
package stats.token;

import org.json.JSONObject;

/**
 * The temporary OSS credentials that the stats service hands out for the video cache upload.
 */
public final class UploadToken {

    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    private final String endpoint;

    /**
     * optString gives an empty string for a missing key, so a reply that lacks a field yields
     * empty values rather than an exception.
     */
    public UploadToken(JSONObject data) {
        accessKeyId = data.optString("accessKeyId");
        accessKeySecret = data.optString("accessKeySecret");
        securityToken = data.optString("securityToken");
        endpoint = data.optString("endpoint");
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
