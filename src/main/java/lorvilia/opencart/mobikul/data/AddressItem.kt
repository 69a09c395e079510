package lorvilia.opencart.mobikul.data

/** One row of the address list; default is the id of the customer's default address. */
data class AddressItem(val addressId: String?, val value: String, val default: String?)
