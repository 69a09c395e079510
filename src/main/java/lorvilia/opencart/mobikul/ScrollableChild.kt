/*
 * Declares the check ExtendedViewPager makes on a child before it takes a horizontal drag.
 */
package lorvilia.opencart.mobikul

/**
 * A view inside ExtendedViewPager that decides itself whether it can scroll horizontally by dx
 * (ViewPager's sign reversed), so the pager leaves it the drag.
 */
interface ScrollableChild {
    fun canScrollBy(dx: Int): Boolean
}
