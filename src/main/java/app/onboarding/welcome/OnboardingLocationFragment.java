/*
 * Shows the onboarding location-permission step and wires its allow and skip buttons. It shares an
 * activity-scoped OnboardingViewModel with its host, observing the bottom margin to lift the panel
 * and a dismiss event that removes the card. The panel and viewModel fields are set in
 * onCreateView, before any updateBottomMargin call.
 */
package app.onboarding.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.melvovio.analytics.AnalyticsManager;

import uk.co.mxdata.munichmetro.R;

public class OnboardingLocationFragment extends Fragment {
    public LinearLayout panel;
    public OnboardingViewModel viewModel;

    /**
     * Adds the view model's bottom margin to the vertical_margin dimen, e.g. a 16 px dimen and a
     * 48 px inset give 64 px. The margin must already hold a value, because it is unboxed.
     */
    public final void updateBottomMargin() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.panel.getLayoutParams();
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vertical_margin) + this.viewModel.getBottomMargin().getValue();
        this.panel.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.onboarding_location_fragment, viewGroup, false);
        this.panel = view.findViewById(R.id.onboarding_panel);
        View sharedElement = view.findViewById(R.id.shared_element);
        // One animation instance drives both views, so they slide up together.
        Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        sharedElement.setAnimation(slideUp);
        sharedElement.animate();
        View card = view.findViewById(R.id.card);
        card.setAnimation(slideUp);
        card.animate();
        // The provider is scoped to the activity, so every fragment of that activity gets the same
        // view model.
        this.viewModel = new ViewModelProvider(getActivity()).get(OnboardingViewModel.class);
        // Both observers are bound to the view lifecycle and stop when the view is destroyed.
        this.viewModel.getBottomMargin().observe(getViewLifecycleOwner(), new BottomMarginObserver(this));
        this.viewModel.getDismissEvent().observe(getViewLifecycleOwner(), new ViewDismissObserver(card));
        MaterialButton allowButton = view.findViewById(R.id.allow_button);
        Button skipButton = view.findViewById(R.id.skip_button);
        allowButton.setOnClickListener(new AllowLocationClickListener(this));
        skipButton.setOnClickListener(new SkipLocationClickListener(card));
        // Applies the margin once now, so the panel is placed before any observer fires.
        updateBottomMargin();
        AnalyticsManager.getInstance().logEventToFirebase("Welcome_Location");
        return view;
    }
}
