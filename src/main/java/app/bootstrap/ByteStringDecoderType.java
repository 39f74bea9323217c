package app.bootstrap;

/** What the config listeners are told was loaded: SUCCESS, a remote ad config; DEFAULT, none, so defaults apply. */
public enum ByteStringDecoderType {
    DEFAULT,
    SUCCESS
}
