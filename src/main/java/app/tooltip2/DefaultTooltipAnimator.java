package app.tooltip2;

/**
 * Implementation of a ToolTip Animator.
 *
 */
public class DefaultTooltipAnimator implements TooltipAnimator {
}
