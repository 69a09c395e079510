/*
 * Shows either the customer's reward points or their transaction history as a three-column table,
 * picked by whether the launching intent's extras hold a "Points" key. onCreate checks
 * connectivity, binds the layout, hides the container and starts one loader. Each loader sets the
 * title and toolbar, then requests data through RetrofitCallback. The response body goes to
 * showRewardData or showTransactionData, which fill the heading and rows or show the error text,
 * then hide the progress bar and reveal the container that onCreate hid.
 */
package lorvilia.opencart.mobikul

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import retrofit2.Call
import retrofit2.Response
import lorvilia.opencart.mobikul.databinding.PointAndTransactionDetailsBinding
import lorvilia.opencart.mobikul.databinding.TableRowLayoutBinding
import lorvilia.opencart.mobikul.helper.HtmlTextUtils
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.model.rewarddatamodels.RewardData
import lorvilia.opencart.mobikul.model.transactionInfo.TransactionInfoDataModel
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.ProgressHelper.LoadingDialog

class PointsAndTransactions : BaseActivity() {

    /**
     * Assigned only in onCreate on the online path, so every other member that reads it relies on
     * that path having run.
     */
    lateinit var binding: PointAndTransactionDetailsBinding
    private var progressBar:ProgressBar?=null
    /**
     * Taken from the binding in onCreate and kept hidden until one of the show methods has filled
     * the screen.
     */
    private var containerLayout:LinearLayout?=null

    private fun loadTransactions() {
        binding.title.setText(R.string.your_transactions)


        val toolbar = binding.toolbarContainer?.findViewById<View>(R.id.toolbar) as Toolbar

        ToolbarHelper.setupToolbar(this, toolbar, getString(R.string.your_transactions), true)
        // The callback hides the loading dialog and passes the possibly null body on; a failure
        // only prints the stack trace, so the container stays hidden.
        RetrofitCallback.getTransactionInfo(this, "1", RetrofitCustomCallback<TransactionInfoDataModel>(object :
          retrofit2.Callback<TransactionInfoDataModel> {
          override fun onResponse(call: Call<TransactionInfoDataModel>, response: Response<TransactionInfoDataModel>) {
            LoadingDialog.hide()
            showTransactionData(response.body())
          }

          override fun onFailure(call: Call<TransactionInfoDataModel>, t: Throwable) {
            t.printStackTrace()
          }},this ))
        // Runs right after the request is queued, before any response arrives, so the label is set
        // even if the request fails.
        binding.amountLabel.setText(R.string.amount_usd_)
    }


    private fun loadRewardPoints() {
        binding.title.setText(R.string.your_reward_points)


        val toolbar =  binding.toolbarContainer?.findViewById<View>(R.id.toolbar) as Toolbar
        ToolbarHelper.setupToolbar(this, toolbar, getString(R.string.your_reward_points), true)
        // Shown before the request and hidden in onResponse.
        LoadingDialog().show(this)

         RetrofitCallback.getRewardPoint(this, "1", RetrofitCustomCallback<RewardData>(object :
          retrofit2.Callback<RewardData> {
          override fun onResponse(call: Call<RewardData>, response: Response<RewardData>) {
            LoadingDialog.hide()
            showRewardData(response.body())
          }

          override fun onFailure(call: Call<RewardData>, t: Throwable) {
            t.printStackTrace()
          }
        },this))
        binding.amountLabel.setText(R.string.points)


    }

  fun showRewardData(backresult: RewardData?) {
    try {
      if (backresult != null && backresult.getError() == 0) {
        // Error code 0 is the success case; the HTML reward text is reduced to plain text so it
        // can be cut at its first colon below.
        val textResult = backresult.rewardText?.let { HtmlTextUtils.parseHtml(it).toString() }

          binding.subHeading.text=

            Html.fromHtml(textResult?.substringBefore(":") + ": " + backresult.getTotalPoints())
          // Appends one row per entry (date, description, points) to whatever rows the table
          // already holds; a null list throws here and lands in the catch.
          for (row in backresult.rewardData!!.indices) {
              val tableLayoutBinding  = TableRowLayoutBinding.inflate(layoutInflater)
              binding.tableLayout.addView(tableLayoutBinding.root)
              tableLayoutBinding.tableData1.text=backresult.rewardData!![row].date_added
              tableLayoutBinding.tableData1.setPadding(5, 5, 5, 5)
              tableLayoutBinding.tableData2.text=backresult.rewardData!![row].description
              tableLayoutBinding.tableData2.setPadding(5, 5, 5, 5)
              tableLayoutBinding.tableData3.text= backresult.rewardData!![row].points
              tableLayoutBinding.tableData3.setPadding(5, 5, 5, 5)


          }
      } else {

          // Reached both for a nonzero error code and for a null body.
          binding.errorTv.text=backresult?.getMessage()
          binding.errorTv.visibility=View.VISIBLE
          binding.dataContainer.visibility=View.GONE

      }
      progressBar  = binding.progressBar
      progressBar?.visibility=View.GONE
      containerLayout!!.visibility=View.VISIBLE
    } catch (e: Exception) {
      progressBar  = binding.progressBar
      progressBar?.visibility=View.GONE
      containerLayout?.visibility=View.VISIBLE
    }
  }

  fun showTransactionData(backresult: TransactionInfoDataModel?) {
    try {
      // A null body throws here and goes straight to the catch, skipping the error text.
      if (backresult!!.getError() == 0) {
        var textResult = Html.fromHtml(backresult.getTransactionText()).toString()
        if (textResult.contains(":")) {
          val indx = textResult.indexOf(":")
          // Cuts at the first colon, so "Your balance is: 5" becomes "Your balance is", and the
          // total balance follows after a single space.
          textResult = textResult.substring(0, indx)
        }
        binding.subHeading.text= "$textResult ${backresult.getTotalBalance()}"
          var i = 0
          val len = backresult.transactionData!!.size
          while (i < len) {
              val tableLayoutBinding  = TableRowLayoutBinding.inflate(layoutInflater)
              binding.tableLayout.addView(tableLayoutBinding.root)
              tableLayoutBinding.tableData1.text=backresult.transactionData!![i].date_added
              tableLayoutBinding.tableData1.setPadding(5, 5, 5, 5)
              tableLayoutBinding.tableData2.text=backresult.transactionData!![i].description
              tableLayoutBinding.tableData2.setPadding(5, 5, 5, 5)
              // The third column shows the amount here, where the reward table shows points.
              tableLayoutBinding.tableData3.text= backresult.transactionData!![i].amount
              tableLayoutBinding.tableData3.setPadding(5, 5, 5, 5)
              i++
          }
      } else {
        binding.errorTv.text=backresult.getMessage()
        binding.errorTv.visibility=View.VISIBLE
        binding.dataContainer.visibility=View.GONE

      }
        progressBar  = binding.progressBar
      progressBar?.visibility=View.GONE
      containerLayout!!.visibility=View.VISIBLE
    } catch (e: Exception) {
      progressBar  = binding.progressBar
      progressBar?.visibility=View.GONE
      containerLayout!!.visibility=View.VISIBLE
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    isOnline()
    // When offline only the dialog is shown; the binding is never assigned and no data is
    // requested.
    if (!isInternetAvailable()) {
     showDialog(this)
    } else {
          binding = DataBindingUtil.setContentView(this, R.layout.point_and_transaction_details)
          containerLayout  = binding.containerLayout
      containerLayout!!.visibility=View.GONE
      // Only the presence of the key matters, not its value; extras must be non-null or this
      // throws.
      if (intent.extras!!.containsKey("Points")) {
        loadRewardPoints()
      } else {
        loadTransactions()
      }
    }
  }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val badge: MenuItem = menu.findItem(R.id.action_bell)
        // Hides the bell action every time the menu is prepared.
        badge.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }


    override fun onResume() {
        if (itemCart!=null) {
            // Reads the stored cart count, defaulting to "0", and only when the cart item exists
            // so its icon can be cast to a LayerDrawable.
            val prefs = getSharedPreferences("customerData", MODE_PRIVATE)
            val icon = itemCart!!.icon as LayerDrawable
            prefs.getString("cartItems", "0")?.let { BadgeDrawableUtils.setCount(this, icon, it) } // update cart badge
        }
        super.onResume()
    }
}
