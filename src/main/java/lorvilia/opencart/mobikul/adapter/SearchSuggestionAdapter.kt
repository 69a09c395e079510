/*
 * Shows server-suggested names in a dropdown through a filter that keeps every name, whatever text
 * is typed.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

/**
 * The names the server suggested for the typed text, in the search field's dropdown. The server already matched
 * them to the text, so the field's own filtering keeps them all.
 */
class SearchSuggestionAdapter(context: Context, resource: Int, private val names: ArrayList<String>) :
    ArrayAdapter<String>(context, resource, names) {

    private val keepAll = object : Filter() {
        // Returns the whole names list and its size for any constraint, including null or empty.
        override fun performFiltering(constraint: CharSequence?): FilterResults =
            FilterResults().apply {
                values = names
                count = names.size
            }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Only redraws; the items themselves are not replaced.
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = keepAll
}
