/*
 * A ViewPager whose horizontal scroll check asks ScrollableChild views through canScrollBy,
 * passing the negated drag delta, and uses the default check for all other views.
 */
package lorvilia.opencart.mobikul

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

public class ExtendedViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        return if (v is ScrollableChild) {
            v.canScrollBy(-dx)
        } else {
            super.canScroll(v, checkV, dx, x, y)
        }
    }
}
