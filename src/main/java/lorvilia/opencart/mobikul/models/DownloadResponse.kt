/*
 * Each Download keeps its order id, date, size, MIME type and link as the server's text, and total
 * is text too, not a number.
 */
package lorvilia.opencart.mobikul.models

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** One page of the signed-in customer's downloads (api/getDownloadInfo); total counts all pages. */
class DownloadResponse : BaseModel() {
    var downloads: List<Download>? = null
    var total: String? = null
}

class Download {
    var orderId: String? = null
    var date: String? = null
    var title: String? = null
    var size: String? = null
    var mimeType: String? = null
    var href: String? = null
}
