/*
 * Stand-in for the AppLovin MAX SDK's configuration, which the engine's MAX plug-in hands its init
 * listener; the game's MAX bridge (MaxUnityAdManager) only names the type.
 */
package com.cyretro.sdk;

public class AppLovinSdkConfiguration {
}
