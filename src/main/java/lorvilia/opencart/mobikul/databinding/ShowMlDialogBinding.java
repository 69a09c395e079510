/*
 * Holds the two text views of the show_ml_dialog layout. The constructor looks each one up by id
 * once. inflate builds the binding through DataBindingUtil, casting the given component to
 * DataBindingComponent.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import lorvilia.opencart.mobikul.R;

/** Binding of show_ml_dialog.xml. */
public class ShowMlDialogBinding extends HandBinding {
    public final TextView imageSearch;
    public final TextView textSearch;

    public ShowMlDialogBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        imageSearch = root.findViewById(R.id.image_search);
        textSearch = root.findViewById(R.id.text_search);
    }

    /**
     * The component must be a DataBindingComponent or null, or the cast throws; the inflated view
     * gets no parent.
     */
    public static ShowMlDialogBinding inflate(LayoutInflater inflater, Object component) {
        return DataBindingUtil.inflate(inflater, R.layout.show_ml_dialog, null, false, (DataBindingComponent) component);
    }
}
