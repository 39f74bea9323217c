package com.vivo.unionsdk.open;

// Order of a recharge.
public class VivoRechargeInfo {
}
