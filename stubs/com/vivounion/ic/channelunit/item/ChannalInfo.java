// Stand-in for the channel-reader library's result (the library is not in any registry): the channel read
// from an APK, or the failure.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {
    public Throwable mException;
    private String channel;

    public ChannalInfo(String channel, Throwable exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
