package com.vivo.mobilead.util;

/** One ad source's answer to an ad request: its ad or its error, and (from the SDK's own source) the choice's config. */
public class AdErrorBuilder {
    private Integer id;
    private boolean success;
    private Object payload;
    private int code;
    private String errorMessage;
    private int[] preferredIds;
    private String requestId;
    private Object strategy;
    private String mid;

    public AdErrorBuilder(Integer id, boolean success, Object payload, int code, String errorMessage) {
        this.id = id;
        this.success = success;
        this.payload = payload;
        this.code = code;
        this.errorMessage = errorMessage;
    }

    /** A source's answer built step by step: its channel (the source's id), whether it has its ad, its error. */
    public AdErrorBuilder() {
    }

    public AdErrorBuilder setChannelType(int channelType) {
        this.id = channelType;
        return this;
    }

    public AdErrorBuilder setHandled(boolean handled) {
        this.success = handled;
        return this;
    }

    public AdErrorBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public AdErrorBuilder setMessage(String message) {
        this.errorMessage = message;
        return this;
    }

    /** The SDK's own source names the ids to prefer, the request and the strategy. */
    public AdErrorBuilder setConfig(int[] preferredIds, String requestId, Object strategy, String mid) {
        this.preferredIds = preferredIds;
        this.requestId = requestId;
        this.strategy = strategy;
        this.mid = mid;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getPayload() {
        return payload;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int[] getPreferredIds() {
        return preferredIds;
    }

    public String getRequestId() {
        return requestId;
    }

    public Object getStrategy() {
        return strategy;
    }

    public String getMid() {
        return mid;
    }
}
