package com.ellara.light.mainpage.activity.ad;

/**
 * The ad SDK's manager under the name CartoonDetailAdapter uses; AdSdkHelper keeps it.
 */
public class AdManagerHolder extends AdSdkHelper {
}
