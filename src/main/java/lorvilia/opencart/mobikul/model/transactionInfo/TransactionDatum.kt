/*
 * One transaction entry, each field kept as the server's text.
 */
package lorvilia.opencart.mobikul.model.transactionInfo

class TransactionDatum {
    var date_added: String? = null
    var description: String? = null
    var amount: String? = null
}
