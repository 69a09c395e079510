/*
 * Runs a search screen that turns typed text, voice input or a search key into product suggestions
 * or a category search. Each text change logs an analytics event and sends a search request. Its
 * answer fills the search field's suggestion adapter only if the text has not changed meanwhile.
 * Submitting or speaking stores the keyword through AppDatabase and opens CategoryActivity with
 * the text under "search". On every resume, when the shared home data from MainActivity is
 * present, the section list is rebuilt from categories, stored recent products and keywords, up to
 * four brands and latest products. Otherwise the home page is fetched and onResume runs again.
 */
package lorvilia.opencart.mobikul.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.SearchSection
import lorvilia.opencart.mobikul.ViewIds
import lorvilia.opencart.mobikul.adapter.SearchSectionAdapter
import lorvilia.opencart.mobikul.adapter.SearchSuggestionAdapter
import lorvilia.opencart.mobikul.analytics.MobikulApplication
import lorvilia.opencart.mobikul.data.BrandModel
import lorvilia.opencart.mobikul.data.SearchCategory
import lorvilia.opencart.mobikul.databinding.SearchDialogActivityBinding
import lorvilia.opencart.mobikul.databinding.ShowMlDialogBinding
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.mlkit.CameraSearchActivity
import lorvilia.opencart.mobikul.model.RecentSearchModel
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.model.gethomepage.Product
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchDatum
import lorvilia.opencart.mobikul.model.searchproductmodel.SearchProduct
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.roomdatabase.AppDatabase
import lorvilia.opencart.mobikul.roomdatabase.RecentProduct
import lorvilia.opencart.mobikul.roomdatabase.SearchKeyword
import lorvilia.opencart.mobikul.utils.AnalyticsHelper
import lorvilia.opencart.mobikul.utils.ProgressHelper

/**
 * Holds the data-binding object created in onCreate; listeners and the binding getter read it, so
 * they assume onCreate has already run.
 */
class SearchDialogActivity : BaseActivity() {
    private var searchBinding: SearchDialogActivityBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchBinding = DataBindingUtil.setContentView<SearchDialogActivityBinding>(this, R.layout.search_dialog_activity)

        searchBinding.let {
            it?.searchRecycler?.layoutManager = LinearLayoutManager(this)
        }

        searchBinding?.searchRecycler?.isNestedScrollingEnabled = false
        // Suggestions drop down only once at least two characters are typed.
        searchBinding?.searchEdt?.threshold = 2
        // The voice icon goes in the right slot, index 2 of compoundDrawables, which the touch
        // listener reads to find the tap area.
        searchBinding?.searchEdt?.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(this, R.drawable.ic_keyboard_voice_black_24dp),
            null
        )
        searchBinding?.ivBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard(this@SearchDialogActivity)
                onBackPressed()
            }
        })


        setupListeners()
    }

    private fun setupListeners() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open as soon as the screen is set up, so the user can type at
        // once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

        searchBinding?.searchEdt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Fires a request on every edit, including when the text becomes empty; stale
                // answers are filtered in performSearch's callback.
                performSearch(s.toString(),this@SearchDialogActivity,binding!!)
            }
        })

        searchBinding?.searchEdt?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only the search action submits, but returning true consumes every editor action,
                // so none falls through to default handling.
                saveAndOpenSearch(this, binding!!)
            }
            true
        }

        // A tap on the right-hand drawable starts voice input
        searchBinding?.searchEdt?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Compares the touch's raw X with the field's right edge. For example, with right
                // 1000 and an icon 72 wide, any release at X 928 or more counts as a tap on the
                // icon.
                val rightEdge = binding!!.searchEdt.right
                val rightDrawable: Drawable = binding!!.searchEdt.compoundDrawables[2]
                if (event.rawX >= (rightEdge - rightDrawable.bounds.width())) {
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    // Request code 1001 is the value onActivityResult checks before reading the
                    // speech results.
                    startActivityForResult(intent, 1001)
                    true
                } else false
            } else false
        }
        // The ML search icon opens a drop-down popup with two choices. Both dismiss it and open
        // CameraSearchActivity, differing only in the "selectedModel" extra.
        findViewById<ImageView>(ViewIds.mlSearch).setOnClickListener {
            val layoutBinding = ShowMlDialogBinding.inflate(LayoutInflater.from(this), null)

            val actionPopup =
                android.widget.PopupWindow(layoutBinding.root, WRAP_CONTENT, WRAP_CONTENT, true)


            // Anchors the popup just below the search layout.
            actionPopup.showAsDropDown(binding!!.searchLayout)

            layoutBinding.imageSearch.setOnClickListener {
                actionPopup.dismiss()
                ToolbarHelper.openActivity(this, CameraSearchActivity::class.java,
                    { putExtra("selectedModel", CameraSearchActivity.imageSearchModel) })
            }
            layoutBinding.textSearch.setOnClickListener {
                actionPopup.dismiss()
                ToolbarHelper.openActivity(this, CameraSearchActivity::class.java,
                    { putExtra("selectedModel", CameraSearchActivity.textSearchModel) })
            }


        }

    }

    private fun performSearch(keyword: String,context: Context,binding: SearchDialogActivityBinding) {

        // An analytics event is logged for each keystroke's keyword, before any answer arrives.
        ToolbarHelper.logEvent(this, AnalyticsHelper.searchEvent(keyword))
        val callback = object : Callback<SearchProduct> {
            override fun onResponse(
                call: Call<SearchProduct>,
                response: Response<SearchProduct>
            ) {
                // An answer for text that has since changed is dropped. A null body throws here; a
                // null or empty searchData takes the false branch, which clears the suggestions.
                if (keyword != binding.searchEdt.text.toString()) return
                if (!(response.body()!!.searchData == null) && !response.body()!!.searchData!!
                        .isEmpty()
                ) {
                    displaySearchResults(context, response.body()!!.searchData, binding, true, keyword)
                } else {
                    displaySearchResults(context, response.body()!!.searchData, binding, false, keyword)
                }
            }

            // A failed request does nothing, so the previous suggestions stay in place.
            override fun onFailure(call: Call<SearchProduct>, t: Throwable) {}
        }

        RetrofitCallback.searchProduct(
            context,
            keyword,
            RetrofitCustomCallback<SearchProduct>(
                callback, context
            )
        )
    }

    /**
     * Maps stored RecentProduct rows one to one into RecentSearchModel objects in the same order,
     * keeping id, name, image, price, special and wishlist flag.
     */
    private fun toRecentSearchModels(
        context: Context,
        recentSearchData: List<RecentProduct>,
        searchLayoutBinding: SearchDialogActivityBinding,
    ): ArrayList<RecentSearchModel> {
        // Works on a snapshot of the given list, so the loop does not iterate the caller's list
        // directly.
        val recentList = ArrayList(recentSearchData)
        val recentsearch = ArrayList<RecentSearchModel>()
        for (product in recentList) {
            recentsearch.add(
                RecentSearchModel(
                    product.productId,
                    product.name,
                    product.image,
                    product.price,
                    product.special,
                    product.isWishlisted
                )
            )
        }
        return recentsearch
    }

    /**
     * Returns fresh SearchKeyword objects carrying only id and word, so the adapter never holds
     * the instances returned by AppDatabase.
     */
    private fun copyRecentSearches(
        context: Context,
        recentSearchData: List<SearchKeyword>,
        searchLayoutBinding: SearchDialogActivityBinding,
    ): ArrayList<SearchKeyword> {
        val recentList = ArrayList(recentSearchData)
        val recentsearch = ArrayList<SearchKeyword>()
        for (source in recentList) {
            val copy = SearchKeyword()
            copy.id = source.id
            copy.word = source.word
            recentsearch.add(copy)
        }
        return recentsearch
    }

    /**
     * Returns an empty list when the home data, its latestProducts or their products are null;
     * otherwise it returns a copy in the same order.
     */
    private fun getLatestProductList(): ArrayList<Product> {
        val latestProductChunk = ArrayList<Product>()
        if (MainActivity.getHomeDataModel()?.latestProducts?.products != null) {
            for (products in MainActivity.getHomeDataModel()?.latestProducts?.products?.toTypedArray()!!) latestProductChunk.add(
                products
            )
        }
        return latestProductChunk
    }

    // ------------------- Dynamic Brand List -------------------
    private fun buildBrandList(
        activity: Activity,
        searchLayoutBinding: SearchDialogActivityBinding,
    ): ArrayList<BrandModel> {
        // A size of 0 hides the brand title here. A null carousel gives a null size, so this check
        // is skipped.
        val carouselSize = MainActivity.getHomeDataModel()!!.carousel?.size
        if (carouselSize == 0) {
            searchLayoutBinding.tvBrand.visibility = View.GONE
        }
        val brandModels = ArrayList<BrandModel>()
        if (MainActivity.getHomeDataModel()!!.carousel!!.size != 0) {
            searchLayoutBinding.tvBrand.visibility = View.VISIBLE
            // Caps the brands at four. For example, a carousel of 3 adds all three, while one of 6
            // adds only indices 0 to 3.
            if (carouselSize!! <= 4) {
                for (carousel in MainActivity.getHomeDataModel()?.carousel!!) brandModels.add(
                    BrandModel(
                        carousel.title!!,
                        carousel.image!!,
                        carousel.link!!,
                        carousel.dominantColor
                    )
                )
            } else {
                for (i in 0..3) {
                    brandModels.add(
                        BrandModel(
                            MainActivity.getHomeDataModel()!!.carousel!![i].title!!,
                            MainActivity.getHomeDataModel()!!.carousel!![i].image!!,
                            MainActivity.getHomeDataModel()!!.carousel!![i].link!!,
                            MainActivity.getHomeDataModel()!!.carousel!![i].dominantColor
                        )
                    )
                }
            }
        }
        return brandModels
    }

    /**
     * Exposes searchBinding for the listeners, which dereference it with !! and so rely on
     * onCreate having set it.
     */
    val binding: SearchDialogActivityBinding?
        get() = searchBinding

    /**
     * Handles the keyboard search action: non-empty text is stored as a keyword without an id and
     * passed to CategoryActivity; empty text only shows a toast.
     */
    private fun saveAndOpenSearch(
        activity: Activity,
        binding: SearchDialogActivityBinding,
    ) {
        val search = binding.searchEdt.text.toString()
        // Whitespace-only text still counts as non-empty and is saved and searched.
        if (search.length != 0) {


            val keyword = SearchKeyword()
            keyword.word = search
            AppDatabase.insertSearchKeyword(activity, keyword)


            val intent = Intent(
                activity,
                CategoryActivity::class.java
            )
            intent.putExtra("search", search)
            // Starts CategoryActivity directly, while searchAndOpen goes through
            // ToolbarHelper.openActivity for the same extra.
            activity.startActivity(intent)
        } else {
            Toast.makeText(activity, "Empty String", Toast.LENGTH_SHORT).show()
        }
    }

    /** Load Category & Other lists */
    override fun onResume() {
        super.onResume()
        // Without home data nothing is shown yet; loadHomePage fetches it and calls onResume again
        // to build the lists.
        if (MainActivity.getHomeDataModel() != null) {
            val categoryList = ArrayList<SearchCategory>()
            if (MainActivity.getHomeDataModel()?.categories != null) for (category in MainActivity.getHomeDataModel()?.categories!!) {
                // Categories without a name are skipped; the other fields are passed on even if
                // null.
                if (category.name != null) {
                    categoryList.add(
                        SearchCategory(
                            category.name!!,
                            category.path,
                            category.image,
                            category.icon,
                            category.dominantColor,
                            category.childStatus
                        )
                    )
                }
            }
            // Section titles in a fixed order: categories, recent searches, recently viewed and
            // browse products. The adapter receives these together with the matching data lists.
            val searchTypes = ArrayList<SearchSection>()
            searchTypes.add(SearchSection(resources.getString(R.string.category_search)))
            searchTypes.add(SearchSection(resources.getString(R.string.recent_search)))
            searchTypes.add(SearchSection(resources.getString(R.string.recent_view)))
            searchTypes.add(SearchSection(resources.getString(R.string.browse_prd)))
            if (searchBinding?.searchRecycler != null) {
                // The adapter is rebuilt on every resume, so keywords or viewed products stored
                // while away show up on return.
                searchBinding?.searchRecycler!!.adapter = SearchSectionAdapter(
                    this, searchTypes, categoryList,

                    toRecentSearchModels(
                        this, AppDatabase.getRecentProducts(this),
                        binding!!
                    ),
                    copyRecentSearches(
                        this,
                        AppDatabase.getSearchKeywords(this),
                        binding!!
                    ),
                    buildBrandList(this, binding!!), getLatestProductList()
                )
            }
        } else loadHomePage()
    }


    /**
     * Same flow as saveAndOpenSearch but for a given string; the speech result uses it.
     */
    fun searchAndOpen(searchKey: String, activity: Activity) {
        if (searchKey.length != 0) {
            val keyword = SearchKeyword()
            keyword.word = searchKey
            AppDatabase.insertSearchKeyword(activity, keyword)

            // Open CategoryActivity
            ToolbarHelper.openActivity(
                this, CategoryActivity::class.java,
                { putExtra("search", searchKey) })
        } else {
            Toast.makeText(activity, "Empty String", Toast.LENGTH_SHORT).show()
        }
    }

    // Handle speech result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and a non-null intent are checked. The first entry of the
        // recognizer's result list is then searched and opened right away.
        if (requestCode == 1001 && data != null) {
            val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
            searchAndOpen(result[0], this)
        }
    }

    /**
     * Fills the search field's suggestions from the response. Names and product ids are built as
     * parallel lists, so a suggestion's position picks both its id and its name.
     */
    private fun displaySearchResults(
        context: Context,
        searchData: List<SearchDatum?>?,
        searchDialogActivityBinding: SearchDialogActivityBinding,
        hasResults: Boolean,
        keyWord: String,
    ) {
        var name: List<String> = emptyList()
        var productIds: List<String> = emptyList()

        if (hasResults) {
            // Each entry's name and productId must be non-null, since both go through !!. For
            // example, entries A with id 5 and B with id 9 give names [A, B] and ids [5, 9], so
            // tapping position 1 opens id 9 titled B.
            for (i in searchData!!.indices) {
                name += searchData[i]!!.name!!
                productIds += searchData[i]!!.productId!!
            }
            searchDialogActivityBinding.emptySearch.visibility = View.GONE
            val searchname = name as ArrayList<String>
            val adapter = SearchSuggestionAdapter(
                context,
                R.layout.search_product, searchname
            )
            searchDialogActivityBinding.searchEdt.setAdapter(adapter)
            searchDialogActivityBinding.searchEdt.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    val mobikulApplication = application as MobikulApplication
                    val productActivityClass = mobikulApplication.productActivityClass
                    val intent = Intent(
                        context, productActivityClass
                    )
                    intent.putExtra(
                        "idOfProduct",
                        productIds[position]
                    )
                    intent.putExtra(
                        "nameOfProduct",
                        name[position]
                    )
                    context.startActivity(intent)
                }
        } else {
            // An empty adapter replaces the previous one so old suggestions disappear, and the
            // empty-search view is shown.
            searchDialogActivityBinding.emptySearch.visibility = View.VISIBLE
            searchDialogActivityBinding.searchEdt.setAdapter(SearchSuggestionAdapter(context, R.layout.search_product, ArrayList()))
        }
    }

    /**
     * Fetches the home page, stores it through MainActivity.setHomeData when error is 0, then
     * reruns onResume to build the sections from it.
     */
    private fun loadHomePage() {
        val callback: Callback<HomeDataModel> = object : Callback<HomeDataModel> {
            override fun onResponse(
                call: Call<HomeDataModel>,
                response: Response<HomeDataModel>,
            ) {
                // The dialog opened just before the request is dismissed whether the body succeeds
                // or not.
                if (ProgressHelper.dialog != null) ProgressHelper.dismissDialog()
                if (response.body() != null && response.body()!!.error == 0) {
                    MainActivity.setHomeData(response.body())
                    onResume() // load default value
                } else {
                    // A null body or a non-zero error shows an error dialog with the body's
                    // message, which may be null.
                    ProgressHelper.instance.showErrorDialog(
                        this@SearchDialogActivity,
                        resources.getString(R.string.Error),
                        response.body()?.message
                    )
                }
            }

            override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {
                // A transport failure only prints the stack trace; no error dialog is shown.
                t.printStackTrace()
            }
        }
        // The progress dialog is shown before the request is sent, so the response handler can
        // dismiss it.
        ProgressHelper().showProgressDialog(this)
        RetrofitCallback.getHomePageCall(
            this, RetrofitCustomCallback<HomeDataModel>(
                callback, this
            )
        )
    }

}
