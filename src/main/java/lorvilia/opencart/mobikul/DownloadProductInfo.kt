package lorvilia.opencart.mobikul

/** One row of the downloads list. */
data class DownloadProductInfo(val orderId: String, val date: String, val title: String, val size: String, val mimeType: String, val href: String)
