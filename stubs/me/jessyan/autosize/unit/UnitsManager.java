/*
 * Stand-in for the AndroidAutoSize screen-adaptation library (not served here): keeps the
 * sub-unit it is given.
 */
package me.jessyan.autosize.unit;

public class UnitsManager {
    private Subunits supportSubunits = Subunits.NONE;

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        this.supportSubunits = supportSubunits;
        return this;
    }
}
