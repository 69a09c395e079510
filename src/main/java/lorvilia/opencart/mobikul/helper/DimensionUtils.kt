/*
 * Reads sizes from the system resources' display metrics, so no activity or context is needed.
 */
package lorvilia.opencart.mobikul.helper

import android.content.res.Resources

/** Screen sizes in pixels, from the display's metrics. */
object DimensionUtils {
    /**
     * Example: on a 1080 by 2340 display this is 1080, dimension gives 1080 and getItemHeight
     * gives 780.
     */
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /** The screen's smaller side, which the square step images are sized from. */
    fun dimension(): Int = getScreenWidth().coerceAtMost(getScreenHeight())

    /** The height a home section is laid out with: a third of the screen. */
    fun getItemHeight(): Int = getScreenHeight() / 3
}
