/*
 * Lists the permission names that ManifestChecker.checkPermissions requires the app to declare.
 */
package com.vivo.mobilead.util.manifest;

public class RequiredPermissions {

    public static final String[] permissions = {
    };
}
