/*
 * Converts the server's text to styled text with Android's HTML parser in legacy mode.
 */
package lorvilia.opencart.mobikul.helper

import android.text.Html
import android.text.Spanned

/** Turns the server's HTML text into displayable text. */
object HtmlTextUtils {
    /**
     * Null is read as an empty string and gives an empty Spanned. In parseHtml,
     * &lt;b&gt;x&lt;/b&gt; first becomes the plain text <b>x</b>, which the second pass turns into
     * a bold x.
     */
    fun fromHtml(html: String?): Spanned = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)

    /** Decodes the entities first (the server may send escaped HTML), then reads the markup. */
    fun parseHtml(html: String?): Spanned = fromHtml(fromHtml(html).toString())
}
