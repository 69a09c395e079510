/*
 * Binds reviews from a shared list into item_review rows, formatting the rating through a string
 * resource, and grows that list in place for each further page.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.R
import lorvilia.opencart.mobikul.model.reviewlistmodel.Review

/** A product's reviews: author, rating, date and text; later pages are appended with addReviews. */
class ReviewAdapter(private val context: Context, private val reviews: ArrayList<Review>) :
    RecyclerView.Adapter<ReviewAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView = view.findViewById(R.id.review_author)
        val rating: TextView = view.findViewById(R.id.review_rating)
        val date: TextView = view.findViewById(R.id.review_date)
        val text: TextView = view.findViewById(R.id.review_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_review, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val review = reviews[position]
        holder.author.text = review.author
        // The rating is passed as a format argument to review_rating.
        holder.rating.text = context.getString(R.string.review_rating, review.rating)
        holder.date.text = review.dateAdded
        holder.text.text = review.text
    }

    override fun getItemCount(): Int = reviews.size

    fun addReviews(more: ArrayList<Review>) {
        // The old size is the first new position. With 10 reviews and 5 more, positions 10 to 14
        // are announced as inserted, which keeps rows already shown in place.
        val start = reviews.size
        reviews.addAll(more)
        notifyItemRangeInserted(start, more.size)
    }
}
