/*
 * Adds FLAG_ACTIVITY_CLEAR_TOP to whatever intent it is applied to.
 */
package lorvilia.opencart.mobikul

import android.content.Intent

object ClearTopIntentInit : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
