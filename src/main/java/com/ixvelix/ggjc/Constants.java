/*
 * Holds the ad application ID and the position ID for each ad placement as string constants,
 * grouped by format: splash, banner, interstitial, native template, template video and
 * self-rendered native ads.
 */
package com.ixvelix.ggjc;

/**
 * Every field is public static final, so callers read the values without an instance.
 */
public class Constants {

    // 广告

    public static final String APPID = "YOUR_APP_ID";//填写你自己的APPID

    //开屏广告
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";

    //banner广告
    public static final String BannerPosID = "YOUR_BANNER_POS_ID";

    //插屏广告
    public static final String InterstitialPosID = "YOUR_INTERSTITIAL_POS_ID";

    //原生模板广告
    public static final String NativeExpressPosID = "YOUR_NATIVE_EXPRESS_POS_ID";

    public static final String ContentADPosID = "YOUR_CONTENT_AD_POS_ID";

    //原生模板视频广告
    public static final String NativeExpressSupportVideoPosID = "YOUR_NATIVE_EXPRESS_VIDEO_POS_ID";

    //自渲染原生广告
    public static final String NativePosID = "YOUR_NATIVE_POS_ID";

    //自渲染视频广告
    public static final String NativeVideoPosID = "YOUR_NATIVE_VIDEO_POS_ID";
}
