/*
 * Builds its view in code: a vertical LinearLayout inside a ScrollView, returned at once while
 * still empty. The customer's reviews are requested immediately. When the answer arrives, each
 * review is added as a padded TextView formatted by account_review_line from product name, rating,
 * date and text. With no reviews, a single TextView shows the server's message or the local
 * no-reviews text.
 */
package lorvilia.opencart.mobikul.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.model.dashboardreview.CustomerReviews
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Dashboard tab: the reviews the customer wrote, one text block each. */
class ReviewsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        RetrofitCallback.getCustomerReviewsCall(requireActivity(), RetrofitCustomCallback(object : Callback<CustomerReviews> {
            override fun onResponse(call: Call<CustomerReviews>, response: Response<CustomerReviews>) {
                val body = response.body()!!
                // orEmpty turns a null list into no rows.
                body.reviewData.orEmpty().forEach {
                    rows.addView(TextView(requireContext()).apply {
                        setPadding(16, 16, 16, 16)
                        text = getString(R.string.account_review_line, it.productName, it.rating, it.dateAdded, it.text)
                    })
                }
                // Uses the same null-or-empty test as the loop above, so exactly one of the two
                // outputs appears.
                if (body.reviewData.isNullOrEmpty()) {
                    rows.addView(TextView(requireContext()).apply { text = body.message ?: getString(R.string.account_no_reviews) })
                }
            }

            override fun onFailure(call: Call<CustomerReviews>, t: Throwable) {
                t.printStackTrace()
            }
        }, requireActivity()))
        return ScrollView(requireContext()).apply { addView(rows) }
    }
}
