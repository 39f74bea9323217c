package com.vivo.mobilead.download;

import android.content.Context;

import com.vivo.mobilead.net.ApiRequest;
import com.vivo.mobilead.net.Callback2;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.NetworkResponse;
import com.vivo.mobilead.util.CacheFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/** Downloads a URL (GET) into its file of the SDK's file cache; the answer is the file's path. */
public class DownloadTask extends ApiRequest<String> {
    private final Context context;
    private final String filename;

    public DownloadTask(Context context, String url, String filename, Callback2 callback) {
        super(1, url, callback);
        this.context = context;
        this.filename = filename;
    }

    @Override
    public String parse(NetworkResponse response) {
        CacheFileUtils.createCacheDir(context);
        File file = new File(CacheFileUtils.buildCachePath(context, getUrl(), filename));
        // written aside, so the file is cached only once whole
        File part = new File(file.getPath() + ".part");
        try {
            HttpUtils.copyStream(response.inputStream, new FileOutputStream(part));
        } catch (IOException e) {
            part.delete();
            return null;
        }
        return part.renameTo(file) ? file.getPath() : null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
