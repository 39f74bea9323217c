package com.vivo.ad.model;

import java.io.Serializable;

/** How often an ad position asks an ad source: the chance of asking it and its weight among the others. */
public class AdSourceConfig implements Serializable {
    public int id;
    public double probability;
    public float weight;
    public String positionId;

    public boolean isAvailable() {
        return probability > 0 && weight > 0;
    }
}
