/*
 * Builds a settings and diagnostics panel: stored values from Utils fill edit fields and
 * two-choice spinners, a save button writes them all back, and read-only text views show build,
 * device, SDK and config properties. When DebugState.enabled is false, the panel is built anyway
 * but covered by a non-cancelable dialog that asks for a code made of a decoded prefix and today's
 * date. A matching code sets that static flag, so later creations in the same process skip the
 * dialog. Listener callbacks reach the widgets through the static getters at the end, which read
 * the fields onCreate assigns.
 */
package com.quatetia.devinfo;

import app.debugmode.state.DebugState;
import app.bootstrap.AppSdkManager;
import app.bootstrap.RequestOptions;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.assets.loader.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jh.qhdzz.vivo.R;
import com.config.ConfigUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfoActivity extends Activity {
    /**
     * Widget fields are assigned in onCreate and stay null before it runs. The save listener reads
     * each one back through its static getter.
     */
    public EditText firstEdit;
    public EditText secondEdit;
    public Spinner stateSpinner,modeSpinner;
    public EditText thirdEdit;
    public Spinner optionSpinner, switchSpinner,flagSpinner;
    public EditText firstPresetEdit;
    public Spinner firstPresetSpinner;
    public EditText secondPresetEdit;
    public Spinner secondPresetSpinner,debugSpinner;

    public EditText queryEdit;
    public TextView resultView;

    /**
     * Assigned only when the code dialog is shown. Otherwise it stays null, and only the dialog's
     * positive button reads it.
     */
    public View progressView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);

        // The view is inflated with no parent, so it is not attached here; setView on the builder
        // places it in the dialog. The edit is final so the positive-button listener can read what
        // the user typed.
        View paddingView = getLayoutInflater().inflate(R.layout.gd0, null);
        final EditText dialogEdit = (EditText) paddingView.findViewById(R.id.qd);

        // Only the gate depends on the flag. Everything after this block runs in both cases, so
        // the full panel sits behind the dialog.
        if (!DebugState.enabled) {
            progressView = findViewById(R.id.rph);
            progressView.setVisibility(View.INVISIBLE);

            // The expected code is derived from the current date
            Locale locale = Locale.getDefault();
            // The pattern is formatted in the device's default locale, so the date part must be
            // typed the way that locale renders it.
            final String dateFormat = StringDecoder.decode(new byte[]{}, 54);
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
            Date time = new Date();
            // The date text is computed once, at creation. A dialog opened at 23:59 and answered
            // after midnight still expects the earlier day's text.
            final String dateText = sdf.format(time);

            String logPrefix = StringDecoder.decode(new byte[]{}, 69);
            // The logged message joins a decoded prefix with the same date text that forms the
            // tail of the expected code.
            String logMessage = logPrefix + dateText;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 214), logMessage);

            // The negative button closes the dialog and the whole activity, so the panel cannot be
            // reached by refusing the code.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(StringDecoder.decode(new byte[]{}, 14)).setView(paddingView).setNegativeButton(StringDecoder.decode(new byte[]{}, 69), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DeviceInfoActivity.this.finish();
                }
            }).setPositiveButton(StringDecoder.decode(new byte[]{}, 159), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This reflective write runs on every press, before the code is checked. Any
                    // reflection failure is printed and ignored, and the check below still runs.
                    try {
                        // Toggle a field on the dialog's superclass through reflection
                        Field field = dialog.getClass()
                                .getSuperclass()
                                .getDeclaredField(StringDecoder.decode(new byte[]{}, 227));

                        field.setAccessible(true);
                        field.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String string = dialogEdit.getText().toString();
                    // The expected code is a decoded prefix followed by dateText. For a prefix P
                    // and date text D, only the exact string P followed by D is accepted.
                    String rightCode = StringDecoder.decode(new byte[]{}, 70) + dateText;
                    // blank (its prefix and date format are hidden), the code matches nothing
                    if (!rightCode.isEmpty() && string.equals(rightCode)) {
                        DebugState.enabled = true;

                        getProgressView(DeviceInfoActivity.this).setVisibility(View.VISIBLE);
                        // This second reflective write runs only on a match, just before the
                        // dialog is dismissed. Failures are printed and ignored like the first.
                        try {
                            Field field = dialog.getClass()
                                    .getSuperclass()
                                    .getDeclaredField(StringDecoder.decode(new byte[]{}, 159));

                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        // A wrong code only shows a toast here. This branch does not dismiss the
                        // dialog.
                        Toast.makeText(DeviceInfoActivity.this, EncryptedStringDecoder.decryptString(new byte[]{}, 39), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            // Setting the dialog non-cancelable stops the back key and outside touches from
            // closing it. Any other dismissal reaches the listener below.
            alertDialog.setCancelable(false);
            // The panel stays behind the code: the field that keeps the dialog open on a wrong code
            // is named by a hidden string, so a dialog closed without the code closes the panel.
            alertDialog.setOnDismissListener(d -> {
                // The flag is static, so this reads the value the positive button may have just
                // set.
                if (!DebugState.enabled) {
                    finish();
                }
            });
            alertDialog.show();
        }

        firstEdit = (EditText) findViewById(R.id.tj8);
        firstEdit.setText(Utils.getFirstValue());

        secondEdit = (EditText) findViewById(R.id.z9f);
        secondEdit.setText(Utils.getSecondValue());

        stateSpinner = (Spinner) findViewById(R.id.o5r);
        // Each two-choice spinner maps one stored value to position 0 and every other value,
        // including unexpected ones, to position 1. Saving stores the selected item's text, so
        // position 0 only survives a save-and-reload if that item's text equals the decoded string
        // compared here.
        if (Utils.getState().equals(StringDecoder.decode(new byte[]{}, 252))) {
            stateSpinner.setSelection(0);
        } else {
            stateSpinner.setSelection(1);
        }

        modeSpinner = (Spinner) findViewById(R.id.qbq);
        if (Utils.getMode().equals(EncryptedStringDecoder.decryptString(new byte[]{}, 66))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }

        thirdEdit = (EditText) findViewById(R.id.mox);
        thirdEdit.setText(Utils.getThirdValue());

        optionSpinner = (Spinner) findViewById(R.id.aor);
        if (Utils.getOption().equals(StringDecoder.decode(new byte[]{}, 42))) {
            optionSpinner.setSelection(0);
        } else {
            optionSpinner.setSelection(1);
        }

        switchSpinner = (Spinner) findViewById(R.id.tu7);
        if (Utils.getSwitchValue().equals(EncryptedStringDecoder.decryptString(new byte[]{}, 176))) {
            switchSpinner.setSelection(0);
        } else {
            switchSpinner.setSelection(1);
        }

        flagSpinner = (Spinner) findViewById(R.id.yvg);
        if (Utils.getFlag().equals(EncryptedStringDecoder.decryptString(new byte[]{}, 198))) {
            flagSpinner.setSelection(0);
        } else {
            flagSpinner.setSelection(1);
        }

        firstPresetEdit = (EditText) findViewById(R.id.tca);
        firstPresetEdit.setText(Utils.getFirstPreset());

        firstPresetSpinner = (Spinner) findViewById(R.id.t03);
        // The selection is set before the listener is attached, so this call cannot reach the
        // listener.
        firstPresetSpinner.setSelection(0, false);
        firstPresetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a preset copies the item's text into the edit field and overwrites the
                // value loaded from Utils. The edit's text, typed or copied, is what save stores.
                String text = String.valueOf(getFirstPresetSpinner(DeviceInfoActivity.this).getItemAtPosition(position));
                getFirstPresetEdit(DeviceInfoActivity.this).setText(text);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        secondPresetEdit = (EditText) findViewById(R.id.plt);
        secondPresetEdit.setText(Utils.getSecondPreset());

        secondPresetSpinner = (Spinner) findViewById(R.id.r2v);
        // Same pattern as the first preset pair: the selection is set first, and the listener
        // copies the chosen item into the paired edit field.
        secondPresetSpinner.setSelection(0, false);
        secondPresetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String text = String.valueOf(getSecondPresetSpinner(DeviceInfoActivity.this).getItemAtPosition(position));
                getSecondPresetEdit(DeviceInfoActivity.this).setText(text);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        debugSpinner = (Spinner) findViewById(R.id.o44);
        // Only the value 1 selects position 1 and turns logging on. Any other value selects
        // position 0 and leaves logging as it is.
        final int pos = Utils.getDebugFlag();
        if (pos == 1) {
            debugSpinner.setSelection(1);

            RequestOptions.Builder b = new RequestOptions.Builder();
            // The builder is reset, then both flags are set to true. Flag A of the built options
            // is what is passed to both the logger and the SDK manager.
            b.reset();
            b.setFlagB(true);
            b.setFlagA(true);
            RequestOptions options = b.build();
            if (options != null) {
                app.log.logger.Logger.getInstance().setDebug(options.isEnabledFlagA());
            }
            AppSdkManager.getSharedInstance().setLogEnabled(options.isEnabledFlagA());
        } else {
            debugSpinner.setSelection(0);
        }

        // Save writes every field back in a fixed order, with no validation, then shows a
        // confirmation toast. The debug spinner's position, 0 or 1, goes to setLevel, matching the
        // pos == 1 check at load.
        findViewById(R.id.auz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirstValue(getFirstEdit(DeviceInfoActivity.this).getText().toString());
                Utils.setSecondValue(getSecondEdit(DeviceInfoActivity.this).getText().toString());
                Utils.setState(getStateSpinner(DeviceInfoActivity.this).getSelectedItem().toString());
                Utils.setMode(getModeSpinner(DeviceInfoActivity.this).getSelectedItem().toString());
                Utils.setThirdValue(getThirdEdit(DeviceInfoActivity.this).getText().toString());
                Utils.setOption(getOptionSpinner(DeviceInfoActivity.this).getSelectedItem().toString());
                Utils.setSwitchValue(getSwitchSpinner(DeviceInfoActivity.this).getSelectedItem().toString());
                Utils.setFlag(getFlagSpinner(DeviceInfoActivity.this).getSelectedItem().toString());
                Utils.setFirstPreset(getFirstPresetEdit(DeviceInfoActivity.this).getText().toString());
                Utils.setSecondPreset(getSecondPresetEdit(DeviceInfoActivity.this).getText().toString());
                Utils.setLevel(getDebugSpinner(DeviceInfoActivity.this).getSelectedItemPosition());
                Toast.makeText(DeviceInfoActivity.this, EncryptedStringDecoder.decryptString(new byte[]{}, 187), Toast.LENGTH_SHORT).show();
            }
        });
        // Closing only finishes the activity. Unsaved edits are dropped.
        findViewById(R.id.oax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoActivity.this.finish();
            }
        });


        queryEdit = (EditText) findViewById(R.id.snn);
        resultView = (TextView) findViewById(R.id.q9p);
        findViewById(R.id.kkg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query looks up whatever key is typed. Prefixing with "" turns a null result
                // into the text "null" instead of failing in setText.
                getResultView(DeviceInfoActivity.this).setText("" + ConfigUtils.getProperty(getQueryEdit(DeviceInfoActivity.this).getText().toString()));
            }
        });

        TextView buildInfoView = (TextView) findViewById(R.id.w_n);
        buildInfoView.setText(Utils.getBuildInfo());

        TextView sceneInfoView = (TextView) findViewById(R.id.xy5);
        sceneInfoView.setText(Utils.getSceneInfo());

        TextView deviceInfoView = (TextView) findViewById(R.id.n6);
        deviceInfoView.setText(Utils.getDeviceInfo());

        TextView deviceInfoViewB = (TextView) findViewById(R.id.iyw);
        deviceInfoViewB.setText(Utils.getExtraDeviceInfo());

        TextView sysInfoView = (TextView) findViewById(R.id.gip);
        sysInfoView.setText(Utils.getSystemInfo());

        TextView sysInfoViewB = (TextView) findViewById(R.id.efw);
        sysInfoViewB.setText(Utils.getExtraSystemInfo());

        TextView advertisingInfoView = (TextView) findViewById(R.id.kq2);
        advertisingInfoView.setText(Utils.getAdvertisingInfo());

        TextView packageInfoView = (TextView) findViewById(R.id.rcp);
        packageInfoView.setText(Utils.getPackageInfo());

        TextView mwInfoView = (TextView) findViewById(R.id.won);
        // Two parts of the same info are shown joined by a decoded separator.
        mwInfoView.setText(Utils.getMwInfo() + EncryptedStringDecoder.decryptString(new byte[]{}, 117) + Utils.getMwDetail());

        TextView buildStatTimeInfoView = (TextView) findViewById(R.id.t9j);
        // The build timing text is produced by Utils from two decoded arguments.
        buildStatTimeInfoView.setText(Utils.getBuildStatTime(EncryptedStringDecoder.decryptString(new byte[]{}, 0), EncryptedStringDecoder.decryptString(new byte[]{}, 190)));

        TextView flagAView = (TextView) findViewById(R.id.b02);
        // Concatenating with "" shows whatever string form the SDK configuration object produces.
        flagAView.setText("" + AppSdkManager.getSharedInstance().getConfig());

        TextView flagBView = (TextView) findViewById(R.id.xqg);
        flagBView.setText("" + AppSdkManager.getSharedInstance().getSecondaryConfig());

        TextView firstConfigView = (TextView) findViewById(R.id.b2w);
        // The twelve views below each show one config property, looked up with a fixed decoded
        // key. They are read once at creation and are not refreshed after a save.
        firstConfigView.setText("" + ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 114)));

        TextView secondConfigView = (TextView) findViewById(R.id.e2s);
        secondConfigView.setText("" + ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 41)));

        TextView thirdConfigView = (TextView) findViewById(R.id.vet);
        thirdConfigView.setText("" + ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 154)));

        TextView fourthConfigView = (TextView) findViewById(R.id.ke6);
        fourthConfigView.setText("" + ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 158)));

        TextView fifthConfigView = (TextView) findViewById(R.id.xu5);
        fifthConfigView.setText("" + ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 157)));

        TextView sixthConfigView = (TextView) findViewById(R.id.f3p);
        sixthConfigView.setText("" + ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 72)));

        TextView seventhConfigView = (TextView) findViewById(R.id.c2s);
        seventhConfigView.setText("" + ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 255)));

        TextView eighthConfigView = (TextView) findViewById(R.id.fz9);
        eighthConfigView.setText("" + ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 147)));

        TextView ninthConfigView = (TextView) findViewById(R.id.v8b);
        ninthConfigView.setText("" + ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 82)));

        TextView tenthConfigView = (TextView) findViewById(R.id.w4f);
        tenthConfigView.setText("" + ConfigUtils.getProperty(StringDecoder.decode(new byte[]{}, 179)));

        TextView eleventhConfigView = (TextView) findViewById(R.id.mec);
        eleventhConfigView.setText("" + ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 3)));

        TextView twelfthConfigView = (TextView) findViewById(R.id.e5);
        twelfthConfigView.setText("" + ConfigUtils.getProperty(EncryptedStringDecoder.decryptString(new byte[]{}, 148)));
    }

    /**
     * The static getters let the anonymous listeners read the activity's widgets. Each returns
     * null if called before onCreate has assigned the field.
     */
    public static EditText getFirstEdit(DeviceInfoActivity activity) {
        return activity.firstEdit;
    }

    public static EditText getSecondEdit(DeviceInfoActivity activity) {
        return activity.secondEdit;
    }

    public static EditText getThirdEdit(DeviceInfoActivity activity) {
        return activity.thirdEdit;
    }

    public static EditText getFirstPresetEdit(DeviceInfoActivity activity) {
        return activity.firstPresetEdit;
    }

    public static EditText getQueryEdit(DeviceInfoActivity activity) {
        return activity.queryEdit;
    }

    public static EditText getSecondPresetEdit(DeviceInfoActivity activity) {
        return activity.secondPresetEdit;
    }

    public static Spinner getStateSpinner(DeviceInfoActivity activity) {
        return activity.stateSpinner;
    }

    public static Spinner getModeSpinner(DeviceInfoActivity activity) {
        return activity.modeSpinner;
    }

    public static Spinner getOptionSpinner(DeviceInfoActivity activity) {
        return activity.optionSpinner;
    }

    public static Spinner getSwitchSpinner(DeviceInfoActivity activity) {
        return activity.switchSpinner;
    }

    public static Spinner getFlagSpinner(DeviceInfoActivity activity) {
        return activity.flagSpinner;
    }

    public static Spinner getDebugSpinner(DeviceInfoActivity activity) {
        return activity.debugSpinner;
    }

    public static Spinner getFirstPresetSpinner(DeviceInfoActivity activity) {
        return activity.firstPresetSpinner;
    }

    public static Spinner getSecondPresetSpinner(DeviceInfoActivity activity) {
        return activity.secondPresetSpinner;
    }

    public static TextView getResultView(DeviceInfoActivity activity) {
        return activity.resultView;
    }

    /**
     * Returns null whenever onCreate skipped the dialog, because progressView is assigned only in
     * that branch.
     */
    public static View getProgressView(DeviceInfoActivity activity) {
        return activity.progressView;
    }
}
