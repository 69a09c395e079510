/*
 * Fragment that lists the home data's categories vertically. It first takes the home model already
 * held by MainActivity. If that model is absent or the fragment is detached, it requests the home
 * page instead. Both paths store the model in homeData, and buildCategoryList then turns that
 * field into adapter items.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.adapter.CategoryAdapter
import lorvilia.opencart.mobikul.data.CategoryItem
import lorvilia.opencart.mobikul.databinding.ActivitySubCategoryV3ThemeBinding
import lorvilia.opencart.mobikul.model.gethomepage.HomeDataModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback

class SubCategoryV3Theme : Fragment() {

  private var recyclerView: RecyclerView? = null
  /**
   * Single source for buildCategoryList, filled either from MainActivity or from the home-page
   * response.
   */
  private var homeData: HomeDataModel? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val binding = ActivitySubCategoryV3ThemeBinding.inflate(inflater, container, false)
    recyclerView = binding.recyclerView
    homeData = MainActivity.getHomeDataModel()
    loadHomeData()
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun loadHomeData() {
    // Uses the cached model only while attached; otherwise a network request is made, even if the
    // model exists.
    if (homeData != null && isAdded) buildCategoryList() else {
      val mCallback = object : Callback<HomeDataModel> {
        override fun onFailure(call: Call<HomeDataModel>, t: Throwable) {
          // A failed request is only logged, so the list stays empty.
          t.printStackTrace()
        }
        override fun onResponse(
          call: Call<HomeDataModel>,
          response: Response<HomeDataModel>
        ) {
          // The fetched model is stored in the same field, so buildCategoryList reads one source
          // in both paths; the list is built only while the fragment is still attached.
          homeData = response.body()
          if (isAdded) buildCategoryList()
        }
      }
      // The host activity serves as both request context and callback context.
      RetrofitCallback.getHomePageCall(activity!!,RetrofitCustomCallback(mCallback,activity!!))
    }
  }

  private fun buildCategoryList() {
    val list = ArrayList<CategoryItem>()
    // Each category becomes a CategoryItem whose loop index is stored as its position; the name is
    // asserted non-null.
    for (i in 0 until homeData!!.categories!!.size) {
      list.add(CategoryItem(homeData!!.categories!![i].image,homeData!!.categories!![i].name!!,homeData!!.categories!![i].path,i,homeData!!.categories!![i].dominantColorIcon,homeData!!.categories!![i].childStatus))
    }
    val categoryAdapter = CategoryAdapter(list,activity!!)
    // The layout manager is set only here, so the list shows nothing until the data is ready.
    recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    recyclerView?.adapter = categoryAdapter
  }
}
