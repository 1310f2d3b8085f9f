package app.signup;

/**
 * Marker type with no methods. The screens cast it to AboutContentHolder.
 */
public interface SignInListener {}
