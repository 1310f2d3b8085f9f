package app.tooltip2;

/**
 * Interface to implement in order to create animations for tooltips.
 *
 */
public interface TooltipAnimator {
}
