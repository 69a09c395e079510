package lorvilia.opencart.mobikul.deliveryboy

import l.a.a.p_2
import l.a.a.u

/**
 * Error callback passed with the geocoding request in DeliveryBoy.geocodeAddress.
 */
internal object LocationErrorListener:p_2.a{
    override fun a(error: u) {
        val message = "======>${error.toString()}"
    }
}
