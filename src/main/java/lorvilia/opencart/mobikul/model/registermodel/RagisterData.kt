/*
 * Maps the register form answer as nested classes. agreeInfo.data holds the privacy title and
 * text, and each CountryDatum carries its own zones, so a country's zones are read from its entry.
 * becomeSeller is nullable, so a missing flag reads as null.
 */
package lorvilia.opencart.mobikul.model.registermodel

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The register form's data (api/registerData): countries with their zones, the privacy text and seller options. */
class RagisterData : BaseModel() {
    var becomeSeller: Boolean? = null
    var storeCountryId: String? = null
    var agreeInfo: AgreeInfo? = null
    var countryData: List<CountryDatum>? = null
}

class AgreeInfo {
    var data: AgreeData? = null
}

class AgreeData {
    var title: String? = null
    var description: String? = null
}

class CountryDatum {
    var countryId: String? = null
    var name: String? = null
    var zone: List<ZoneDatum>? = null
}

class ZoneDatum {
    var zoneId: String? = null
    var name: String? = null
}
