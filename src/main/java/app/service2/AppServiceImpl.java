/*
 * Implements the ApproveDialog service by handing each call to the PopupManager singleton;
 * showDialog does nothing below API 17 (JELLY_BEAN_MR1), while loading and resizing run on any
 * version.
 */
package app.service2;

import app.assets.service.api.ApproveDialog;
import app.dialog.popup.PopupManager;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class AppServiceImpl implements ApproveDialog {

    @Override
    public void loadAndShow(boolean ads) {
        PopupManager.getInstance().loadAndShow(ads);
    }

    @Override
    public void showDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            PopupManager.getInstance().showDialog();
        }

    }

    @Override
    public void resizeDialog() {
        PopupManager.getInstance().resizeDialog();
    }
}
