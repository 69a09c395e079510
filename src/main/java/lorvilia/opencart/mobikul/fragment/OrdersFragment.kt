/*
 * Inflates the shared account_list layout and requests page 1 of the customer's orders, passing
 * the page as the string "1". When the answer arrives, each order becomes an OrderItem, the
 * empty-state text shows only when there are no orders, and OrderAdapter fills the RecyclerView.
 * The request is sent on every onCreateView, so rebuilding the tab fetches the orders again.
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
import lorvilia.opencart.mobikul.adapter.OrderAdapter
import lorvilia.opencart.mobikul.adaptermodel.OrderItem
import lorvilia.opencart.mobikul.model.dashboardmyorder.DashboardMyOrder
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Dashboard tab: the customer's latest orders (the first page; MyOrders pages through all of them). */
class OrdersFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.account_list, container, false)
        val list = view.findViewById<RecyclerView>(R.id.accountList)
        val empty = view.findViewById<TextView>(R.id.accountEmpty)
        list.layoutManager = LinearLayoutManager(requireContext())
        RetrofitCallback.dashboardMyOrderCall(requireActivity(), "1", RetrofitCustomCallback(object : Callback<DashboardMyOrder> {
            override fun onResponse(call: Call<DashboardMyOrder>, response: Response<DashboardMyOrder>) {
                val body = response.body()!!
                // Copied into an ArrayList, the list type passed on to OrderAdapter; a null order
                // list gives an empty one.
                val items = ArrayList(body.orderData.orEmpty().map {
                    // name and status pass through unchanged, while the other missing fields
                    // become empty strings.
                    OrderItem(requireActivity(), it.orderId ?: "", it.name, it.status, it.dateAdded ?: "", it.products ?: "", it.total ?: "")
                })
                empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                // Set whether shown or hidden; the server's message, when present, replaces the
                // local no-orders text.
                empty.text = body.message ?: getString(R.string.account_no_orders)
                list.adapter = OrderAdapter(items, requireActivity())
            }

            override fun onFailure(call: Call<DashboardMyOrder>, t: Throwable) {
                // A failed request is only logged, and nothing on screen changes.
                t.printStackTrace()
            }
        }, requireActivity()))
        return view
    }
}
