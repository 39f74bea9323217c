package com.ads.mediation.adapter;

/** The mediation's rates of its two sampled switches (x5, x6), which AdReporter reports beside them. */
public class MediationAdapter {
    public static int x5_rate;
    public static int x6_rate;
}
