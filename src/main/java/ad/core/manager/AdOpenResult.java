package ad.core.manager;

/** An ad's result as its listeners get it: where it ended, why, and the network's code and message. */
public class AdOpenResult extends EventPayload {
    public final String stage;
    public final String message;
    public final String code;
    public final String codeMessage;

    public AdOpenResult(String stage, String message, String code, String codeMessage) {
        this.stage = stage;
        this.message = message;
        this.code = code;
        this.codeMessage = codeMessage;
    }
}
