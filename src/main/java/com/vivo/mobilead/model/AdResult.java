package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** A cached material: the image, or the video's bytes or file, or the error. */
public class AdResult {
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
