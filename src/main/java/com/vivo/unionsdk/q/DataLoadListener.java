/*
 * Gets a DataLoadError when a load fails, or the parsed LoadResult when it succeeds.
 */
package com.vivo.unionsdk.q;

public interface DataLoadListener {
    void onDataLoadFailed(DataLoadError error);

    void onDataLoadSucceeded(LoadResult result);
}
