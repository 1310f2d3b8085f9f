package app.navigation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Publishes a bottom sheet's settled state, so the map screens know how far it is open.
 */
public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final MutableLiveData<Integer> state;

    public SheetStateCallback(MutableLiveData<Integer> state) {
        this.state = state;
    }

    @Override
    public void onStateChanged(@NonNull View sheet, int newState) {
        if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
            state.setValue(newState);
        }
    }

    @Override
    public void onSlide(@NonNull View sheet, float offset) {
    }
}
