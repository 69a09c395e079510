package androidx.databinding;

import android.view.View;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Written by hand in place of the class the data-binding compiler generates: DataBindingUtil creates it and asks it
 * for the binding of a layout. The binding of layout some_layout is
 * lorvilia.opencart.mobikul.databinding.SomeLayoutBinding, or the class that the layout names (CLASS_NAMES), whose
 * (Object, View) constructor binds the inflated view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String BINDING_PACKAGE = "lorvilia.opencart.mobikul.databinding.";
    /** Layouts whose binding class has a name of its own (a layout's data class attribute). */
    private static final Map<String, String> CLASS_NAMES = new HashMap<>();

    static {
        CLASS_NAMES.put("activity_addr_book", "AddrBookBinding");
        CLASS_NAMES.put("activity_brower_by_brands", "BrowseByBrandsBinding");
        CLASS_NAMES.put("activity_checkout2", "ActivityCheckoutBinding");
        CLASS_NAMES.put("activity_cmspage", "CmsPageBinding");
        CLASS_NAMES.put("activity_create_account", "CreateAccountBinding");
        CLASS_NAMES.put("activity_dash_board_new", "DashBoardBinding");
        CLASS_NAMES.put("activity_my_wishlist", "WishlistBinding");
        CLASS_NAMES.put("activity_order_placed", "OrderPlacedBinding");
        CLASS_NAMES.put("activity_return_order_request", "ReturnOrderRequestBinding");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String layout = view.getResources().getResourceEntryName(layoutId);
        StringBuilder name = new StringBuilder(BINDING_PACKAGE);
        if (CLASS_NAMES.containsKey(layout)) {
            name.append(CLASS_NAMES.get(layout));
        } else {
            for (String part : layout.split("_")) {
                if (!part.isEmpty()) {
                    name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                }
            }
            name.append("Binding");
        }
        try {
            return (ViewDataBinding) Class.forName(name.toString())
                    .getConstructor(Object.class, View.class)
                    .newInstance(component, view);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot bind layout to " + name, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
