/*
 * Stand-in for at.grabner:circleprogress (CircleProgressView, JCenter only, not served):
 * at.grabner.circleprogress.TextMode, what the view shows in its middle. Only the constants the
 * app uses.
 */
package at.grabner.circleprogress;

public enum TextMode {
    /** Shows the text set by setText. */
    TEXT,
    /** Shows the current value as a whole number. */
    VALUE
}
