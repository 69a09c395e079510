/*
 * Builds event Bundles by key: searchEvent("shoes") gives event "search" and search_term "shoes".
 */
package lorvilia.opencart.mobikul.utils

import android.os.Bundle

/** Builds the analytics events that the screens log through ToolbarHelper.logEvent. */
object AnalyticsHelper {
    fun searchEvent(keyword: String): Bundle = Bundle().apply {
        putString("event", "search")
        putString("search_term", keyword)
    }
}
