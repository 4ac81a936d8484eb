/*
 * The app's toast helper object. Members are added by the parts whose files call them;
 * UserAchievementApi reads the object through the static field instance.
 */
package helper

object ToastHelper {
    @JvmField
    val instance: ToastHelper = this
}
