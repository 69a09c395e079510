/*
 * Shows the customer's orders as a paged list. onCreate binds the layout, sets up the toolbar and
 * asks makeApiCall for the first page. Its callback turns each returned order into an OrderItem,
 * builds the adapter and only then attaches the scroll listener. When the last loaded row becomes
 * visible and more orders exist, the listener advances page and calls fetchMoreOrders, which
 * appends to that same adapter. page, loadedCount, totalOrders and loading are shared by the
 * listener and both callbacks, so their updates must stay in step.
 */
package lorvilia.opencart.mobikul.activity

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.adapter.OrderAdapter
import lorvilia.opencart.mobikul.adaptermodel.OrderItem
import lorvilia.opencart.mobikul.databinding.ActivityMyOrdersBinding
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.dashboardmyorder.DashboardMyOrder
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.ProgressHelper

class MyOrders : BaseActivity() {
    private var binding: ActivityMyOrdersBinding? = null
    private var adapter: OrderAdapter? = null
    /**
     * True while a next-page request is in flight. The scroll listener sets it and the
     * fetchMoreOrders callbacks clear it.
     */
    private var loading = false
    /**
     * The server's orderTotals value, overwritten by each successful response. It is used as the
     * toast denominator and as the stop condition for paging.
     */
    private var totalOrders = 0
    /**
     * Running sum of orderData sizes from successful responses, so loadedCount - 1 is the position
     * of the last loaded row.
     */
    private var loadedCount = 0
    /**
     * Page number sent to the server as a string. It is raised before each next-page request and
     * lowered again on failure.
     */
    protected var page = 1
    /**
     * Kept between scroll events so later events change the text of one toast instead of making
     * new ones.
     */
    protected var toast: Toast? = null

    override fun onBackPressed() {
        // Sets the exit animation, then lets the base class handle back before the activity
        // finishes.
        overridePendingTransition(R.anim.nothing, R.anim.fadeout)
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is assigned here, before any request starts, because both callbacks read it.
        binding = DataBindingUtil.setContentView<ActivityMyOrdersBinding>(this, R.layout.activity_my_orders)
        val toolbar = binding?.toolbarLayout?.findViewById<Toolbar>(R.id.toolbar)
        ToolbarHelper.setupToolbar(this, toolbar, this.getString(R.string.myorder_action_title), true)
        // Only the first page is requested here; later pages come from the scroll listener.
        makeApiCall()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val notification = menu.findItem(R.id.action_bell)
        notification.setVisible(false)
        return super.onPrepareOptionsMenu(menu)
    }

    private fun makeApiCall() {
        val ordersCallback = object : Callback<DashboardMyOrder> {
            override fun onResponse(call: Call<DashboardMyOrder>, response: Response<DashboardMyOrder>) {
                binding?.progressBar?.setVisibility(View.GONE)
                // error 1 shows the error text and error 0 fills the list. Any other value only
                // hides the progress bar.
                if (response.body()?.error!! == 1) {
                    binding?.errorTv?.setVisibility(View.VISIBLE)
                } else if (response.body()?.error == 0) {
                    if (response.body()?.orderData != null) {
                        binding!!.errorTv.setVisibility(View.GONE)
                        val data: ArrayList<OrderItem> = ArrayList()
                        // Each order becomes one row. orderId, dateAdded, products and total must
                        // be non-null, while name and status may be null.
                        for (i in response.body()!!.orderData!!.indices) {
                            data.add(OrderItem(this@MyOrders,
                                    response.body()!!.orderData!!.get(i).orderId!!,
                                    response.body()!!.orderData!!.get(i).name,
                                    response.body()!!.orderData!!.get(i).status,
                                    response.body()!!.orderData!!.get(i).dateAdded!!,
                                    response.body()!!.orderData!!.get(i).products!!,
                                    response.body()!!.orderData!!.get(i).total!!))
                        }
                        // The layout manager is linear, so the Linear cast in the scroll listener
                        // succeeds. The listener is only added once a first page has arrived.
                        adapter = OrderAdapter(data, this@MyOrders)
                        binding?.myorderRecylcerview!!.setAdapter(adapter)
                        binding?.myorderRecylcerview!!.setLayoutManager(LinearLayoutManager(this@MyOrders))
                        binding?.myorderRecylcerview!!.addOnScrollListener(scrollListener)
                        // Example: a first page of 10 orders with orderTotals "25" gives
                        // loadedCount 10 and totalOrders 25.
                        loadedCount += response.body()!!.orderData!!.size
                        totalOrders = response.body()!!.orderTotals!!.toInt()
                    } else
                        binding?.errorTv?.setVisibility(View.VISIBLE)
                }
            }

            // A failure only hides the spinner; the list stays empty and nothing is retried.
            override fun onFailure(call: Call<DashboardMyOrder>, t: Throwable) {
                binding?.progressBar?.setVisibility(View.GONE)
            }
        }
        // With no usable network a dialog is shown and no request is sent, so the progress bar
        // stays visible.
        if (!checkConn())
            showDialog(this)
        else
            RetrofitCallback.dashboardMyOrderCall(this, page.toString(), RetrofitCustomCallback(ordersCallback, this))
    }

    /**
     * Requests the page value the scroll listener has already raised and appends the results. A
     * modal progress dialog covers the request.
     */
    private fun fetchMoreOrders() {
        val ordersCallback = object : Callback<DashboardMyOrder> {
            override fun onResponse(call: Call<DashboardMyOrder>, response: Response<DashboardMyOrder>) {
                // Closes the dialog opened before the request.
                ProgressHelper.getDialog()!!.dismissWithAnimation()
                if (response.body()!!.error == 1) {
                    binding!!.errorTv.setVisibility(View.VISIBLE)
                } else if (response.body()!!.error == 0) {
                    if (response.body()!!.orderData != null) {
                        binding!!.errorTv.setVisibility(View.GONE)
                        val data: ArrayList<OrderItem> = ArrayList()
                        for (i in response.body()!!.orderData!!.indices) {
                            data.add(OrderItem(this@MyOrders,
                                    response.body()?.orderData!!.get(i).orderId!!,
                                    response.body()?.orderData!!.get(i).name,
                                    response.body()?.orderData!!.get(i).status,
                                    response.body()?.orderData!!.get(i).dateAdded!!,
                                    response.body()?.orderData!!.get(i).products!!,
                                    response.body()?.orderData!!.get(i).total!!))
                        }
                        // Adds to the adapter created by makeApiCall instead of replacing it.
                        adapter?.addData(data)
                        adapter?.notifyDataSetChanged()
                        loadedCount += response.body()!!.orderData!!.size
                        totalOrders = response.body()!!.orderTotals!!.toInt()
                        // Clearing the flag lets the next time the end is reached request another
                        // page.
                        loading = false
                    } else
                        binding?.errorTv?.setVisibility(View.VISIBLE)
                }
            }

            override fun onFailure(call: Call<DashboardMyOrder>, t: Throwable) {
                t.printStackTrace()
                // The same page can be asked for again.
                ProgressHelper.getDialog()?.dismissWithAnimation()
                // Example: the listener moved page from 2 to 3; this returns it to 2, so the next
                // trigger asks for 3 again.
                page--
                loading = false
            }
        }
        // Shown before the request; both callbacks dismiss it.
        ProgressHelper().showProgressDialog(this)
        RetrofitCallback.dashboardMyOrderCall(this, page.toString(), RetrofitCustomCallback(ordersCallback, this))
    }

    // Shows the current position as a toast and loads the next page when the last loaded item is reached
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            var visibleItemPos = 0
            try {
                // The position comes from findLastVisibleItemPosition; the Grid cast is the fallback when the Linear cast
                // throws.
                visibleItemPos = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            } catch (cce: Exception) {
                visibleItemPos = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            }
            try {
                if (toast != null)
                    // Example: with position 9 and totalOrders 25 the text is "10", the localized
                    // separator, then "25".
                    toast!!.setText((visibleItemPos + 1).toString() + this@MyOrders.getResources().getString(R.string.of_toast_for_no_of_item) + totalOrders)
                else
                    toast = Toast.makeText(this@MyOrders, (visibleItemPos + 1).toString() + this@MyOrders.getResources().getString(R.string.of_toast_for_no_of_item) + totalOrders, Toast.LENGTH_SHORT)
            } catch (ex: Resources.NotFoundException) {
                ex.printStackTrace()
            }
            // Shown only for downward scrolls of more than 5 pixels. Smaller or upward scrolls
            // update the text without showing it.
            if (dy > 5) {
                toast!!.show()
            }
            try {
                // Example: with loadedCount 10 and totalOrders 25 this fires when position 9 is
                // visible, then at 19 after the next page. At 25 loaded, 25 < 25 is false and
                // paging stops.
                if (visibleItemPos == loadedCount - 1 && loadedCount < totalOrders && !loading) {
                    // Set before the request so later scroll events cannot start a second one;
                    // a successful page response or a failure clears it.
                    loading = true
                    page++
                    fetchMoreOrders()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available.
     */
    fun checkConn(): Boolean {
        val ctx = this.applicationContext
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return if (activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable)
            true
        else
            false
    }
}
