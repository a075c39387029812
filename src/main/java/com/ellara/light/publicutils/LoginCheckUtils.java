package com.ellara.light.publicutils;

/**
 * The same login check under the name the bind and buy screens use.
 */
public class LoginCheckUtils extends UserUtils {
}
