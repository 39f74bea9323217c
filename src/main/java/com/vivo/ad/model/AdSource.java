package com.vivo.ad.model;

import java.io.Serializable;

/** An ad source (the SDK's own or an outside network): its id and name, and its rank among the others. */
public class AdSource implements Serializable {
    public int id;
    public String name;
    public int priority;
    public float weight;
}
