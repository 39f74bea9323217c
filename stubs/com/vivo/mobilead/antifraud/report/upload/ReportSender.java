// Stand-in for the device-fingerprint SDK's report upload: a request that failed for good is sent
// to the module's server once more, as a report, without retries.
package com.vivo.mobilead.antifraud.report.upload;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.request.RequestBuilder;
import com.vivo.mobilead.antifraud.request.RequestSender;

import java.nio.charset.StandardCharsets;

public final class ReportSender {
    private static final ReportSender instance = new ReportSender();

    public static ReportSender getInstance() {
        return instance;
    }

    public void send(String body, String channel) {
        RequestBuilder request = RequestBuilder.build(VivoAntiFraud.option.getConfigKey(), channel, VivoAntiFraud.option.getAppId());
        new RequestSender().init(request).send(body.getBytes(StandardCharsets.UTF_8), false, null,
                new RequestSender.ResponseCallback<Object>(false, 1));
    }
}
