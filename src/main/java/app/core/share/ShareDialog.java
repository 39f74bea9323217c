/*
 * A dialog offering one link, built in code as a cover image over two buttons. One button shares
 * the link as plain text through the system chooser, the other copies it to the clipboard; either
 * one reports its result code and the link to the Callback, then dismisses the dialog, which also
 * reports onDismiss.
 */
package app.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jh.qhdzz.vivo.R;

import app.image.cache.ImageLoader;

/** Offers a link, with its cover image, to share as text (the system's share sheet) or to copy as a link. */
public class ShareDialog extends Dialog {
    public static final String RESULT_TEXT = "text";
    public static final String RESULT_LINK = "link";

    public interface Callback {
        void onResult(String resultCode, String url);

        void onDismiss(ShareDialog dialog);
    }

    private final Activity activity;
    private final String url;
    private final String cover;
    private Callback callback;
    public final ImageView coverView;

    /**
     * Builds the layout only; the cover is not fetched until show, so the image view starts empty.
     */
    public ShareDialog(Activity activity, String url, String cover) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.cover = cover;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        coverView = new ImageView(activity);
        coverView.setAdjustViewBounds(true);
        layout.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(button(R.string.share_text, RESULT_TEXT));
        layout.addView(button(R.string.share_copy_link, RESULT_LINK));
        setContentView(layout);
        // Fires on every dismissal, so a button click reports onResult first and then onDismiss; a
        // callback set after construction is still used because the field is read when the event
        // fires.
        setOnDismissListener(dialog -> {
            if (callback != null) {
                callback.onDismiss(this);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        // A null or empty cover skips the fetch; each show fetches again, and a failed load leaves
        // the view blank.
        if (cover != null && !cover.isEmpty()) {
            ImageLoader.getShared().fetchBitmap(activity, cover, new ImageLoader.LoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    coverView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed(String url, String error) {
                }
            });
        }
    }

    private Button button(int text, String resultCode) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            // resultCode is fixed per button: RESULT_TEXT opens the share chooser, and anything
            // else copies the url as a plain-text clip.
            if (RESULT_TEXT.equals(resultCode)) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
                activity.startActivity(Intent.createChooser(send, null));
            } else {
                activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, url));
            }
            // Without a callback the action still happens, but nothing is reported.
            if (callback != null) {
                callback.onResult(resultCode, url);
            }
            dismiss();
        });
        return button;
    }
}
