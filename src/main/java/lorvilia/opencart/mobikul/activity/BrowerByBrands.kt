/*
 * Shows a two-column grid of brands that arrive as a parcelable BrandModel list in the launching
 * intent's "data" extra. onCreate binds the layout, sets up the toolbar with its title and back
 * arrow, and hands the list to BrandAdapter. The bell action is hidden each time the options menu
 * is prepared.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.adapter.BrandAdapter
import lorvilia.opencart.mobikul.data.BrandModel
import lorvilia.opencart.mobikul.databinding.BrowseByBrandsBinding
import lorvilia.opencart.mobikul.helper.ToolbarHelper

class BrowerByBrands : BaseActivity() {
    private var brandList: ArrayList<BrandModel>? = null

    private var binding: BrowseByBrandsBinding? = null

    override fun onBackPressed() {
        super.onBackPressed()
        // Placed after super so the fade-out replaces the default exit transition.
        this.overridePendingTransition(R.anim.fadeout, R.anim.nothing)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_brower_by_brands)
        ToolbarHelper.setupToolbar(this, binding!!.toolbarLayout!!.findViewById<View>(R.id.toolbar) as Toolbar, resources.getString(R.string.browse_by_brands), true)
        if (this.intent.hasExtra("data")) {
            brandList = this.intent.getParcelableArrayListExtra("data")
        }
        // The launching intent must carry "data"; without it, brandList stays null and the !!
        // throws here.
        val adapter = BrandAdapter(this, brandList!!)
        val recyclerView = binding!!.brandsRecyclerview
        recyclerView.adapter = adapter
        // Two spans per row give the two-column grid.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The menu must contain action_bell, because the result of findItem is used without a null
        // check.
        menu.findItem(R.id.action_bell).isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

}
