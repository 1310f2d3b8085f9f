package app.signup;

/**
 * Marker type with no methods. SignInButtonListener casts it to AccountActivity.
 */
public interface SignInListener {}
