package app.vivo.sdk.login;

/** The signed-in account as the account callback hands it on: name (path), open id (host), token (query). */
public class RpcAddress {
    public String host;
    public String query;
    public String path;

    public void setHost(String host) {
        this.host = host;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
