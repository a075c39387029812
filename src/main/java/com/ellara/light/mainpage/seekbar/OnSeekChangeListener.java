package com.ellara.light.mainpage.seekbar;

/**
 * What an IndicatorSeekBar tells while the user drags it.
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
