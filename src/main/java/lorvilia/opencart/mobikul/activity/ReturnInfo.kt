/*
 * Shows the details of one product return, fetched from the server using the return id passed in
 * the launching intent. onCreate sets up the toolbar, checks connectivity and calls
 * loadReturnInfo, which shows a loading dialog and starts the request. Its response callback fills
 * the detail views through fillReturnInfo. When history entries exist, it reveals the history card
 * and appends a table built by showHistory. The activity is registered with the event bus only
 * between onStart and onStop.
 */
package lorvilia.opencart.mobikul.activity

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.card.MaterialCardView

import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.BaseActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.databinding.TableRowLayoutBinding
import lorvilia.opencart.mobikul.eventbus.EventBusProvider
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.dashboardorderInfo.History
import lorvilia.opencart.mobikul.model.orderreturnInfomodel.ReturnInfo as ReturnInfoModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.ProgressHelper.LoadingDialog

class ReturnInfo : BaseActivity() {

    /**builds the return history table and adds it below the details*/
    private fun showHistory(histories: ArrayList<History>) {
        // The table fills the parent's width and grows to fit its rows, and the light grey
        // background sits behind every row.
        val tableBorderParams = TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        val tableLayout = TableLayout(this)
        tableLayout.layoutParams = tableBorderParams
        tableLayout.setBackgroundColor(Color.parseColor("#EEEEEE"))

        // The first inflated row is the bold header. The same variable is then reused for each
        // history row.
        var tableRow = TableRowLayoutBinding.inflate(layoutInflater).apply {
            with(tableData1) {
                layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 0f)
                setText(R.string.date_added)
                setTypeface(null, Typeface.BOLD)
            }
            with(tableData2) {
                layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 0f)
                setText(R.string.order_status)
                setTypeface(null, Typeface.BOLD)
            }
            with(tableData3) {
                // Only the comment column has weight 1, so it takes the width left after the date
                // and status columns.
                layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f)
                setText(R.string.comment)
                setTypeface(null, Typeface.BOLD)
            }
        }
        tableLayout.addView(tableRow.root)

        // Adds one row per history entry in list order. An empty list leaves only the header row,
        // although the caller only calls this for a non-empty list.
        repeat(histories.size) { index ->
            tableRow = TableRowLayoutBinding.inflate(layoutInflater).apply {
                with(tableData1) {
                    text = histories[index].dateAdded
                    layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 0f)
                }
                with(tableData2) {
                    text = histories[index].status
                    layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 0f)
                }
                with(tableData3) {
                    // The comment is parsed as HTML, so any markup is shown formatted instead of
                    // as raw tags.
                    text = Html.fromHtml((histories[index].comment))
                    layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f)
                }
            }
            tableLayout.addView(tableRow.root)
        }

        // The table is appended after the views already in rooView, and each call adds another
        // table.
        findViewById<LinearLayout>(R.id.rooView).addView(tableLayout)
    }

    /**load data and update ui accordingly*/
    private fun loadReturnInfo(returnId: String) {

        val returnInfoCallback = object : Callback<ReturnInfoModel> {
            override fun onFailure(call: Call<ReturnInfoModel>?, t: Throwable?) {
            }

            override fun onResponse(call: Call<ReturnInfoModel>?, response: Response<ReturnInfoModel>?) {
                // The loading dialog is hidden before the views are filled.
                LoadingDialog.cancelLoading()
                // fillReturnInfo requires a non-null body, so a response without a body throws
                // here.
                fillReturnInfo(response!!.body())
                // The history card stays hidden unless the list is present and has at least one
                // entry.
                if (((response.body()?.histories != null) && response.body()?.histories!!.isNotEmpty())) {
                    findViewById<MaterialCardView>(R.id.order_history).visibility = View.VISIBLE
                    showHistory(response.body()?.histories!!)
                }
            }
        }
        // The loading dialog is shown before the request starts, and only onResponse hides it.
        LoadingDialog().showLoading(this)
        RetrofitCallback.returnInfoCall(this, returnId, RetrofitCustomCallback(returnInfoCallback, this))
    }

    /**fill the return details into the views*/
    private fun fillReturnInfo(body: ReturnInfoModel?) {
        // Asserting non-null lets the lines below use body without safe calls.
        body!!
        findViewById<TextView>(R.id.return_id).text = body.returnId
        findViewById<TextView>(R.id.order_id).text = body.orderId
        findViewById<TextView>(R.id.date_added).text = body.dateAdded
        findViewById<TextView>(R.id.order_date).text = body.dateOrdered
        findViewById<TextView>(R.id.product_name).text = body.product
        findViewById<TextView>(R.id.model).text = body.model
        findViewById<TextView>(R.id.quantity).text = body.quantity
        findViewById<TextView>(R.id.reason).text = body.reason
        findViewById<TextView>(R.id.opened).text = body.opened
        // The action label and value become visible only when an action is present, and otherwise
        // keep their layout visibility.
        if (body.action != null) {
            findViewById<TextView>(R.id.tvLabelAction).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAction).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAction).text = body.action
        }
        // An empty comment is replaced by the no-comment message, while any other value is shown
        // as is.
        findViewById<TextView>(R.id.comment).text = if (!body.comment.equals("")) body.comment else this@ReturnInfo.getString(R.string.no_comment_review)
    }

    /**
     *  check internet connection
     */
    fun checkConn(): Boolean {
        val connectivityManager = (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // With no active network the result is false. Otherwise the network must report itself
        // both connected and available.
        return activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable
    }

    fun setMReturnId(id: String) {
    }

    @Subscribe
    fun getMessageEvent(message: String) {

    }

    override fun onBackPressed() {
        // The fade-out transition is set before the default back handling finishes the activity.
        overridePendingTransition(R.anim.nothing, R.anim.fadeout)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_return_info)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        ToolbarHelper.setupToolbar(this, toolbar.findViewById(R.id.toolbar), getString(R.string.return_inforation), true)
        // When offline, the dialog from BaseActivity is shown and no request is made.
        if (!checkConn()) {
            showDialog(this)
        } else {
            if (intent.hasExtra(AppConstants.returnIdKey)) {
                // The request runs only when the intent carries the return id. Missing extras fall
                // back to an empty id.
                loadReturnInfo(intent.extras?.getString(AppConstants.returnIdKey, "") ?: "")
            }
        }

    }

    /**on start register with the event bus*/
    override fun onStart() {
        super.onStart()
        // Throws if the provider has no bus. This registration is paired with the unregister in
        // onStop.
        EventBusProvider.getEventBus()!!.register(this)
    }

    /**on stop unregister from the event bus*/
    override fun onStop() {
        super.onStop()
        // Unregistering here matches the registration in onStart, so the activity is never left
        // registered once it is stopped.
        EventBusProvider.getEventBus()!!.unregister(this)
    }
}
