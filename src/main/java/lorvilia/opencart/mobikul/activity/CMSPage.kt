/*
 * Displays a content page whose id and title come from the "id" and "title" intent extras.
 * onCreate binds the layout, installs the toolbar and title, then calls loadCmsPage. That method
 * shows a progress indicator and requests the page through RetrofitCallback.getInfo, wrapped in
 * RetrofitCustomCallback. Both outcomes dismiss the progress indicator, and an accepted response
 * loads the page's HTML description into the web view.
 */
package lorvilia.opencart.mobikul.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.databinding.CmsPageBinding
import lorvilia.opencart.mobikul.model.cmspagemodel.CmsPage
import lorvilia.opencart.mobikul.networkManager.RetrofitCallback
import lorvilia.opencart.mobikul.networkManager.RetrofitCustomCallback
import lorvilia.opencart.mobikul.utils.ProgressHelper

class CMSPage : AppCompatActivity() {
    private lateinit var mBinding: CmsPageBinding

    private fun loadCmsPage(informationId: String?) {
        ProgressHelper.getInstance().show(this)
        // The "id" extra is required; if it is missing, the !! throws before any request is sent.
        RetrofitCallback.getInfo(
            this,
            informationId!!,
            RetrofitCustomCallback(object : Callback<CmsPage> {
                // A failed request only hides the progress indicator and leaves the web view
                // empty.
                override fun onFailure(call: Call<CmsPage>, throwable: Throwable) {
                    ProgressHelper.dismiss()
                }

                override fun onResponse(call: Call<CmsPage>, response: Response<CmsPage>?) {
                    ProgressHelper.dismiss()
                    // The page is shown whenever the body's error is anything other than 1, which
                    // includes an error value that is absent.
                    if (null == response || response.body()?.error != 1) {
                        // With a null base URL, relative links and images in the HTML have no site
                        // to resolve against.
                        mBinding.webView.loadDataWithBaseURL(null, response?.body()?.description!!, "text/html", "UTF-8", null)
                    }
                }
            }, this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_cmspage)
        // The toolbar layout must contain views with the ids toolbar and title, since both lookups
        // are cast without checks.
        setSupportActionBar(mBinding.toolbarLayout!!.findViewById<View>(R.id.toolbar) as Toolbar)
        (mBinding.toolbarLayout?.findViewById<View>(R.id.title) as TextView).text = intent.getStringExtra("title")
        loadCmsPage(intent.getStringExtra("id"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
