/*
 * One reward-points entry, each field kept as the server's text.
 */
package lorvilia.opencart.mobikul.model.rewarddatamodels

class RewardDatum {
    var date_added: String? = null
    var description: String? = null
    var points: String? = null
}
