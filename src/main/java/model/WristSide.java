/* The wrist a band is worn on (the Slice band's setting). */
package model;

public enum WristSide {
    HAND_LEFT,
    HAND_RIGHT
}
