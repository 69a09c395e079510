/*
 * Volley error handler for geocoding requests; every error is ignored.
 */
package lorvilia.opencart.mobikul.deliveryboy

import com.android.volley.Response
import com.android.volley.VolleyError

internal object LocationErrorListener:Response.ErrorListener{
    override fun onErrorResponse(error: VolleyError) {
    }
}
