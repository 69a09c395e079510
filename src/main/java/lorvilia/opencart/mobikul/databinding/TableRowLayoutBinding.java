/*
 * Binds the three cells of one table_row_layout row. The constructor resolves each cell by id
 * under the root, and inflate creates a row with no parent through DataBindingUtil and the default
 * binding component.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import lorvilia.opencart.mobikul.R;

/** Binding of table_row_layout.xml. */
public class TableRowLayoutBinding extends HandBinding {
    public final TextView tableData1;
    public final TextView tableData2;
    public final TextView tableData3;

    /**
     * A cell id that is not under root leaves its field null, because findViewById returns null
     * for it.
     */
    public TableRowLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        tableData1 = root.findViewById(R.id.tableData1);
        tableData2 = root.findViewById(R.id.tableData2);
        tableData3 = root.findViewById(R.id.tableData3);
    }

    public static TableRowLayoutBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.table_row_layout, null, false);
    }
}
