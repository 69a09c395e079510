/*
 * A linear layout manager that asks RecyclerView to lay out extra space beyond the visible area,
 * so items just off screen are prepared ahead of scrolling.
 */
package lorvilia.opencart.mobikul.helper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreCachingLayoutManager(context: Context) : LinearLayoutManager(context) {
    private val defaultExtraLayoutSpace = 600
    /**
     * The setter gets another JVM name because the generated setExtraLayoutSpace would clash with
     * the explicit function below.
     */
    @set:JvmName("assignExtraLayoutSpace") var extraLayoutSpace = -1

    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        this.extraLayoutSpace = extraLayoutSpace
    }

    /**
     * Any value of zero or less, including the initial -1, falls back to 600 pixels.
     */
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return if (extraLayoutSpace > 0) {
            extraLayoutSpace
        } else {
            defaultExtraLayoutSpace
        }
    }
}
