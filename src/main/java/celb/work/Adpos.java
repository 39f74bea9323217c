package celb.work;

import ad.core.manager.AdManager2;

import java.util.EnumMap;

/** The game's ad platform (its SKU): the kinds of ads it shows. */
public class Adpos {
    private final EnumMap<ADType, AdTypeImpl> types = new EnumMap<>(ADType.class);

    public AdTypeImpl getAdTypeImpl(ADType type) {
        AdTypeImpl impl = types.get(type);
        if (impl == null) {
            impl = new AdTypeImpl(type);
            types.put(type, impl);
        }
        return impl;
    }

    /** One kind of ad. */
    public static class AdTypeImpl {
        public final ADType type;

        public AdTypeImpl(ADType type) {
            this.type = type;
        }

        /** Has the ad layer close the kind's ads that the game's positions have. */
        public void hidden() {
            for (AdPositon position : AdManager.instance().positions.values()) {
                if (position.type == type && position.ad != null) {
                    AdManager2.getManager().getProvider(position.ad).closeAD(position.ad);
                }
            }
        }
    }
}
