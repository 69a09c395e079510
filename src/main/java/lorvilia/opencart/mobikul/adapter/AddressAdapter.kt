/*
 * Binds each address item to a row from account_address_row. The row shows the address text and
 * marks it as default when its id matches the item's default field. The id is stored in the edit
 * button's tag for the click handler.
 */
package lorvilia.opencart.mobikul.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.AddrBookActivity
import lorvilia.opencart.mobikul.NewAddressForm
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.data.AddressItem
import lorvilia.opencart.mobikul.helper.ToolbarHelper

/** The customer's addresses; the default one is marked, and each row's edit button opens the address form. */
class AddressAdapter(private val context: Context, private val addresses: List<AddressItem>) :
    RecyclerView.Adapter<AddressAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val value: TextView = view.findViewById(R.id.addressValue)
        val defaultLabel: TextView = view.findViewById(R.id.defaultAddress)
        val edit: View = view.findViewById(R.id.editAddress)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.account_address_row, parent, false))

    override fun getItemCount() = addresses.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = addresses[position]
        holder.value.text = item.value
        // Each item carries the default address id, so only the matching row shows the label.
        holder.defaultLabel.visibility = if (item.addressId == item.default) View.VISIBLE else View.GONE
        // The tag carries the id to changeAddress or to the form's extra.
        holder.edit.tag = item.addressId
        // Any context other than AddrBookActivity must be an Activity. The form then opens with
        // request code 1 and the id as mAddressId.
        holder.edit.setOnClickListener { v ->
            // Outside the address book (the dashboard tab) the screen itself gets the form's result.
            if (context is AddrBookActivity) context.changeAddress(v)
            else ToolbarHelper.openActivityForResult(context as Activity, NewAddressForm::class.java, { it.putExtra("mAddressId", v.tag.toString()) }, 1)
        }
    }
}
