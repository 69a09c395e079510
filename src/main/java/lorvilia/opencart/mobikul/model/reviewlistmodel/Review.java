/*
 * Holds one review from a ReviewList page as plain fields, which Retrofit fills from the reply and
 * the screens read through the getters.
 */
package lorvilia.opencart.mobikul.model.reviewlistmodel;

/** One product review. */
public class Review {
    private String author;
    private String text;
    /**
     * Stays 0 when the reply carries no rating.
     */
    private int rating;
    private String dateAdded;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }
}
