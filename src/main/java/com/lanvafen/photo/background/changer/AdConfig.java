package com.lanvafen.photo.background.changer;

/**
 * Ad settings read by every screen. The app as shipped asks for ads; the ad SDKs here are stand-ins
 * that serve none, so every screen takes its no-ad path.
 */
public final class AdConfig {
    public static boolean adsEnabled = true;
    public static String bannerAdUnitId = "banner-ad-unit";
    public static String interstitialAdUnitId = "interstitial-ad-unit";
    public static String facebookInterstitialId = "facebook-interstitial-placement";
    public static String facebookNativeId = "facebook-native-placement";
}
