package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.data.BrandModel

/** The brands grid: one tile with the brand's name per brand. */
class BrandAdapter(private val context: Context, private val brands: ArrayList<BrandModel>) :
    RecyclerView.Adapter<BrandAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.brand_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = brands[position].title
    }

    override fun getItemCount(): Int = brands.size
}
