/*
 * Dialog that lets the user type a CD key and hands it to a CDKeyListener. onCreate inflates the
 * layout through initView, sizes the window to a fraction of the screen width and lets a touch
 * outside cancel it. Both image buttons route to onClick, which fades the pressed view in and then
 * forwards the typed key, shows a toast for empty input, or dismisses on the close button.
 * Forwarding a key does not dismiss the dialog.
 */
package analytics.core;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jh.qhdzz.vivo.R;

import app.crypto.strings.EncryptedStringDecoder;

public class CDKeyDialog extends Dialog implements View.OnClickListener {

    public EditText cdKeyInput;
    public ImageView closeButton;
    public ImageView confirmButton;
    public LayoutInflater inflater;
    /**
     * Optional; with none set, a non-empty key is read and dropped.
     */
    public CDKeyListener listener;

    public interface CDKeyListener {
        void startUseCDKey(String cdKey);
    }

    public CDKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(CDKeyListener listener) {
        this.listener = listener;
    }

    /**
     * Width is the screen width in pixels times widthFactor, truncated to int; height wraps
     * content. With 0.9F the float widens to about 0.89999998, so a 1080 px screen gives 971.99997
     * and a width of 971.
     */
    public void applyWidthRatio(float widthFactor) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        double screenWidth = (double) getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (screenWidth * (double) widthFactor);
        window.setAttributes(params);
    }

    public void initView() {
        Context context = this.getContext();
        String pkgName = context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(EncryptedStringDecoder.decryptString(new byte[]{}, 229));
        // the service's name is hidden: with no inflater the dialog stays empty
        if (inflater == null) {
            return;
        }
        // The three ids must exist in this layout: a null from findViewById would make
        // setOnClickListener throw.
        ViewGroup dialogView = (ViewGroup) inflater.inflate(R.layout.m2v, null);
        closeButton = dialogView.findViewById(R.id.rxa);
        cdKeyInput = dialogView.findViewById(R.id.n88);
        confirmButton = dialogView.findViewById(R.id.j1s);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(dialogView);
        // Transparent window background so only the inflated layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        // Fades the pressed view from transparent to opaque over 300 ms, for either button.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
        animator.setDuration(300).start();
        int id = view.getId();
        if (id == R.id.j1s) {
            String cdKey = cdKeyInput.getText().toString();
            // Empty input shows a toast and keeps the dialog open; TextUtils.isEmpty is false for
            // a string of spaces, so such input is forwarded.
            if (TextUtils.isEmpty(cdKey)) {
                Toast.makeText(this.getContext(), EncryptedStringDecoder.decryptString(new byte[]{}, 2), Toast.LENGTH_SHORT).show();
            } else {
                if (listener != null) {
                    listener.startUseCDKey(cdKey);
                }
                // Returns without dismissing, so closing after a key is used is left to the
                // listener or caller.
                return;
            }
        } else if (id == R.id.rxa) {
            dismiss();
        }
    }

    /**
     * Sizing happens after initView has set the content view, and a tap outside the window cancels
     * the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        applyWidthRatio(0.9F);
        setCanceledOnTouchOutside(true);
    }
}
