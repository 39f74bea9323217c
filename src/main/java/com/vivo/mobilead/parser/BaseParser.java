package com.vivo.mobilead.parser;

/** Base of the answer parsers, and the constants of the parsed answers. */
public abstract class BaseParser {

    /** Whether an ad model came from the server. */
    public enum Status {
        DEFAULT, PARSED
    }

    /** A source's outcome in a selection summary. */
    public enum ResultFlag {
        SUCCESS, FAIL
    }

    public static final class AdConstants {
        // the platform the SDK reports itself as
        public static int platformId = 1;
        // the SDK's own ad source; its answer also carries the selection config
        public static final Integer DEFAULT_ID = 1;
        public static final Integer CONFIG_ID = DEFAULT_ID;
        // the source a reward video comes from (the SDK's own); the third-party network's, which its dispatch sets
        public static int sourceType = DEFAULT_ID;
        public static int channelType;
    }
}
