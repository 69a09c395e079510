/*
 * Shows a paged list of reviews for the item whose id arrives in the "id" intent extra, under a
 * toolbar title taken from the "title" extra. After onCreate binds the layout and toolbar,
 * makeApiCall fetches page 1, records the server's total and the loaded count, and builds the
 * adapter and its scroll listener. Each time the last loaded row scrolls into view, the listener
 * calls loadReviews for the next page, which appends to the same adapter. The fields page, loaded,
 * total and loading are shared by both requests, and loading allows only one next-page request at
 * a time.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.adapter.ReviewAdapter
import lorvilia.opencart.mobikul.databinding.ActivityReviewListBinding
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.reviewlistmodel.Review
import lorvilia.opencart.mobikul.model.reviewlistmodel.ReviewList as ReviewListModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.ProgressHelper

class ReviewList : AppCompatActivity() {
    /**
     * Review count reported by the server in the first response, compared with loaded to tell
     * whether more pages exist.
     */
    var total:Int = 0
    /**
     * Number of reviews handed to the adapter so far, so loaded-1 is the last adapter position.
     */
    var loaded:Int = 0
    var loading : Boolean = false
    var adapter:ReviewAdapter?=null
    /**
     * One-based page number sent with each request; the scroll listener increments it before
     * asking for the next page.
     */
    var page = 1
    val pageSize = 10
    private lateinit var mBinding: ActivityReviewListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding= DataBindingUtil.setContentView(this, R.layout.activity_review__list)
        val toolbar = mBinding.toolbarLayout!!.findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        val toolbarText = mBinding.toolbarLayout?.findViewById<View>(R.id.title) as TextView
        toolbarText.text = intent.getStringExtra("title")
        makeApiCall()
    }
    
    /**
     * Requests page 1; the loading dialog is shown before the call and dismissed in both
     * callbacks.
     */
    private fun makeApiCall() {
        val mCallback = object :Callback<ReviewListModel>{
            override fun onFailure(call: Call<ReviewListModel>?, t: Throwable?) {
                ProgressHelper.LoadingDialog.dismiss()
            }
            override fun onResponse(call: Call<ReviewListModel>?, response: Response<ReviewListModel>?) {
                ProgressHelper.LoadingDialog.dismiss()
                // An error flag of 1 returns early, leaving the list without an adapter.
                if(response!=null && response.body()?.error ==1 ){
                    return
                }

                // An empty first page also attaches no adapter and no scroll listener, so no
                // further pages are ever requested.
                if (response?.body()!!.reviews!!.size==0 ) {
                }
                else {
                    total = response.body()?.total!!.toInt()
                    loaded = response.body()?.reviews!!.size
                    setupRecyclerView(response.body()?.reviews!!)
                }
            }
        }
        ProgressHelper.LoadingDialog.getInstance().show(this)
        // A missing "id" extra falls back to an empty id instead of a null.
        RetrofitCallback.getReviewList(this,intent.extras?.getString("id")?:"", page.toString(), pageSize.toString(),RetrofitCustomCallback(mCallback,this))
    }

    /**
     * The adapter is built once from the first page; later pages reach it only through addReviews.
     */
    private fun setupRecyclerView(reviews: ArrayList<Review>) {
        adapter=ReviewAdapter(this, reviews)
        mBinding.recyclerview.adapter = adapter
        ToolbarHelper.configureRecyclerView(mBinding.recyclerview,this, 1);
        mBinding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
				val layoutManager : LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition : Int = layoutManager.findLastVisibleItemPosition()
                // Fetch the next page once the last loaded review is reached
                if (lastVisibleItemPosition == loaded-1) {
                    if(loaded < total){
                        if(!loading){
                            page++
                            loading = !loading
                            loadReviews()
                        }
                    }
                }
            }
        })
    }

    /**
     * Fetches the page already advanced by the scroll listener and appends its reviews to the
     * existing adapter.
     */
    private fun loadReviews() {
        val mCallback = object : Callback<ReviewListModel> {
            override fun onFailure(call: Call<ReviewListModel>?, t: Throwable?) {
                ProgressHelper.LoadingDialog.dismiss()
                // The same page can be asked for again.
                page--
                loading = false
            }

            override fun onResponse(call: Call<ReviewListModel>?, response: Response<ReviewListModel>?) {
                ProgressHelper.LoadingDialog.dismiss()
                // Loading is cleared on every response, so the listener can trigger again.
                loading = false
                if (response != null && response.body()?.error == 1) {
                    return
                }
                if (response?.body()!!.reviews!!.size == 0) {

                } else {
                    // Loaded grows by the rows actually received, so a short last page still
                    // brings loaded up to total.
                    loaded += response.body()?.reviews!!.size
                    adapter?.addReviews(response.body()?.reviews!!);
                }
            }
        }
        ProgressHelper.LoadingDialog.getInstance().show(this)
        RetrofitCallback.getReviewList(this,intent.extras?.getString("id")?:"", page.toString(), pageSize.toString(),RetrofitCustomCallback(mCallback,this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts as a back press, and the item is still passed to the
        // superclass.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

}
