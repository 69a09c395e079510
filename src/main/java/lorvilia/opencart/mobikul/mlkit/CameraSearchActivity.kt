/*
 * Takes the text a picture search would use and runs it as a search. The selectedModel extra picks
 * the hint: textSearch shows the text-search hint, while any other value, or none, shows the
 * image-search hint. A non-blank entry is trimmed, sent to the category screen under the search
 * extra, and this screen closes. A blank entry only shows a toast.
 */
package lorvilia.opencart.mobikul.mlkit

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.helper.ToolbarHelper

/**
 * Image and text search. The on-device recogniser (ML Kit) that would read the camera picture is not part of this
 * build, so this screen stands in for it in its plainest working form: the customer types what the camera would
 * have recognised (a product seen in the picture, or the text read from it), and the recognised text opens the
 * search results like a typed search. The search screen opens it with startActivity (no result is awaited), so the
 * text is not handed back as an activity result. The "selectedModel" extra says which recogniser was asked for.
 */
class CameraSearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_search)
        val recognisedText = findViewById<EditText>(R.id.recognised_text)
        // A missing extra reads as null, which is not equal to textSearchModel, so it gets the
        // image hint.
        recognisedText.setHint(
            if (intent.getStringExtra("selectedModel") == textSearchModel) R.string.text_search_hint else R.string.image_search_hint
        )
        findViewById<Button>(R.id.recognised_search).setOnClickListener {
            val text = recognisedText.text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(this, "Empty String", Toast.LENGTH_SHORT).show()
            } else {
                // Finishing after the start takes this screen off the back stack, so back from the
                // results returns to the screen that opened it.
                ToolbarHelper.openActivity(this, CategoryActivity::class.java) { putExtra("search", text) }
                finish()
            }
        }
    }

    companion object {
        /**
         * Values an opener can put in selectedModel; only textSearchModel is checked here.
         */
        const val imageSearchModel = "imageSearch"
        const val textSearchModel = "textSearch"
    }
}
