package ad.core.manager;

/** What an ad event carries to the slots' and the load listeners' onEvent/onError. */
public class EventPayload {
}
