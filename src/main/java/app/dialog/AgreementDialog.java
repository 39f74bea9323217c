/*
 * Builds a dialog from an inflated layout and wires its confirm view to store a true boolean
 * preference, report a stats event and dismiss. Each constructor passes its arguments to the
 * matching Dialog constructor and then calls initView, so the content and click handling are the
 * same whichever one is used.
 */
package app.dialog;

import app.assets.loader.PreferenceStore;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.qhdzz.vivo.R;
import app.bootstrap.StatsReporter;

/**
 * 不可取消的弹窗，点击按钮后记录偏好、上报并关闭
 */
public class AgreementDialog extends Dialog {
    public AgreementDialog(@NonNull Context context) {
        super(context);
        initView();
    }


    public void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.mmk, null);
        View confirmView = contentView.findViewById(R.id.lhb);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored before dismiss runs, so code that reads it after the dialog
                // closes sees it set.
                PreferenceStore.putBooleanPref(StringDecoder.decode(new byte[]{}, 56),
                        StringDecoder.decode(new byte[]{}, 130), true);
                StatsReporter.reportEvent(EncryptedStringDecoder.decryptString(new byte[]{}, 195));
                dismiss();
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }

    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public AgreementDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        // A cancelable value of true passed here has no effect, since initView then calls
        // setCancelable(false).
        super(context, cancelable, cancelListener);
        initView();
    }
}
