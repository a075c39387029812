package com.ellara.light.mainpage.seekbar;

/**
 * What an IndicatorSeekBar reports to its OnSeekChangeListener while it is dragged.
 */
public class SeekParams {
    /**
     * The progress the thumb is at.
     */
    public int progress;
}
