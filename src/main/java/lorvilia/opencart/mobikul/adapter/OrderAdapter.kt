/*
 * Shows each OrderItem in an account_order_row. The first line is built from a string resource
 * with the order id, customer name and product count. The return button is delegated to the item
 * itself, which opens the return form.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.adaptermodel.OrderItem

/** The customer's orders, one row each; a row's return button opens the return form for that order. */
class OrderAdapter(private val orders: ArrayList<OrderItem>, private val context: Context) :
    RecyclerView.Adapter<OrderAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val orderId: TextView = view.findViewById(R.id.orderId)
        val status: TextView = view.findViewById(R.id.orderStatus)
        val date: TextView = view.findViewById(R.id.orderDate)
        val total: TextView = view.findViewById(R.id.orderTotal)
        val returnButton: View = view.findViewById(R.id.orderReturn)
    }

    /** Appends a further page of orders. */
    fun addData(more: List<OrderItem>) {
        // New orders go onto the end of the same list getItemCount reads.
        orders.addAll(more)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.account_order_row, parent, false))

    override fun getItemCount() = orders.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = orders[position]
        // A null name becomes an empty string in the formatted line.
        holder.orderId.text = context.getString(R.string.account_order_line, item.orderId, item.name ?: "", item.products)
        holder.status.text = item.status
        holder.date.text = item.dateAdded
        holder.total.text = item.total
        // The item holds its own context and order id, so the adapter needs nothing more to start
        // the return.
        holder.returnButton.setOnClickListener { item.requestReturn() }
    }
}
