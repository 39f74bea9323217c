package com.vivo.mobilead.constant;

/** Constants of ad requests. */
public final class AdConstants {

    /** Where a request or a video's extra comes from. */
    public static final class Source {
        public static final Integer DEFAULT = 0;
        public static final Integer FIRST = 1;
        public static final Integer SECOND = 2;
        public static final Integer THIRD = 3;
    }
}
