/*
 * Gathers the steps every screen runs when it starts; setupActivity applies the stored language
 * before it checks the connection, both through BaseActivity.
 */
package lorvilia.opencart.mobikul.helper

import lorvilia.opencart.mobikul.BaseActivity

/** Steps that screens take when they start. */
object AppUtils {
    /** Applies the stored language to the screen. */
    fun applyLocale(activity: BaseActivity) = activity.setLocale()

    /** The common start of a screen: its language, then the connection state. */
    fun setupActivity(activity: BaseActivity) {
        applyLocale(activity)
        activity.isOnline()
    }
}
