package lorvilia.opencart.mobikul

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The products the server's search finds for the "search" extra; a product opens the product page. */
class CategoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        val search = intent.getStringExtra("search") ?: ""
        ToolbarHelper.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar), search, true)
        RetrofitCallback.searchProduct(this, search, RetrofitCustomCallback(object : Callback<SearchProduct> {
            override fun onResponse(call: Call<SearchProduct>, response: Response<SearchProduct>) {
                val products = response.body()?.searchData.orEmpty()
                val list = findViewById<ListView>(R.id.categoryProducts)
                list.adapter = ArrayAdapter(this@CategoryActivity, android.R.layout.simple_list_item_1, products.map { it.name })
                list.setOnItemClickListener { _, _, position, _ ->
                    ToolbarHelper.openActivity(this@CategoryActivity, mMobikulApplication.productActivityClass) {
                        putExtra("idOfProduct", products[position].productId)
                        putExtra("nameOfProduct", products[position].name)
                    }
                }
                findViewById<View>(R.id.categoryEmpty).visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailure(call: Call<SearchProduct>, t: Throwable) {
            }
        }, this))
    }
}
