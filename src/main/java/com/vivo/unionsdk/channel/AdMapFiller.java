package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.q.LoadResult;

// The server's answer to a channel check: whether it succeeded, whether the channel shows, and its content.
public class AdMapFiller extends LoadResult {
    private String content;
    private boolean visible;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSuccess() {
        return getCode() == 200;
    }
}
