package com.vivo.mobilead.manager;

/** The privacy policy the anti-fraud module follows: the same answer and mode as the SDK's. */
public class AdPolicyManager {
    private static final AdPolicyManager instance = new AdPolicyManager();

    public static AdPolicyManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return AdManager2.getInstance().isPrivacyAgreed();
    }

    public int getMode() {
        return AdManager2.getInstance().getSdkMode();
    }
}
