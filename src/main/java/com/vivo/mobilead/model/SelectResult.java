package com.vivo.mobilead.model;

/** The outcome of choosing between ad sources: the one chosen, and each source's answer. */
public class SelectResult {
    public String mid;
    public String sid;
    public String requestId;
    public Object strategy;
    public int weightWinnerId = -1;
    public int chosenId = -1;
    public String selectedId;
    public Object payload;
    public String summary;
    public String codes;
}
