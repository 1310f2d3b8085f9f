package app.ads.model;

/**
 * An ad that could not be shown.
 */
public class AdError {
}
