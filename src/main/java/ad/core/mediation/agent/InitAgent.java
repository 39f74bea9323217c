package ad.core.mediation.agent;

import ad.core.manager.ResultParams;

/** A network's start: until it is initialized its provider holds its ads back. */
public abstract class InitAgent {
    public boolean initialized;

    public abstract void loadSource(ResultParams config, InitCallback callback);

    public interface InitCallback {
    }
}
