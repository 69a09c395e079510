package com.lorvilia.mobikul.mobikulsociallogin.linkedin

import com.google.gson.annotations.SerializedName

/** The signed-in member's email address (LinkedIn's /v2/emailAddress?q=members&projection=(elements*(handle~))). */
class LinkedinUserEmailResponse {
    var elements: List<Element>? = null

    class Element {
        @SerializedName("handle~")
        var handle: Handle? = null
    }

    class Handle {
        var emailAddress: String? = null
    }
}
