package com.ellara.light.publicutils;

/**
 * AppUiHelper under the name some screens use.
 */
public class CommonUtils extends AppUiHelper {
}
