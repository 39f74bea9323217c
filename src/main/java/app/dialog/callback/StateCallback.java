/*
 * Callback that receives an Options and a Details record together as one state update.
 */
package app.dialog.callback;

import app.model.records.Details;
import app.model.records.Options;

public interface StateCallback {
    void onState(Options options, Details details);
}
