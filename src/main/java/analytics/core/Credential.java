/*
 * Plain holder for a token string and its long expiry value, reachable both through public fields
 * and through accessors.
 */
package analytics.core;

public class Credential {

    public String token;

    public long expiresAt;

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public void setExpiresAt(long value) {
        this.expiresAt = value;
    }

}
