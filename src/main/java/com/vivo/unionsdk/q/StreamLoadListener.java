package com.vivo.unionsdk.q;

import java.io.InputStream;

// Gets the raw answer of a download instead of a parsed one.
public abstract class StreamLoadListener implements DataLoadListener {

    public abstract void onDataLoaded(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(LoadResult result) {
    }
}
