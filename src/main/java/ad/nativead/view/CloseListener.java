/*
 * Callback interface with one no-argument method that is invoked when a close happens.
 */
package ad.nativead.view;

public interface CloseListener {

    void onClose();
}
