package lorvilia.opencart.mobikul

/**
 * The extra keys and result codes that FetchAddressIntentService and the screens that start it share.
 */
class LocationServiceConstants private constructor() {
    fun successResultCode() = 0

    fun failureResultCode() = 1

    fun receiverExtraKey() = "$PACKAGE_NAME.RECEIVER"

    fun resultDataKey() = "$PACKAGE_NAME.RESULT_DATA_KEY"

    fun locationExtraKey() = "$PACKAGE_NAME.LOCATION_DATA_EXTRA"

    companion object {
        private const val PACKAGE_NAME = "lorvilia.opencart.mobikul"
        val constants = LocationServiceConstants()
    }
}
