/*
 * Lists categories as plain text rows built in code, each opening CategoryActivity with the
 * category's name as the search extra.
 */
package lorvilia.opencart.mobikul.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.data.CategoryItem
import lorvilia.opencart.mobikul.helper.ToolbarHelper

/** The categories tab's list: a category's name; a tap opens its products. */
class CategoryAdapter(private val mList: List<CategoryItem>, private val mActivity: Activity) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * No layout file is used: the holder's view is the TextView itself, full width with 32
         * pixel padding on every side.
         */
        val name = TextView(parent.context)
        name.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        name.setPadding(32, 32, 32, 32)
        return ViewHolder(name)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        holder.name.text = item.name
        // Each bind sets a new listener that captures this item, so a recycled row opens the
        // category it now shows.
        holder.name.setOnClickListener {
            ToolbarHelper.openActivity(mActivity, CategoryActivity::class.java) { putExtra("search", item.name) }
        }
    }

    override fun getItemCount(): Int = mList.size
}
