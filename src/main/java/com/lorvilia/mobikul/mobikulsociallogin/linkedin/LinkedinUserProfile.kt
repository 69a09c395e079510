package com.lorvilia.mobikul.mobikulsociallogin.linkedin

/** The signed-in member's lite profile (LinkedIn's /v2/me). */
class LinkedinUserProfile {
    var id: String? = null
    var localizedFirstName: String? = null
    var localizedLastName: String? = null
}
