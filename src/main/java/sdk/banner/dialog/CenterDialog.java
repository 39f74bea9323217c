package sdk.banner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ui.DensityUtils;

/** A dialog in the middle of the screen, of the given size in dp (-1 fills, -2 wraps its content). */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, float widthDp, float heightDp, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = widthDp < 0 ? (int) widthDp : DensityUtils.dpToPx(context, widthDp);
        params.height = heightDp < 0 ? (int) heightDp : DensityUtils.dpToPx(context, heightDp);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
