package ad.core.manager;

/** The phases of an opened ad that the native bridge is told (by ordinal). */
public enum AdOpenPhase {
    OPENED, CLOSED
}
