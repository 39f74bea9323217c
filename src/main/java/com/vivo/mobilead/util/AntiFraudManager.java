/*
 * Decides which device data the anti-fraud SDK may collect, then starts that SDK with the
 * resulting exclusion set. Four pairs of bit masks let the server decide each id. The pair is
 * picked by whether AdPolicyManager is enabled and whether its mode is 1. When the server leaves
 * an id open, the answer comes from fallbackController, which asks the host-supplied controller
 * and otherwise uses fixed defaults. init clears the set, fills it through applyPermission and
 * addNotCollectItems, hands it to VivoAntiFraud and registers a callback that records the server
 * id and its arrival time. setCustomController reloads the masks from AdConfigManager, so calling
 * it before init makes init use stored masks rather than the field initializers.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;


import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdPolicyManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

public class AntiFraudManager {


    // Per mode: the secondary mask marks the ids the server decides on, the primary mask whether those may be collected
    private volatile int primaryMaskOnline = 3903;
    private volatile int secondaryMaskOnline = 0;
    private volatile int primaryMaskOffline = 3351;
    private volatile int secondaryMaskOffline = 0;
    private volatile int primaryMaskAlt = 3903;
    private volatile int secondaryMaskAlt = 0;
    private volatile int primaryMaskDefault = 3359;
    private volatile int secondaryMaskDefault = 0;

    /**
     * Sets the pair used when policy is enabled and mode is 1, then persists both through
     * AdConfigManager. The fields change at once, so the next applyPermission call already sees
     * the new values.
     */
    public void saveMasksOnline(int primaryMaskOnline, int secondaryMaskOnline) {
        this.primaryMaskOnline = primaryMaskOnline;
        this.secondaryMaskOnline = secondaryMaskOnline;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 169), this.primaryMaskOnline);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 133), this.secondaryMaskOnline);
    }

    /**
     * Same as saveMasksOnline, for the pair used when policy is disabled and mode is 1.
     */
    public void saveMasksOffline(int primaryMaskOffline, int secondaryMaskOffline) {
        this.primaryMaskOffline = primaryMaskOffline;
        this.secondaryMaskOffline = secondaryMaskOffline;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 38), this.primaryMaskOffline);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 242), this.secondaryMaskOffline);
    }

    /**
     * Same as saveMasksOnline, for the pair used when policy is enabled and mode is not 1.
     */
    public void saveMasksAlt(int primaryMaskAlt, int secondaryMaskAlt) {
        this.primaryMaskAlt = primaryMaskAlt;
        this.secondaryMaskAlt = secondaryMaskAlt;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 233), this.primaryMaskAlt);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 124), this.secondaryMaskAlt);
    }

    /**
     * Same as saveMasksOnline, for the pair used when policy is disabled and mode is not 1.
     */
    public void saveMasksDefault(int primaryMaskDefault, int secondaryMaskDefault) {
        this.primaryMaskDefault = primaryMaskDefault;
        this.secondaryMaskDefault = secondaryMaskDefault;
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 52), this.primaryMaskDefault);
        AdConfigManager.getInstance().putInt(StringDecoder.decode(new byte[]{}, 120), this.secondaryMaskDefault);
    }

    private static AntiFraudManager instance;

    /**
     * Host-supplied controller. It is null until setCustomController runs, and until then every
     * fallbackController answer comes from its defaults.
     */
    private VCustomController customController;
    /**
     * Wraps customController. Each method returns the host's answer, or a default when no
     * controller is set or the call throws. The defaults are: MAC and IMSI refused, IP allowed
     * unless policy mode is 1, and Android id and location following AdPolicyManager.isEnabled.
     * Storage, phone state, app list and personal recommendation are allowed.
     */
    private VCustomController fallbackController = new VCustomController() {
        @Override
        public String getImei() {
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception e) {

            }
            // With no usable controller, this returns the base VCustomController value.
            return super.getImei();
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception e) {

            }
            return AdPolicyManager.getInstance().isEnabled();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception e) {

            }
            return AdPolicyManager.getInstance().isEnabled();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception e) {

            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception e) {

            }
            // Example: with no controller and mode 1, this returns false. applyPermission(2,
            // false) then excludes id 2 unless the active secondary mask marks bit 2 and the
            // primary mask sets it.
            return AdPolicyManager.getInstance().getMode() != 1;
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception e) {

            }
            return false;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception e) {

            }
            return false;
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception e) {

            }
            return true;
        }
    };
    /**
     * Keys excluded from collection. As a set it ignores duplicates, so excluding the same id
     * twice adds nothing. It is cleared at the start of each init.
     */
    private Set<String> notCollect = new HashSet<>();

    /**
     * Lazily creates the shared instance, checking for null again inside the lock so two racing
     * first calls create only one.
     */
    public static AntiFraudManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyInfoProvider.class) {
                if (instance == null) {
                    instance = new AntiFraudManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据开关状态设置初始订阅状态
     */
    private void applyPermissionDefaults() {
        // Ids 10 and 13 pass true, so they are excluded only when the active secondary mask marks
        // them and the primary mask has their bit clear. The other ids also follow
        // fallbackController.
        applyPermission(1, fallbackController.isCanUseMac());
        applyPermission(2, fallbackController.isCanUseIp());
        applyPermission(10, true);
        applyPermission(9, fallbackController.isCanUseAndroidId());
        applyPermission(13, true);
        applyPermission(5, fallbackController.isCanUseLocation());
        applyPermission(6, fallbackController.isCanUseWriteExternal());
    }

    public void init(Application application) {
        // Clearing first stops exclusions from an earlier init from carrying over before the
        // defaults are applied again.
        notCollect.clear();
        applyPermissionDefaults();
        VivoAntiFraud.VivoOption vivoOption = new VivoAntiFraud.VivoOption();
        vivoOption.setOrganization(StringDecoder.decode(new byte[]{}, 211));
        vivoOption.setAppId(StringDecoder.decode(new byte[]{}, 237));
        vivoOption.setPublicKey(StringDecoder.decode(new byte[]{}, 7));
        vivoOption.setUrl(StringDecoder.decode(new byte[]{}, 111));
        vivoOption.setConfUrl(StringDecoder.decode(new byte[]{}, 186));
        // The set is filled before this point, because it goes into the options passed to create.
        vivoOption.setNotCollect(notCollect);
        boolean initResult = VivoAntiFraud.create(application, vivoOption);
        // Logs whether create reported success.
        LogUtil.logVerbose(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 56) + initResult);
        // On success the id and the current time in milliseconds are stored. On error nothing
        // changes, so getServerId stays null and getServerIdTime stays 0 until a success arrives.
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String id) {
                setServerId(id);
                setServerIdTime(System.currentTimeMillis());
            }

            @Override
            public void onError(int errCode) {
            }
        });
    }

    /**
     * Stores the controller and reloads all eight masks from AdConfigManager. When nothing is
     * stored, each mask falls back to the same value as its field initializer.
     */
    public void setCustomController(VCustomController customController) {
        this.customController = customController;
        primaryMaskOnline = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 196), 3903);
        secondaryMaskOnline = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 51), 0);
        primaryMaskOffline = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 23), 3351);
        secondaryMaskOffline = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 107), 0);
        primaryMaskAlt = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 126), 3903);
        secondaryMaskAlt = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 243), 0);
        primaryMaskDefault = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 5), 3359);
        secondaryMaskDefault = AdConfigManager.getInstance().getInt(StringDecoder.decode(new byte[]{}, 119), 0);
    }

    // Returns the bit at the 1-based index
    private int bitAt(int number, int index) {
        // Example: bitAt(6, 2) shifts 6 (binary 110) right by 1 to get 3 (binary 11), and masking
        // with 1 gives 1.
        return (number >> (index - 1)) & 0x01;
    }

    /**
     * True when the 1-based bit of number is 1.
     */
    private boolean isBitSet(int number, int index) {
        return bitAt(number, index) != 0;
    }

    // Excludes the data of the id when the server masks forbid it or, if the server does not decide, when allow is false
    public void applyPermission(int id, boolean allow) {
        // Mask pair used: enabled with mode 1 uses Online, enabled otherwise uses Alt. Disabled
        // with mode 1 uses Offline, disabled otherwise uses Default.
        if (AdPolicyManager.getInstance().isEnabled()) {
            if (AdPolicyManager.getInstance().getMode() == 1) {
                // Example: a secondary mask of 2 (binary 10) marks bit 2, so for id 2 the primary
                // mask decides. A primary mask of 1 has bit 2 clear, so id 2 is excluded even when
                // allow is true.
                if (isBitSet(secondaryMaskOnline, id)) {
                    if (!isBitSet(primaryMaskOnline, id)) {
                        addNotCollectItems(id);
                    }
                } else if (!allow) {
                    addNotCollectItems(id);
                }
            } else {
                // Same rule as above, with the Alt pair.
                if (isBitSet(secondaryMaskAlt, id)) {
                    if (!isBitSet(primaryMaskAlt, id)) {
                        addNotCollectItems(id);
                    }
                } else if (!allow) {
                    addNotCollectItems(id);
                }
            }
        } else {
            if (AdPolicyManager.getInstance().getMode() == 1) {
                // Same rule, with the Offline pair.
                if (isBitSet(secondaryMaskOffline, id)) {
                    if (!isBitSet(primaryMaskOffline, id)) {
                        addNotCollectItems(id);
                    }
                } else if (!allow) {
                    addNotCollectItems(id);
                }
            } else {
                // Same rule, with the Default pair.
                if (isBitSet(secondaryMaskDefault, id)) {
                    if (!isBitSet(primaryMaskDefault, id)) {
                        addNotCollectItems(id);
                    }
                } else if (!allow) {
                    addNotCollectItems(id);
                }
            }
        }
    }

    /**
     * Maps an id to its exclusion keys. Id 1 adds three keys, ids 2, 5, 6, 9, 10 and 13 add one
     * each, and any other id adds nothing.
     */
    private void addNotCollectItems(int id) {
        switch (id) {
            case 1:
                notCollect.add(StringDecoder.decode(new byte[]{}, 212));
                notCollect.add(StringDecoder.decode(new byte[]{}, 246));
                notCollect.add(StringDecoder.decode(new byte[]{}, 74));
                break;
            case 2:
                notCollect.add(StringDecoder.decode(new byte[]{}, 187));
                break;
            case 5:
                notCollect.add(StringDecoder.decode(new byte[]{}, 253));
                break;
            case 6:
                notCollect.add(StringDecoder.decode(new byte[]{}, 132));
                break;
            case 9:
                notCollect.add(StringDecoder.decode(new byte[]{}, 191));
                break;
            case 10:
                notCollect.add(StringDecoder.decode(new byte[]{}, 90));
                break;
            case 13:
                notCollect.add(StringDecoder.decode(new byte[]{}, 222));
                break;
        }
    }

    /**
     * Written only by the callback registered in init.
     */
    private String serverId;
    /**
     * Milliseconds since the epoch of the last successful callback, or 0 before one arrives.
     */
    private long serverIdTime;

    public String getServerId() {
        return serverId;
    }

    /**
     * Returns the value it assigns.
     */
    private String setServerId(String id) {
        return serverId = id;
    }

    public long getServerIdTime() {
        return serverIdTime;
    }

    private long setServerIdTime(long id) {
        return serverIdTime = id;
    }
}
