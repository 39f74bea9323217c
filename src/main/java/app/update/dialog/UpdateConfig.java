/*
 * Holds one update offer read from a string map. The constructor copies the text fields and parses
 * three integer fields, using a default when a key is absent. The file-ready and forced flags
 * start false and change only through their setters. Callers read the values through the getters.
 */
package app.update.dialog;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.util.HashMap;

public class UpdateConfig {

    public String title;
    public String fileName;
    public String description; // 更新描述
    public String link;
    public String updateType;  // 提示类型（0：不弹框，1、2：弹框）
    public int minVersion;     // 最小版本
    public int latestVersion;  // 最新版本
    public int priority;       // 优先级
    /**
     * The constructor does not set this; UpdateDialogTask sets it after checking whether a saved
     * installer path points to a file that still exists.
     */
    public boolean fileReady;  // 安装包文件已存在
    public boolean forced;     // 是否强更

    /**
     * A null map leaves every field at its Java default: null strings and zero numbers. Each
     * numeric entry, or its default, goes through Integer.parseInt, so a present value that is
     * non-numeric or null throws NumberFormatException and construction fails.
     */
    public UpdateConfig(HashMap<String, String> content) {
        if (content != null) {
            title = getStringOrDefault(content, StringDecoder.decode(new byte[]{}, 229), "");
            fileName = getStringOrDefault(content, StringDecoder.decode(new byte[]{}, 74), "");
            description = getStringOrDefault(content, StringDecoder.decode(new byte[]{}, 236), "");
            updateType = getStringOrDefault(content, EncryptedStringDecoder.decryptString(new byte[]{}, 1), "");
            link = getStringOrDefault(content, EncryptedStringDecoder.decryptString(new byte[]{}, 119), "");

            minVersion = Integer.parseInt(getStringOrDefault(content, StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 63)));

            latestVersion = Integer.parseInt(getStringOrDefault(content, StringDecoder.decode(new byte[]{}, 164), EncryptedStringDecoder.decryptString(new byte[]{}, 173)));

            priority = Integer.parseInt(getStringOrDefault(content, EncryptedStringDecoder.decryptString(new byte[]{}, 63), EncryptedStringDecoder.decryptString(new byte[]{}, 1)));

        }
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getLink() {
        return link;
    }

    public boolean isFileReady() {
        return fileReady;
    }

    public void setFileReady(boolean fileReady) {
        this.fileReady = fileReady;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setTimeout(long timeout) {
    }

    /**
     * This uses containsKey rather than a null check, so a key mapped to null returns null instead
     * of the default; only a missing key yields defaultValue. A null map throws
     * NullPointerException, which the constructor avoids with its own check.
     */
    public final String getStringOrDefault(HashMap<String, String> content, String key, String defaultValue) {
        return content.containsKey(key) ? content.get(key) : defaultValue;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

}
