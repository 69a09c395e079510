/*
 * Wraps one page of Review objects in BaseModel's shared reply fields.
 */
package lorvilia.opencart.mobikul.model.reviewlistmodel;

import java.util.ArrayList;
import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** One page of a product's reviews (api/getReviewList); total counts all of the product's reviews. */
public class ReviewList extends BaseModel {
    /**
     * With limit 10 and total 23, the reviews span three pages of 10, 10 and 3.
     */
    private int total;
    private ArrayList<Review> reviews;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }
}
