/*
 * Robolectric tests for the search screen and the screens it leads to (product results, brands,
 * category products, an information page, paged reviews), run against the local test server, plus
 * a check of a Room schema migration. setUp starts the server, resets the Room singleton by
 * reflection so each test gets a fresh database, and clears the home activity's static home data
 * so screens fetch their own. Helpers lay views out at phone size so lists bind their rows,
 * collect texts, find a search screen section by its title, and launch any activity from a
 * captured intent. Asynchronous answers are awaited with TestServer.waitFor.
 */
package lorvilia.opencart.mobikul

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import lorvilia.opencart.mobikul.activity.BrowerByBrands
import lorvilia.opencart.mobikul.activity.CMSPage
import lorvilia.opencart.mobikul.activity.ReviewList
import lorvilia.opencart.mobikul.activity.SearchDialogActivity
import lorvilia.opencart.mobikul.mlkit.CameraSearchActivity
import lorvilia.opencart.mobikul.roomdatabase.AppDataBase
import lorvilia.opencart.mobikul.roomdatabase.AppDatabase
import lorvilia.opencart.mobikul.roomdatabase.SearchKeyword
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * A getter, since Robolectric creates a new application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        // The database singleton outlives Robolectric's per-test application: start each test on a fresh one.
        AppDataBase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        MainActivity.setHomeData(null)
    }

    @After
    fun tearDown() = TestServer.stop()

    /** Lays the view out on a phone-sized screen, so lists bind their rows. */
    private fun layout(view: View, height: Int = 1920) {
        // Both dimensions are exact; the default height is 1920, and the reviews test passes 300
        // so that only some rows are bound and scrolling can reach the end of a page.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, height)
    }

    /**
     * Unlike the home tests, this one ignores visibility and collects text from every TextView.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The entry lines listed under the search screen's section with this title. */
    private fun section(activity: SearchDialogActivity, title: Int): List<TextView> {
        val recycler = activity.binding!!.searchRecycler
        layout(recycler)
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.section_title).text == activity.getString(title) }
        val entries = row.findViewById<LinearLayout>(R.id.section_entries)
        // Every child of section_entries is cast to TextView.
        return (0 until entries.childCount).map { entries.getChildAt(it) as TextView }
    }

    /** Opens the search screen as the home menu does; it fetches the home data (categories, brands) itself. */
    private fun openSearch(): ActivityController<SearchDialogActivity> {
        val controller = Robolectric.buildActivity(SearchDialogActivity::class.java).setup()
        // The adapter is set once the home data has arrived, so sections built from it can be
        // read.
        TestServer.waitFor { controller.get().binding!!.searchRecycler.adapter != null }
        return controller
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    @Test
    fun typingShowsServerSuggestionsAndPickingOneOpensItsProduct() {
        val activity = openSearch().get()
        val field = activity.binding!!.searchEdt
        // Uppercase text still yields the two expected suggestions.
        field.setText("KESTREL")
        TestServer.waitFor { field.adapter?.count == 2 }
        assertEquals(listOf("Kestrel Phone X", "Kestrel Tablet 10"), (0 until 2).map { field.adapter.getItem(it) })
        assertEquals(View.GONE, activity.binding!!.emptySearch.visibility)

        // Position 1 is the second suggestion, which opens product 47 with its name.
        field.onItemClickListener.onItemClick(null, null, 1, 1L)
        val product = shadowOf(activity).nextStartedActivity
        assertEquals(ViewProductSimple::class.java.name, product.component!!.className)
        assertEquals("47", product.getStringExtra("idOfProduct"))
        assertEquals("Kestrel Tablet 10", product.getStringExtra("nameOfProduct"))
    }

    @Test
    fun submittedSearchIsSavedListedAsRecentAndOpensItsProducts() {
        val controller = openSearch()
        val activity = controller.get()
        activity.binding!!.searchEdt.setText("laptop")
        // The IME search action submits the text: results open in CategoryActivity, and the word
        // is saved once.
        activity.binding!!.searchEdt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val results = shadowOf(activity).nextStartedActivity
        assertEquals(CategoryActivity::class.java.name, results.component!!.className)
        assertEquals("laptop", results.getStringExtra("search"))
        assertEquals(listOf("laptop"), AppDatabase.getSearchKeywords(app).map { it.word })

        // Pause then resume reloads the recent-search list from the database.
        controller.pause().resume()
        val recent = section(activity, R.string.recent_search)
        assertEquals(listOf("laptop"), recent.map { it.text.toString() })

        val category = open(CategoryActivity::class.java, results)
        // Layout runs inside the poll because result rows bind only after a layout pass.
        TestServer.waitFor { layout(category.window.decorView); texts(category.window.decorView).contains("Northwind Laptop 14") }

        // A recent search runs again when tapped, and stays listed once.
        recent[0].performClick()
        assertEquals("laptop", shadowOf(activity).nextStartedActivity.getStringExtra("search"))
        // Running a recent search again does not store a second copy of the word.
        assertEquals(1, AppDatabase.getSearchKeywords(app).size)
    }

    @Test
    fun emptySearchIsRefused() {
        val activity = openSearch().get()
        activity.binding!!.searchEdt.setText("")
        activity.binding!!.searchEdt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An empty submission shows this toast, starts nothing and saves nothing.
        assertEquals("Empty String", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(AppDatabase.getSearchKeywords(app).isEmpty())
    }

    @Test
    fun voiceResultIsSearched() {
        val activity = openSearch().get()
        val field = activity.binding!!.searchEdt
        // Laying out the whole window gives the field real bounds, so field.right points at its
        // right end.
        layout(activity.window.decorView)
        // A tap on the microphone at the field's right end asks the recogniser for speech.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.right - 2f, 10f, 0))
        val voice = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.action)

        val spoken = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("tablet"))
        // The recogniser's answer is fed back by hand; its first result is searched and saved like
        // typed text.
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, spoken)
        assertEquals("tablet", shadowOf(activity).nextStartedActivity.getStringExtra("search"))
        assertEquals(listOf("tablet"), AppDatabase.getSearchKeywords(app).map { it.word })
    }

    @Test
    fun textSearchMenuOpensTheRecogniserStandInWhoseTextIsSearched() {
        val activity = openSearch().get()
        activity.findViewById<View>(R.id.ml_search).performClick()
        // The text search entry sits in a popup window opened by the ml_search button, so it is
        // found through the latest popup.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.text_search).performClick()
        val camera = shadowOf(activity).nextStartedActivity
        assertEquals(CameraSearchActivity.textSearchModel, camera.getStringExtra("selectedModel"))

        val screen = open(CameraSearchActivity::class.java, camera)
        // The recognised text is set directly, and the search button then searches it and finishes
        // the screen.
        screen.findViewById<TextView>(R.id.recognised_text).text = "desktop"
        screen.findViewById<View>(R.id.recognised_search).performClick()
        assertEquals("desktop", shadowOf(screen).nextStartedActivity.getStringExtra("search"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun viewedProductIsListedUnderRecentViews() {
        // Opening a product is expected to record it among recent views.
        val product = Intent().putExtra("idOfProduct", "43").putExtra("nameOfProduct", "Northwind Laptop 14")
        open(ViewProductSimple::class.java, product)
        // The recent-views record is written asynchronously, so the test waits for it before
        // opening search.
        TestServer.waitFor { AppDatabase.getRecentProducts(app).isNotEmpty() }

        val activity = openSearch().get()
        val recent = section(activity, R.string.recent_view)
        assertEquals(listOf("Northwind Laptop 14"), recent.map { it.text.toString() })
        recent[0].performClick()
        assertEquals("43", shadowOf(activity).nextStartedActivity.getStringExtra("idOfProduct"))
    }

    @Test
    fun brandsOpenFromTheSearchScreen() {
        val activity = openSearch().get()
        // The brands entry is picked by its text from the browse section.
        section(activity, R.string.browse_prd).first { it.text == activity.getString(R.string.browse_by_brands) }.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BrowerByBrands::class.java.name, intent.component!!.className)

        val brands = open(BrowerByBrands::class.java, intent)
        val grid = brands.findViewById<ViewGroup>(R.id.brands_recyclerview)
        layout(grid)
        // The brands grid lists the three brands in server order; the third child is the one
        // clicked below.
        assertEquals(listOf("Northwind", "Bluepeak", "Kestrel"), texts(grid))

        grid.getChildAt(2).performClick()
        val kestrel = products(open(CategoryActivity::class.java, shadowOf(brands).nextStartedActivity))
        assertEquals(listOf("Kestrel Phone X", "Kestrel Tablet 10"), (0 until kestrel.count).map { kestrel.adapter.getItem(it) })
        // Item 1 of that brand's results is product 47.
        kestrel.performItemClick(null, 1, 1L)
        assertEquals("47", shadowOf(kestrel.context as Activity).nextStartedActivity.getStringExtra("idOfProduct"))
    }

    /** The results list of a CategoryActivity, once the server has answered. */
    private fun products(results: CategoryActivity): ListView {
        val list = results.findViewById<ListView>(R.id.categoryProducts)
        // The adapter is set only once the server has answered.
        TestServer.waitFor { list.adapter != null }
        return list
    }

    @Test
    fun aCategoryOfTheCategoriesTabListsItsProductsAndItsSubcategorysOnes() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.mBinding!!.bottomNav.categoryTab.performClick()
        fun tab() = home.supportFragmentManager.findFragmentByTag("SubCategoryV3Theme")?.view as? RecyclerView
        // Each poll lays the tab out again, so the count only reaches four after rows are bound.
        TestServer.waitFor { tab()?.let { layout(it); it.childCount } == 4 }
        val row = tab()!!.getChildAt(0) as TextView
        assertEquals("Desktops", row.text)
        row.performClick()
        val desktops = products(open(CategoryActivity::class.java, shadowOf(home).nextStartedActivity))
        // The category lists its own product and its subcategory's product, in this order.
        assertEquals(listOf("Bluepeak Monitor 27", "Northwind Desktop Pro"), (0 until desktops.count).map { desktops.adapter.getItem(it) })
    }

    @Test
    fun informationPageShows() {
        val page = open(CMSPage::class.java, Intent().putExtra("id", "4").putExtra("title", "About Us"))
        // The page body is handed to the WebView through loadDataWithBaseURL, so the test waits
        // until that call has happened.
        TestServer.waitFor { shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("We sell computers"))
        assertEquals("About Us", page.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun reviewsPageOnScrolling() {
        val screen = open(ReviewList::class.java, Intent().putExtra("id", "40").putExtra("title", "Kestrel Phone X"))
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)
        // The first page holds ten reviews.
        TestServer.waitFor { list.adapter?.itemCount == 10 }
        layout(list, 300)
        assertTrue(texts(list).contains("Mia"))

        // a next page that fails is asked for again on the next scroll
        TestServer.server!!.stop()
        list.scrollToPosition(9)
        layout(list, 300)
        TestServer.waitFor { TestServer.failureShown(screen) }
        // The server is started again, and scrolling away and back to the last row asks for the
        // page again.
        TestServer.start()
        list.scrollToPosition(0)
        layout(list, 300)
        list.scrollToPosition(9)
        layout(list, 300)
        // The second page adds two reviews, for twelve in all.
        TestServer.waitFor { list.adapter?.itemCount == 12 }
        list.scrollToPosition(11)
        layout(list, 300)
        assertTrue(texts(list).contains("Ned"))
    }

    @Test
    fun versionTenDatabaseMigratesToTheCurrentSchema() {
        val name = "migrating.db"
        app.openOrCreateDatabase(name, 0, null).apply {
            // The tables are written by hand as a version 10 schema would have them, with one row
            // to carry through the migration.
            execSQL("CREATE TABLE recentViewed (productId TEXT NOT NULL, name TEXT, image TEXT, price TEXT, special TEXT, isWishlisted INTEGER NOT NULL, PRIMARY KEY(productId))")
            execSQL("CREATE TABLE SearchKeyword (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, word TEXT)")
            execSQL("CREATE UNIQUE INDEX index_SearchKeyword_word ON SearchKeyword (word)")
            // The dollar sign is escaped so that Kotlin does not read it as a template.
            execSQL("INSERT INTO recentViewed VALUES ('40', 'Kestrel Phone X', NULL, '\$101.00', NULL, 0)")
            // Sets the SQLite user_version, which Room reads to decide which migrations to run.
            version = 10
            close()
        }
        // No destructive fallback here: Room fails unless MIGRATION_10_11 leaves exactly the entities' schema.
        val db = Room.databaseBuilder(app, AppDataBase::class.java, name)
            .addMigrations(AppDataBase.MIGRATION_10_11).allowMainThreadQueries().build()
        val kept = db.getRecentViewedDao().getRecentProducts().single()
        assertEquals("Kestrel Phone X", kept.name)
        // The field domiantColor is expected to come through the migration as null for the old
        // row.
        assertNull(kept.domiantColor)
        // Inserting and reading a keyword shows the migrated SearchKeyword table works with the
        // current DAO.
        db.getHomeDao().insertSearchKeyword(SearchKeyword().apply { word = "phone" })
        assertEquals("phone", db.getHomeDao().getSearchKeywords().single().word)
        db.close()
    }
}
