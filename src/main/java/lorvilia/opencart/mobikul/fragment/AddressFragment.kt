/*
 * Inflates the shared account_list layout, then asks the server for the customer's addresses. When
 * the answer arrives, it fills the RecyclerView through AddressAdapter and shows or hides the
 * empty-state text. The request is sent in onCreateView, so every rebuild of the view fetches the
 * addresses again.
 */
package lorvilia.opencart.mobikul.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.adapter.AddressAdapter
import lorvilia.opencart.mobikul.data.AddressItem
import lorvilia.opencart.mobikul.model.getaddressmodel.GetAddress
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Dashboard tab: the customer's addresses; editing one reports RESULT_OK to the dashboard, which rebuilds. */
class AddressFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.account_list, container, false)
        val list = view.findViewById<RecyclerView>(R.id.accountList)
        val empty = view.findViewById<TextView>(R.id.accountEmpty)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The plain callback is wrapped in RetrofitCustomCallback together with the activity. It
        // runs only after onCreateView has already returned the view.
        RetrofitCallback.getAddressCall(requireActivity(), RetrofitCustomCallback(object : Callback<GetAddress> {
            override fun onResponse(call: Call<GetAddress>, response: Response<GetAddress>) {
                val body = response.body()!!
                // A null address list becomes an empty one and a null value becomes an empty
                // label; every item gets the same body.default.
                val items = body.addressData.orEmpty().map { AddressItem(it.addressId, it.value ?: "", body.default) }
                empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                // The text is set even while hidden; when the server sends a message, it replaces
                // the local no-address string.
                empty.text = body.message ?: getString(R.string.account_no_address)
                list.adapter = AddressAdapter(requireActivity(), items)
            }

            override fun onFailure(call: Call<GetAddress>, t: Throwable) {
                t.printStackTrace()
            }
        }, requireActivity()))
        return view
    }
}
