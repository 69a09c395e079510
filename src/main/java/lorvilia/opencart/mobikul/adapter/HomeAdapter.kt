/*
 * Builds the home screen in a RecyclerView whose rows are vertical LinearLayouts made in code, one
 * per key in mSections. On each bind a row is tagged with its key. Every row except the banner row
 * is then cleared and rebuilt from the matching list in mData, as a bold heading over a
 * horizontally scrolling line of text items or product cards. Taps go to MainHandler, and
 * updateItems swaps both the data and the key list before a full refresh. The banner row keeps one
 * ViewPager in its holder across binds and only replaces the pager's adapter.
 */
package lorvilia.opencart.mobikul.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.handlers.MainHandler
import lorvilia.opencart.mobikul.helper.AppConstants.PreferenceKeys
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.HomeItem
import lorvilia.opencart.mobikul.model.gethomepage.Product

/**
 * The home page: one row per section key, in the given order. Each row is tagged with its key; a section without
 * entries shows nothing. Banners turn in a ViewPager (MainActivity.pageSwitcher).
 */
class HomeAdapter(
    private val mActivity: MainActivity,
    private var mData: HomeDataModel,
    private val mHandler: MainHandler,
    private var mSections: MutableList<String>,
    private val mProductExists: Boolean
) : RecyclerView.Adapter<HomeAdapter.SectionHolder>() {

    class SectionHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout) {
        /**
         * Set on the first banner bind and kept, since banner rows are never cleared; it stays
         * null for every other row.
         */
        var pager: ViewPager? = null
    }

    fun updateItems(data: HomeDataModel, sections: MutableList<String>) {
        mData = data
        mSections = sections
        // Positions and view types may all change, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mSections.size

    /**
     * Banners get their own view type, so a holder that already carries a pager is reused only for
     * another banner row. Otherwise a plain row cleared by removeAllViews could drop a pager that
     * holder.pager still points at.
     */
    override fun getItemViewType(position: Int): Int = if (mSections[position] == PreferenceKeys.bannerKey()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val layout = LinearLayout(parent.context)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectionHolder(layout)
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val key = mSections[position]
        holder.layout.tag = key
        // Every other row starts empty, so rebuilt views never pile up when a holder is reused for
        // the same or another key.
        if (key != PreferenceKeys.bannerKey()) holder.layout.removeAllViews()
        // A key matching no branch leaves the row empty.
        when (key) {
            PreferenceKeys.bannerKey() -> bindBanners(holder)
            // Categories and carousel items become text items that both go to onClickCategory with
            // the name or title.
            PreferenceKeys.categoryKey() -> addRow(holder.layout, R.string.home_categories, mData.categories?.map { category ->
                textItem(category.name) { mHandler.onClickCategory(category.name) }
            })
            PreferenceKeys.popularKey() -> addRow(holder.layout, R.string.home_popular, mData.popular_product?.map { productCard(it) })
            PreferenceKeys.bestKey() -> addRow(holder.layout, R.string.home_best, mData.best_product?.map { productCard(it) })
            PreferenceKeys.featuredKey() -> addRow(holder.layout, R.string.home_featured, mData.featured_product?.map { productCard(it) })
            PreferenceKeys.latestKey() -> addRow(holder.layout, R.string.home_latest, mData.latest_product?.map { productCard(it) })
            PreferenceKeys.carouselKey() -> addRow(holder.layout, R.string.home_carousel, mData.carousel?.map { item ->
                textItem(item.title) { mHandler.onClickCategory(item.title) }
            })
            PreferenceKeys.offersKey() -> addRow(holder.layout, R.string.home_offers, mData.offers?.map { item ->
                textItem(item.title) { mHandler.onClickLink(item) }
            })
            PreferenceKeys.brandsKey() -> {
                val brands = mData.brands
                // Null or empty brands add no button, leaving the row empty.
                if (!brands.isNullOrEmpty()) {
                    val button = Button(mActivity)
                    button.setText(R.string.home_browse_brands)
                    button.setOnClickListener { mHandler.onClickBrands(brands) }
                    holder.layout.addView(button)
                }
            }
        }
    }

    /** The banner pager is made once per row; its pages follow the current banners. */
    private fun bindBanners(holder: SectionHolder) {
        val banners: List<HomeItem> = mData.banners ?: emptyList()
        var pager = holder.pager
        if (pager == null) {
            pager = ViewPager(mActivity)
            pager.id = View.generateViewId()
            // The height is a fifth of the screen height: on a 2000 pixel tall screen, 400 pixels.
            pager.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActivity.resources.displayMetrics.heightPixels / 5)
            holder.layout.addView(pager)
            holder.pager = pager
            // Runs once per pager, when it is made, with the banner count at that moment.
            mActivity.pageSwitcher(5, banners.size, pager)
        }
        // A fresh adapter on every bind captures the current banners list, so the page count and
        // titles follow mData.
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = banners.size

            // instantiateItem returns the page view itself as the key, so identity is the match.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = textItem(banners[position].title) { mHandler.onClickLink(banners[position]) }
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    private fun addRow(layout: LinearLayout, title: Int, items: List<View>?) {
        // Null or empty items add neither heading nor scroller, so that section shows nothing.
        if (items.isNullOrEmpty()) return
        val heading = TextView(mActivity)
        heading.setText(title)
        heading.setTypeface(null, Typeface.BOLD)
        heading.setPadding(16, 16, 16, 8)
        layout.addView(heading)
        val row = LinearLayout(mActivity)
        row.orientation = LinearLayout.HORIZONTAL
        items.forEach { row.addView(it) }
        val scroll = HorizontalScrollView(mActivity)
        // The horizontal row is wrapped so a line of cards wider than the screen can scroll
        // sideways.
        scroll.addView(row)
        layout.addView(scroll)
    }

    private fun textItem(text: String?, onClick: () -> Unit): TextView {
        val view = TextView(mActivity)
        view.text = text
        view.setPadding(16, 16, 16, 16)
        view.setOnClickListener { onClick() }
        return view
    }

    /** A product: its name, its price (the special price when there is one) and its wishlist mark. */
    private fun productCard(product: Product): View {
        val card = LinearLayout(mActivity)
        card.orientation = LinearLayout.VERTICAL
        card.setPadding(16, 16, 16, 16)
        card.tag = product.productId
        val name = TextView(mActivity)
        name.text = product.name
        card.addView(name)
        val price = TextView(mActivity)
        // A null or empty special both count as none.
        price.text = if (product.special.isNullOrEmpty()) product.price else product.special
        card.addView(price)
        val wishlist = TextView(mActivity)
        wishlist.text = "\u2665"
        wishlist.setTextColor(mActivity.resources.getColor(R.color.accent_color, null))
        // The mark stays in the card but is gone unless wishlist_status is true.
        wishlist.visibility = if (product.wishlist_status) View.VISIBLE else View.GONE
        card.addView(wishlist)
        card.setOnClickListener { mHandler.onClickProduct(product) }
        return card
    }
}
