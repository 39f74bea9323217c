// Stand-in for the VirtualView template engine bundled in the ad SDK: the Android view that holds a template.
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    ViewBase getVirtualView();
}
