/*
 * Maps the address answers: the address list with its default id, and the fields of one address
 * for editing.
 */
package lorvilia.opencart.mobikul.model.getaddressmodel

import com.google.gson.annotations.SerializedName
import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The signed-in customer's addresses (api/getAddress); default is the id of the default address. */
class GetAddress : BaseModel() {
    var addressData: List<AddressDatum>? = null
    /**
     * The annotation ties the JSON key default to this property whatever the property is called.
     */
    @SerializedName("default")
    var default: String? = null
}

/** One address: its id and the address as one line of text. */
class AddressDatum {
    var addressId: String? = null
    var value: String? = null
}

/** One address's fields, for the address form (api/getAddressInfo). */
class AddressInfo : BaseModel() {
    /**
     * The field names match the JSON keys exactly, snake_case included, so no annotations are
     * needed.
     */
    var firstname: String? = null
    var lastname: String? = null
    var address_1: String? = null
    var city: String? = null
    var postcode: String? = null
    var country_id: String? = null
    var zone_id: String? = null
}
