package com.vivo.ad.dialog.builder;

import android.app.AlertDialog;
import android.content.Context;

import com.jh.qhdzz.vivo.R;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.AdInfoHelper;
import com.vivo.mobilead.util.AdReportUtils;

/** The dialog a click on an ad's tag opens: who the advertiser is; its opening is reported as the ad's click. */
public class AdTagDialogBuilder {
    private final Context context;
    private AdData adData;
    private String sourceAppend;
    private int clickInfo;

    public AdTagDialogBuilder(Context context) {
        this.context = context;
    }

    public AdTagDialogBuilder setAdData(AdData adData) {
        this.adData = adData;
        return this;
    }

    public AdTagDialogBuilder setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    /** Where the tag was clicked, for the click's report. */
    public AdTagDialogBuilder setClickInfo(int clickInfo) {
        this.clickInfo = clickInfo;
        return this;
    }

    public AlertDialog show() {
        AdReportUtils.reportAdClick(adData, clickInfo, sourceAppend);
        return new AlertDialog.Builder(context).setTitle(R.string.ad_tag_title)
                .setMessage(AdInfoHelper.getBrandName(adData)).setPositiveButton(R.string.ad_dialog_close, null).show();
    }
}
