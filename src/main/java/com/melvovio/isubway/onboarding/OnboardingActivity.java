package com.melvovio.isubway.onboarding;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.logging.Logger;
import app.onboarding.welcome.NavigationBarObserver;
import app.onboarding.welcome.OnboardingLocationFragment;
import app.onboarding.welcome.OnboardingViewModel;
import app.onboarding.welcome.WindowInsetsListener;
import uk.co.mxdata.munichmetro.R;

/**
 * Hosts the onboarding pages: the location card first, then the paywall page. The pages draw
 * behind the system bars and keep clear of them through the insets stored in the view model.
 */
public class OnboardingActivity extends AppCompatActivity {
    public static final String TAG = OnboardingActivity.class.getSimpleName();
    /** The request code of the location permission request the location card makes. */
    public static final int LOCATION_REQUEST = 3456;

    public OnboardingViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
        OnboardingManager.getInstance().fragmentManager = getSupportFragmentManager();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        findViewById(R.id.onboarding_root).setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
        viewModel.getBottomMargin().observe(this, new NavigationBarObserver(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.onboarding_container, new OnboardingLocationFragment())
                    .commit();
        }
    }

    /**
     * The answer to the location request closes the card, whatever it is. The event goes back to
     * false so that a card shown again after back stays open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Logger.debug(TAG, "location permission granted " + granted);
            viewModel.getDismissEvent().setValue(true);
            viewModel.getDismissEvent().setValue(false);
        }
    }
}
