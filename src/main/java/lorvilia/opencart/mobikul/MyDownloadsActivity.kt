/*
 * Lists downloadable products fetched from the store API in pages of five and lets the user save
 * one through the system DownloadManager. onCreate binds the layout and calls makeApiCall for page
 * 1. displayDownloads then builds the adapter and a scroll listener that, when the list comes to
 * rest on its last loaded row, advances page and calls fetchNextPage. appendDownloads adds that
 * result to the same adapter. The fields page, loading and loadedCount are shared across these
 * callbacks and keep to one next-page request at a time. Each row's button asks for confirmation,
 * checks storage permission and then enqueues the file.
 */
package lorvilia.opencart.mobikul

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import lorvilia.opencart.mobikul.api.ApiClient
import lorvilia.opencart.mobikul.api.ApiClientHeaderInterceptor
import lorvilia.opencart.mobikul.api.ApiClientLogInterceptor
import lorvilia.opencart.mobikul.databinding.ActivityMyDownloadsBinding
import lorvilia.opencart.mobikul.databinding.ItemMyDownloadableProductBinding
import lorvilia.opencart.mobikul.helper.AppConstants
import lorvilia.opencart.mobikul.helper.HtmlTextUtils
import lorvilia.opencart.mobikul.helper.ToolbarHelper
import lorvilia.opencart.mobikul.models.DownloadResponse
import lorvilia.opencart.mobikul.networkManager.NetworkErrorHandler
import lorvilia.opencart.mobikul.utils.AppPreferences

class MyDownloadsActivity : BaseActivity() {

    /**
     * Reassigned to a fresh list on every display or append, so it holds only the latest page; the
     * adapter keeps every row in the first list instance it was given.
     */
    lateinit var mDownloadProductInfo: MutableList<DownloadProductInfo>
    /**
     * Works as a 0/1 flag: 1 while a next-page request is pending, which stops the scroll listener
     * from sending another.
     */
    private var loading: Int = 0
    /**
     * Running count of rows fetched across all pages, compared with the last visible index and the
     * server total; it is never reset.
     */
    private var loadedCount: Int = 0
    private var adapter: DownloadsAdapter? = null
    lateinit var downloadableList: ListView
    lateinit var mBinding: ActivityMyDownloadsBinding
    /**
     * Overwritten with the DownloadManager id of each newly enqueued download.
     */
    private var downloadId: Long = 0
    /**
     * 1-based page number sent to the API; the scroll listener increments it before fetchNextPage,
     * and a failed request decrements it again.
     */
    private var page: Int = 1
    private val pageSize: Int = 5

    /**
     * Fetches the page currently in page (1 when called from onCreate) and hands the body to
     * displayDownloads; a network failure hides the spinner and shows the shared error dialog.
     */
    private fun makeApiCall() {
        val callback = object : Callback<DownloadResponse> {
            override fun onFailure(call: Call<DownloadResponse>, t: Throwable) {
                t.printStackTrace()
                mBinding.mydownloadsprogress?.visibility = View.GONE
                NetworkErrorHandler.showErrorDialog(this@MyDownloadsActivity, t)
            }

            override fun onResponse(call: Call<DownloadResponse>, response: Response<DownloadResponse>) {
                // A fault response changes nothing on screen. An error response shows the error
                // view with the server's message.
                if (response.body()?.fault != 1) {
                    if (response.body()?.error == 1) {
                        mBinding.errorTv.visibility = View.VISIBLE
                    } else {
                        mBinding.errorTv.visibility = View.GONE
                    }
                    // A null body also reaches here, because null != 1, and displayDownloads then
                    // takes its else branch and puts the (null) message in errorTv.
                    displayDownloads(response.body())
                }
            }
        }

        // A new client with header and log interceptors is built for every request, the same way
        // in both fetch methods.
        val builder = ApiClient.builder()
        builder.addHeaderInterceptor(ApiClientHeaderInterceptor(this))
        builder.addLogInterceptor(ApiClientLogInterceptor())
        val client = builder.build()
        val service = client.getApiInterface()
        // If getApiInterface returns null, the ?. calls skip the request, so neither callback
        // runs.
        val call = service?.getDownloadInfo(page.toString(), pageSize.toString(), AppPreferences.getStringPreference(this, AppConstants.getPreferenceKey()))
        call?.enqueue(callback)
    }

    /**
     * Requests the page number that the scroll listener has already advanced; success goes to
     * appendDownloads, and every failure path resets the in-flight state.
     */
    private fun fetchNextPage() {
        val callback = object : Callback<DownloadResponse> {
            override fun onFailure(call: Call<DownloadResponse>, t: Throwable) {
                t.printStackTrace()
                mBinding.myDownloadableProductRequestBar.visibility = View.GONE
                // Clearing the flag lets the next idle scroll retry, and undoing the increment
                // makes that retry ask for the same page.
                loading = 0
                page--
            }

            override fun onResponse(call: Call<DownloadResponse>, response: Response<DownloadResponse>) {
                // A later page that fails or reports an error is not appended, and can be asked
                // for again.
                if (response.body()?.fault != 1 && response.body()?.error != 1) {
                    appendDownloads(response.body())
                } else onFailure(call, Throwable(response.body()?.message))
            }
        }

        val builder = ApiClient.builder()
        builder.addHeaderInterceptor(ApiClientHeaderInterceptor(this))
        builder.addLogInterceptor(ApiClientLogInterceptor())
        val client = builder.build()
        val service = client.getApiInterface()
        val call = service?.getDownloadInfo(page.toString(), pageSize.toString(), AppPreferences.getStringPreference(this, AppConstants.getPreferenceKey()))
        call?.enqueue(callback)
    }

    /**
     * Converts each download into a DownloadProductInfo row, attaches a new adapter and installs
     * the paging listener; an error, null or empty response instead shows errorTv with the server
     * message.
     */
    fun displayDownloads(downloadResponse: DownloadResponse?) {
        try {
            mDownloadProductInfo = ArrayList()
            // Example: error 0 with 5 downloads takes the list branch; error 0 with an empty list
            // takes the else branch.
            if (downloadResponse?.error != 1 && downloadResponse?.downloads?.isNotEmpty() == true) {
                val listView = mBinding.mydownloadsLayout
                downloadableList = listView
                loadedCount += downloadResponse!!.downloads!!.size

                for (i in 0 until downloadResponse.downloads!!.size) {
                    val download = downloadResponse.downloads!![i]
                    // Every field is force-unwrapped, so a null one throws and the outer catch
                    // skips the rest, including hiding the progress bar and showing the container.
                    mDownloadProductInfo.add(DownloadProductInfo(
                            download.orderId!!, download.date!!, download.title!!, download.size!!, download.mimeType!!, download.href!!))
                }

                // The listener captures this first response, so later pages are always compared
                // against its total.
                listView.setOnScrollListener(object : AbsListView.OnScrollListener {
                    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}

                    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            try {
                                // Request the next page once the last loaded row is visible and more remain
                                if (view.lastVisiblePosition == loadedCount - 1 && loadedCount < Integer.parseInt(downloadResponse!!.total.toString()) && loading == 0) {
                                    // Example with total 12: rows 0-4 loaded, index 4 visible at
                                    // rest, page becomes 2; after the append loadedCount is 10,
                                    // then page 3 brings it to 12 and requests stop. loading is
                                    // set before the request so idle events during it are ignored.
                                    mBinding.myDownloadableProductRequestBar.visibility = View.VISIBLE
                                    loading = 1
                                    page++
                                    fetchNextPage()
                                }
                            } catch (e: NumberFormatException) {
                                // A null or non-numeric total makes parseInt throw here, so no
                                // further page is requested.
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                })

                // The adapter is backed by this ArrayList, and later pages are added into it by
                // addAll.
                adapter = DownloadsAdapter(this, mDownloadProductInfo)
                downloadableList.adapter = adapter

            } else {
                mBinding.errorTv.text = downloadResponse?.message
                mBinding.errorTv.visibility = View.VISIBLE
            }
            // The binding exposes this view as nullable, hence the check.
            if (mBinding.mydownloadsprogress != null) {
                mBinding.mydownloadsprogress!!.visibility = View.GONE
            }
            mBinding.mydownloadsContainer.visibility = View.VISIBLE

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Needs a non-null body with a non-null downloads list, or the !! operators throw; loading is
     * cleared only at the end.
     */
    fun appendDownloads(backresult: DownloadResponse?) {
        mBinding.myDownloadableProductRequestBar.visibility = View.GONE
        mDownloadProductInfo = ArrayList()
        loadedCount += backresult!!.downloads!!.size

        for (i in 0 until backresult.downloads!!.size) {
            val download = backresult.downloads!![i]
            mDownloadProductInfo.add(DownloadProductInfo(
                    download.orderId!!, download.date!!, download.title!!, download.size!!, download.mimeType!!, download.href!!))
        }

        // ArrayAdapter.addAll appends to its own backing list and, by default, notifies the
        // ListView to redraw.
        adapter?.addAll(mDownloadProductInfo)
        loading = 0
    }

    /**
     * Returns true if write access is already granted, or below API 23 where it is granted at
     * install; otherwise it starts the request with code 1 and returns false, so the current click
     * enqueues nothing.
     */
    fun checkStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            }
        } else {
            return true
        }
        return false
    }

    override fun onBackPressed() {
        // The exit animation is set before the superclass handles back, and finish is then called
        // explicitly.
        overridePendingTransition(R.anim.nothing, R.anim.fadeout)
        super.onBackPressed()
        finish()
    }

    /**
     * The cast requires a mutable list; displayDownloads passes an ArrayList, which meets it.
     */
    inner class DownloadsAdapter(context: Context, myList: List<DownloadProductInfo?>) : ArrayAdapter<DownloadProductInfo>(context, R.layout.item_my_downloadable_product, myList as MutableList<DownloadProductInfo>) {

        /**
         * Inflates a new row binding on every call instead of reusing convertView; if anything
         * throws, the existing convertView is returned, which must then be non-null.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            try {
                val item = getItem(position)
                val itemBinding = ItemMyDownloadableProductBinding.inflate(LayoutInflater.from(this@MyDownloadsActivity), parent, false)
                // Builds the label from the order_id string, " #" and the id, for example order 42
                // gives the label text followed by " #42".
                itemBinding.orderNo.text = resources.getString(R.string.order_id) + " #" + item!!.orderId
                itemBinding.date.text = item.date
                itemBinding.title.text = item.title
                itemBinding.size.text = item.size
                itemBinding.downloadBtn.tag = position
                // Opens a confirmation dialog: Cancel only dismisses, and OK checks storage
                // permission and then enqueues the download.
                itemBinding.downloadBtn.setOnClickListener {
                    val builder = AlertDialog.Builder(this@MyDownloadsActivity, R.style.AlertDialogTheme)
                    builder.setNegativeButton(resources.getString(android.R.string.cancel), CancelClickListener)
                    builder.setPositiveButton(resources.getString(android.R.string.ok), DialogInterface.OnClickListener { dialog, which ->
                        try {
                            if (checkStoragePermission()) {
                                val url = item.href
                                val title = item.title
                                // The href is passed through HtmlTextUtils.fromHtml, and its text
                                // form is parsed as the download Uri.
                                val request = DownloadManager.Request(Uri.parse(HtmlTextUtils.fromHtml(url).toString()))
                                request.setTitle(title)
                                request.allowScanningByMediaScanner()
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                request.setMimeType(item.mimeType)
                                // The title serves as both the notification title and the file
                                // name in the public Downloads directory.
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title)
                                val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                                // The system download service performs the transfer and shows a
                                // notification while it runs and once it completes.
                                downloadId = manager.enqueue(request)
                                // Shown only once the download is enqueued.
                                Toast.makeText(applicationContext, getString(R.string.download_started),
                                        Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            // Any failure while building or enqueuing the request is only logged,
                            // and no toast appears.
                            e.printStackTrace()
                        }

                    })
                    builder.setMessage(getString(R.string.do_you_want_download))
                    builder.show()
                }

                return itemBinding.root
            } catch (e: Exception) {
                return convertView!!
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When offline, only the dialog is shown: the layout is never bound and no request is
        // made.
        isOnline()
        if (!isInternetAvailable) {
            showDialog(this)
        } else {
            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_downloads)
            ToolbarHelper.setupToolbar(this, mBinding.toolbarContainer?.findViewById<Toolbar>(R.id.toolbar),
                    resources.getString(R.string.title_activity_my_downloads), true)

            // When the stored isLoggedIn flag is false, LoginActivity is started, yet makeApiCall
            // below still runs.
            if (!shared.getBoolean("isLoggedIn", false)) {
                val myIntent = Intent(this, LoginActivity::class.java)
                startActivity(myIntent)
            }
            makeApiCall()
        }
    }
}
