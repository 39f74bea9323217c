/*
 * Builds the share screen in code. The incoming text and link are joined into one editable field.
 * A button then sends whatever the field holds at tap time as plain text through a chooser and
 * closes the screen.
 */
package com.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jh.qhdzz.vivo.R;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

/** The share editor: the text to share, with its link, to edit and then send through the system's share sheet. */
public class EditorActivity extends Activity {
    // the names ShareLauncher.launchEditor puts the link and the text under
    public static final String EXTRA_LINK = EncryptedStringDecoder.decode(new byte[]{}, 139);
    public static final String EXTRA_TEXT = StringDecoder.decode(new byte[]{}, 59);

    public EditText editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_TEXT);
        String link = getIntent().getStringExtra(EXTRA_LINK);
        editor = new EditText(this);
        // With both present, the link goes on a new line after the text. When the link is empty
        // the field gets the text as is, which may itself be empty or null. When only the text is
        // empty the link is shown alone.
        editor.setText(TextUtils.isEmpty(link) ? text : TextUtils.isEmpty(text) ? link : text + "\n" + link);
        Button share = new Button(this);
        share.setText(R.string.share_text);
        share.setOnClickListener(v -> {
            // The text is read inside the click handler, so edits made after onCreate are what
            // gets sent.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, editor.getText().toString());
            startActivity(Intent.createChooser(send, null));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editor);
        layout.addView(share);
        setContentView(layout);
    }
}
