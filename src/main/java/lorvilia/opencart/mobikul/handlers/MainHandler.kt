/*
 * Drives the home screen from a received home data model and turns taps into navigation.
 * loadHomeData stores the model through MainActivity, has the activity rebuild its sections, then
 * fills the drawer with one row per category, and each row calls onClickCategory. attachDrawer
 * must run before category taps can close the drawer; until then the close step is skipped.
 * Product, link and brand taps each start another screen with the extras that screen reads.
 */
package lorvilia.opencart.mobikul.handlers

import android.content.Intent
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.activity.BrowerByBrands
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.data.BrandModel
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.HomeItem
import lorvilia.opencart.mobikul.model.gethomepage.Product

/**
 * The home screen's actions: shows the home data (sections and the drawer's categories) and opens what the
 * customer taps on it.
 */
class MainHandler(private val mActivity: MainActivity) {
    /**
     * Null until attachDrawer runs; while it is null, onClickCategory opens the category screen
     * without closing anything.
     */
    private var mDrawer: DrawerLayout? = null

    /** Makes the home data the held one, builds the home sections from it and lists its categories in the drawer. */
    fun loadHomeData(homeData: HomeDataModel) {
        MainActivity.setHomeData(homeData)
        mActivity.setMainPageData()
        // With no binding yet, the stored data and sections are still set and only the drawer list
        // is skipped.
        val drawerList = mActivity.mBinding?.drawerList ?: return
        // Cleared first so a second load replaces the rows instead of adding a duplicate set.
        drawerList.removeAllViews()
        homeData.categories?.forEach { category ->
            val item = TextView(mActivity)
            item.text = category.name
            // 24 pixels above and below each row, none at the sides.
            item.setPadding(0, 24, 0, 24)
            item.setOnClickListener { onClickCategory(category.name) }
            drawerList.addView(item)
        }
    }

    fun attachDrawer(drawer: DrawerLayout) {
        mDrawer = drawer
    }

    /** The products of a category, found by its name. */
    fun onClickCategory(name: String?) {
        mDrawer?.closeDrawer(GravityCompat.START)
        // The category's name, not its path, goes under the search extra.
        ToolbarHelper.openActivity(mActivity, CategoryActivity::class.java) { putExtra("search", name) }
    }

    fun onClickProduct(product: Product) {
        // The product screen class comes from the application object, so product taps and link
        // taps open the same screen.
        val productClass = (mActivity.application as MobikulApplication).productActivityClass
        ToolbarHelper.openActivity(mActivity, productClass) {
            putExtra("idOfProduct", product.productId)
            putExtra("nameOfProduct", product.name)
        }
    }

    /** An offer or banner links to a product. */
    fun onClickLink(item: HomeItem) {
        val productClass = (mActivity.application as MobikulApplication).productActivityClass
        ToolbarHelper.openActivity(mActivity, productClass) {
            // The link goes under the same product id extra that onClickProduct fills, and the
            // title under the name extra.
            putExtra("idOfProduct", item.link)
            putExtra("nameOfProduct", item.title)
        }
    }

    fun onClickBrands(brands: List<HomeItem>) {
        val list = ArrayList<BrandModel>()
        // A null title, image or link becomes an empty string; dominantColor passes through
        // unchanged.
        brands.forEach { list.add(BrandModel(it.title ?: "", it.image ?: "", it.link ?: "", it.dominantColor)) }
        val intent = Intent(mActivity, BrowerByBrands::class.java)
        // The whole list goes as one parcelable extra under data.
        intent.putParcelableArrayListExtra("data", list)
        mActivity.startActivity(intent)
    }
}
