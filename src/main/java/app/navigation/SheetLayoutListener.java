package app.navigation;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

/**
 * Publishes a bottom sheet's height each time the home screen lays it out, so the About screen can
 * centre its back button on it.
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
