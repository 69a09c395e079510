/*
 * When the process starts, sets the API base URL from resources, starts the home-data service and
 * schedules the connectivity job. It also exposes the screen classes that shared code opens, which
 * a subclass may override.
 */
package lorvilia.opencart.mobikul.analytics

import android.app.Application
import android.content.Intent
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.ViewProductSimple
import lorvilia.opencart.mobikul.api.ApiClient
import lorvilia.opencart.mobikul.fragment.AccountFragment
import lorvilia.opencart.mobikul.service.GetHomepageDataService

/**
 * The application: names the classes the shared code opens, and at start fetches the home data in the background.
 */
open class MobikulApplication : Application() {
    /**
     * These are open so a subclass can point shared code at its own screens.
     */
    open val mainActivityClass: Class<*> = MainActivity::class.java
    open val productActivityClass: Class<*> = ViewProductSimple::class.java
    open val homeFragmentClass: Class<*> = AccountFragment::class.java

    override fun onCreate() {
        super.onCreate()
        // Set first, before the service below is started.
        ApiClient.defaultBaseUrl = getString(R.string.base_url)
        // After the service starts, job 0 is scheduled to run no sooner than one second and no
        // later than two seconds later.
        startService(Intent(this, GetHomepageDataService::class.java))
        // The connectivity job: NetworkSchedulerService reports the connection's state while it runs.
        (getSystemService(JOB_SCHEDULER_SERVICE) as android.app.job.JobScheduler).schedule(
            android.app.job.JobInfo.Builder(0, android.content.ComponentName(this, lorvilia.opencart.mobikul.helper.NetworkSchedulerService::class.java))
                .setMinimumLatency(1000).setOverrideDeadline(2000).build()
        )
    }
}
