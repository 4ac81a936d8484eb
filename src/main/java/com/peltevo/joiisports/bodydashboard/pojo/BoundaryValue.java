/*
 * Pairs a Float value with a flag for whether that value is shown on the board. The class only
 * stores the two and adds no checks, so value may be null.
 */
package com.peltevo.joiisports.bodydashboard.pojo;

public class BoundaryValue {

    private Float value;

    private boolean showValueOnBoard;

    public BoundaryValue(Float value, boolean showValueOnBoard) {
        this.value = value;
        this.showValueOnBoard = showValueOnBoard;
    }

    public Float getValue() {
        return value;
    }

    public boolean isShowValueOnBoard() {
        return showValueOnBoard;
    }

    public void setShowValueOnBoard(boolean showValueOnBoard) {
        this.showValueOnBoard = showValueOnBoard;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
