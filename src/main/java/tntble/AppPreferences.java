/*
 * The data a Tanita scale attaches to a custom event (LiveData.PeripheralCallback.onCustomEvent).
 * TanitaActivity reads none of it, and without the scale's protocol no event carries any.
 */
package tntble;

public class AppPreferences {
}
