/*
 * Base of the bindings here. It registers the root tag so that DataBindingUtil can find the
 * binding from its root view, and it turns off every generated-binding hook.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/** Base of the hand-written bindings, since the data-binding compiler is not served. */
public abstract class HandBinding extends ViewDataBinding {
    public HandBinding(Object bindingComponent, View root) {
        // Zero tracked local fields, matching an onFieldChange that never reacts.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
