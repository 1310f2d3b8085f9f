package app.subscription;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;

import app.logging.Logger;
import app.onboarding.welcome.OnboardingViewModel;
import uk.co.mxdata.munichmetro.R;

/**
 * The purchase dialog: holds the free-trial offer or the plan choice, as its arguments say, and
 * passes the store's answer to the purchase on to it. When it closes, the screen behind it is told
 * the subscription state.
 */
public class DialogHost extends DialogFragment
{
	public static final String TAG = DialogHost.class.getSimpleName();
	/** Arguments: true for the free-trial offer, else the plan choice; true when opened from the onboarding. */
	public static final String ARG_FREE_TRIAL = "free_trial";
	public static final String ARG_SUBSCRIBE_FLOW = "subscribe_flow";

	public SubscriptionScreen screen;

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
		boolean freeTrial = args.getBoolean(ARG_FREE_TRIAL);
		FrameLayout content = new FrameLayout(inflater.getContext());
		screen = freeTrial ? new FreeTrialScreen() : new SubscriptionChoicesScreen();
		screen.onAttachActivity(getActivity(), content, args.getBoolean(ARG_SUBSCRIBE_FLOW));
		// The free-trial screen inflates nothing itself: its view is the host's to give.
		View view = freeTrial ? inflater.inflate(R.layout.free_trial_screen, content, true) : content;
		BillingManager.getInstance().purchaseHost = this;
		screen.attachView(this, view, BillingManager.getInstance());
		return content;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		onLayoutReady();
	}

	/** The screen's layout is measured: the dialog takes the screen's width, and the screen is told. */
	public void onLayoutReady()
	{
		Logger.debug(TAG, "onLayoutReady");
		if(getDialog() != null && getDialog().getWindow() != null)
		{
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		screen.onLayoutResized();
	}

	/** The outcome of the purchase flow the screen started; a bought plan closes the dialog. */
	public void onPurchaseResult(int responseCode)
	{
		if(responseCode == BillingClient.BillingResponseCode.OK)
		{
			screen.onPurchaseSucceeded();
			dismiss();
		}
		else
		{
			screen.onPurchaseFailed(true, responseCode == BillingClient.BillingResponseCode.USER_CANCELED);
		}
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog)
	{
		super.onDismiss(dialog);
		if(getActivity() != null)
		{
			int subscribed = BillingManager.getInstance().isSubscribed() ? 1 : 0;
			new ViewModelProvider(getActivity()).get(OnboardingViewModel.class).getSubscriptionState().setValue(subscribed);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if(BillingManager.getInstance().purchaseHost == this)
		{
			BillingManager.getInstance().purchaseHost = null;
		}
	}
}
