package com.ellara.light.mainpage.activity.ad;

/**
 * The ad loader under the name CartoonDetailAdapter uses: showAd and AdCallback are AdBeanUtils'.
 */
public class AdHelper extends AdBeanUtils {
}
