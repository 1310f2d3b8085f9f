package com.melvovio.isubway.app;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

/**
 * Publishes the height of the search card, the band at the top of the home screen, each time it is
 * laid out, so that the About screen centres its back button level with it.
 */
public class SheetLayoutListener implements View.OnLayoutChangeListener {
    public final MutableLiveData<Integer> height;

    public SheetLayoutListener(MutableLiveData<Integer> height) {
        this.height = height;
    }

    @Override
    public void onLayoutChange(View sheet, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        height.setValue(bottom - top);
    }
}
