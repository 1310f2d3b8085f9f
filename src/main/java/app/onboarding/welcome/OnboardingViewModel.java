package app.onboarding.welcome;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The onboarding activity's shared state: the system bar insets the pages keep clear of, the event
 * that closes the location card, and the subscription state the paywall page follows.
 */
public class OnboardingViewModel extends ViewModel {
    public final MutableLiveData<Integer> topMargin = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> bottomMargin = new MutableLiveData<>(0);
    public final MutableLiveData<Boolean> dismissEvent = new MutableLiveData<>(false);
    /** Set when a purchase dialog closes: 1 for a subscriber, else 0. */
    public final MutableLiveData<Integer> subscriptionState = new MutableLiveData<>();

    public MutableLiveData<Integer> getTopMargin() {
        return topMargin;
    }

    public MutableLiveData<Integer> getBottomMargin() {
        return bottomMargin;
    }

    public MutableLiveData<Boolean> getDismissEvent() {
        return dismissEvent;
    }

    public MutableLiveData<Integer> getSubscriptionState() {
        return subscriptionState;
    }
}
