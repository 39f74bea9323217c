package com.vivo.ad.provider;

import androidx.core.content.FileProvider;

/** Hands a downloaded app's file to the installer (androidx's FileProvider, under the SDK's own name). */
public class AdFileProvider extends FileProvider {
}
