package app.onboarding.welcome;

/**
 * What runs the onboarding pages: the onboarding manager.
 */
public interface OnboardingHost {
}
