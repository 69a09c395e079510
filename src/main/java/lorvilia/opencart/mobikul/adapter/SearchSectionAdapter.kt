/*
 * Renders each SearchSection as a titled row whose entries are item_search_entry lines added in
 * code. The entries are chosen by the row's position, not by the section itself. Entry taps open
 * CategoryActivity, rerun a keyword through SearchDialogActivity, open the application's product
 * screen or open the brands screen with the brand list. The lists are held by reference from the
 * caller, so a rebind shows their current contents.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.SearchSection
import lorvilia.opencart.mobikul.activity.BrowerByBrands
import lorvilia.opencart.mobikul.activity.SearchDialogActivity
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.data.BrandModel
import lorvilia.opencart.mobikul.data.SearchCategory
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.RecentSearchModel
import lorvilia.opencart.mobikul.model.gethomepage.Product
import lorvilia.opencart.mobikul.roomdatabase.SearchKeyword

/**
 * The search screen's sections, in the order SearchDialogActivity adds them: categories, recent searches, recently
 * viewed products, and browse products (all brands, then the latest products). Each section lists its entries as
 * lines: a category lists its products, a recent search runs again when tapped, a product opens its page, the brands
 * line opens the brands screen.
 */
class SearchSectionAdapter(
    private val context: Context,
    private val sections: ArrayList<SearchSection>,
    private val categories: ArrayList<SearchCategory>,
    private val recentViews: ArrayList<RecentSearchModel>,
    private val recentSearches: ArrayList<SearchKeyword>,
    private val brands: ArrayList<BrandModel>,
    private val latestProducts: ArrayList<Product>
) : RecyclerView.Adapter<SearchSectionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.section_title)
        val entries: LinearLayout = view.findViewById(R.id.section_entries)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_section, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = sections[position].title
        // Holders are reused across sections, so entries from the last bind are dropped first.
        holder.entries.removeAllViews()
        // Position fixes the content: index 0 must be categories, 1 recent searches, 2 recent
        // views and 3 browse products. Any further section shows its title with no entries.
        when (position) {
            0 -> for (category in categories) addEntry(holder.entries, category.name) {
                ToolbarHelper.openActivity(context, CategoryActivity::class.java) { putExtra("search", category.name) }
            }
            // The context must be the SearchDialogActivity itself; a null keyword is searched as
            // an empty string.
            1 -> for (keyword in recentSearches) addEntry(holder.entries, keyword.word) {
                (context as SearchDialogActivity).searchAndOpen(keyword.word ?: "", context)
            }
            2 -> for (product in recentViews) addEntry(holder.entries, product.name) {
                openProduct(product.productId, product.name)
            }
            3 -> {
                // The brands line appears only when there are brands and always comes before the
                // latest products.
                if (brands.isNotEmpty()) addEntry(holder.entries, context.getString(R.string.browse_by_brands)) {
                    // The whole brand list travels to BrowerByBrands as the parcelable extra data.
                    ToolbarHelper.openActivity(context, BrowerByBrands::class.java) { putParcelableArrayListExtra("data", brands) }
                }
                for (product in latestProducts) addEntry(holder.entries, product.name) {
                    openProduct(product.productId, product.name)
                }
            }
        }
    }

    override fun getItemCount(): Int = sections.size

    private fun addEntry(entries: LinearLayout, text: String?, onClick: (() -> Unit)?) {
        // Inflated against the entries layout for its layout params but attached by addView below.
        val entry = LayoutInflater.from(context).inflate(R.layout.item_search_entry, entries, false) as TextView
        entry.text = text
        // A null onClick leaves the line unclickable.
        if (onClick != null) entry.setOnClickListener { onClick() }
        entries.addView(entry)
    }

    private fun openProduct(productId: String?, name: String?) {
        // The product screen comes from the application, so a subclass of MobikulApplication can
        // swap it; the context's application must be a MobikulApplication.
        val productClass = (context.applicationContext as MobikulApplication).productActivityClass
        ToolbarHelper.openActivity(context, productClass) {
            putExtra("idOfProduct", productId)
            putExtra("nameOfProduct", name)
        }
    }
}
