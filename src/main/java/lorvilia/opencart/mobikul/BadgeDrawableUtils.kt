package lorvilia.opencart.mobikul

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat

/**
 * Draws a count on the badge layer (id ic_badge) of a menu icon's LayerDrawable; a count of 0 or less draws nothing.
 */
object BadgeDrawableUtils {
    fun setCount(context: Context, icon: LayerDrawable, count: String) {
        val reuse = icon.findDrawableByLayerId(R.id.ic_badge)
        val badge = if (reuse is BadgeDrawable) reuse else BadgeDrawable(context)
        badge.setCount(count)
        icon.mutate()
        icon.setDrawableByLayerId(R.id.ic_badge, badge)
        icon.invalidateSelf()
    }

    class BadgeDrawable(context: Context) : Drawable() {
        private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.badge_color) }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.white)
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
            textSize = context.resources.displayMetrics.density * 10
        }
        var count: String = ""
            private set

        fun setCount(value: String) {
            count = value
            invalidateSelf()
        }

        override fun draw(canvas: Canvas) {
            if ((count.toIntOrNull() ?: 0) <= 0) return
            val radius = bounds.width().coerceAtMost(bounds.height()) / 4f
            val cx = bounds.right - radius
            val cy = bounds.top + radius
            canvas.drawCircle(cx, cy, radius, badgePaint)
            canvas.drawText(count, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.UNKNOWN
    }
}
