package com.vivo.mobilead.net;

/** Base of the network layer's requests and helpers. */
public class BaseTask {
}
