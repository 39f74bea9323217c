package com.vivo.mobilead.util.track;

import com.vivo.mobilead.database.ReportInfo;
import com.vivo.mobilead.manager.ReportManager;

/** Sends an ad's track data (a tracking URL) once its target opened. */
public class TrackManager {
    private static final TrackManager instance = new TrackManager();

    public static TrackManager getInstance() {
        return instance;
    }

    public void track(String trackData) {
        ReportManager.getInstance().report(new ReportInfo(trackData, ""));
    }
}
