package com.ellara.light.publicutils;

/**
 * The same version and channel lookups under the name the web pages use.
 */
public class AppInfoUtils extends ChannelUtils {
}
