/*
 * Adds FLAG_ACTIVITY_SINGLE_TOP and FLAG_ACTIVITY_CLEAR_TOP together, so an existing instance of
 * the target activity is reused instead of recreated.
 */
package lorvilia.opencart.mobikul

import android.content.Intent

object NewTaskClearTopIntentInit : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
