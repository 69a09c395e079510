/*
 * Binds wishlist items to account_wishlist_row rows, preferring the formatted special price, and
 * sends a remove request when a row's remove button is tapped. A response records the removed id
 * in preferences and asks the activity to reload the list. The rows here are never edited
 * directly.
 */
package lorvilia.opencart.mobikul.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.MyWishlistActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.adaptermodel.WishlistItem
import lorvilia.opencart.mobikul.model.basemodel.BaseModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.AppPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The wishlist's products; a row's remove button takes the product off the wishlist and reloads it. */
class WishlistAdapter(private val activity: MyWishlistActivity, private val items: List<WishlistItem>) :
    RecyclerView.Adapter<WishlistAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.wishlistName)
        val price: TextView = view.findViewById(R.id.wishlistPrice)
        val model: TextView = view.findViewById(R.id.wishlistModel)
        val remove: View = view.findViewById(R.id.wishlistRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.account_wishlist_row, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // A special price replaces the regular one.
        holder.price.text = if (item.formattedSpecial.isNullOrEmpty()) item.price else item.formattedSpecial
        // A null model sets empty text.
        holder.model.text = item.model
        holder.remove.setOnClickListener {
            // A null id is sent as an empty string.
            val productId = item.productId ?: ""
            RetrofitCallback.removeFromWishlistCall(activity, productId, RetrofitCustomCallback(object : Callback<BaseModel> {
                // The body is not read here; the id is stored first, then refreshWishlist runs.
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    // The home screen clears its wishlist mark for the removed product.
                    AppPreferences.PrefsHelper.addRemovedWishlistId(activity, productId)
                    activity.refreshWishlist()
                }

                // On failure the wishlist and the stored ids are left as they were.
                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    t.printStackTrace()
                }
            }, activity))
        }
    }
}
