/*
 * Type constructed from a map of string keys to string values.
 */
package app.ads.config;

import java.util.HashMap;

public class ConfigHolder {

    public ConfigHolder(HashMap<String, String> links) {
    }
}
