/*
 * Holds the order-placed screen's toolbar layout, heading and message texts, and continue button,
 * found once by id; no click listener is set here.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_order_placed.xml. */
public class OrderPlacedBinding extends HandBinding {
    public final View toolbarLayout;
    public final TextView heading;
    public final TextView msg;
    public final Button continueButton;

    public OrderPlacedBinding(Object bindingComponent, View root) {
        // The toolbar layout is a plain View field, so its cast never fails.
        super(bindingComponent, root);
        toolbarLayout = root.findViewById(R.id.toolbarLayout);
        heading = root.findViewById(R.id.heading);
        msg = root.findViewById(R.id.msg);
        continueButton = root.findViewById(R.id.continueButton);
    }
}
