/*
 * Stand-in for the AndroidAutoSize screen-adaptation library (not served here): its sub-units.
 */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
