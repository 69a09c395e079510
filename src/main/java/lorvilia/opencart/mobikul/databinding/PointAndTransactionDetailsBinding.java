/*
 * Holds the views of the points and transactions screen, all found once by id: a progress bar,
 * containers, a title and sub-heading, an error text, an amount label and a TableLayout.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import lorvilia.opencart.mobikul.R;

/** Binding of point_and_transaction_details.xml. */
public class PointAndTransactionDetailsBinding extends HandBinding {
    public final View toolbarContainer;
    public final ProgressBar progressBar;
    public final LinearLayout containerLayout;
    public final TextView title;
    public final TextView subHeading;
    public final TextView errorTv;
    public final LinearLayout dataContainer;
    public final TextView amountLabel;
    public final TableLayout tableLayout;

    public PointAndTransactionDetailsBinding(Object bindingComponent, View root) {
        // The layout must hold each widget at its field's class, or the cast at lookup throws; the
        // toolbar container, typed as View, is the one field that accepts any class.
        super(bindingComponent, root);
        toolbarContainer = root.findViewById(R.id.toolbarContainer);
        progressBar = root.findViewById(R.id.progressBar);
        containerLayout = root.findViewById(R.id.containerLayout);
        title = root.findViewById(R.id.title);
        subHeading = root.findViewById(R.id.subHeading);
        errorTv = root.findViewById(R.id.errorTv);
        dataContainer = root.findViewById(R.id.dataContainer);
        amountLabel = root.findViewById(R.id.amountLabel);
        tableLayout = root.findViewById(R.id.tableLayout);
    }
}
