/*
 * Holds the registration form's views: personal and address fields, country and zone spinners,
 * subscription and group radio groups, the seller option with its store name, the terms check box
 * and the register button. Its two collaborators are handled differently. The form helper is only
 * stored for getFormHelper, while setPresenter also wires the register button's click to the
 * presenter.
 */
package lorvilia.opencart.mobikul.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.appcompat.widget.Toolbar;
import lorvilia.opencart.mobikul.handler.CreateAccountFormHelper;
import lorvilia.opencart.mobikul.presenter.RegisterPresenter;
import lorvilia.opencart.mobikul.R;

/** Binding of activity_create_account.xml; the presenter hooks the register button, the form helper is kept. */
public class CreateAccountBinding extends HandBinding {
    public final Toolbar toolbar;
    public final ProgressBar progress;
    public final View mainContainer;
    public final ImageView profileImage;
    public final EditText firstName;
    public final EditText lastName;
    public final EditText email;
    public final EditText telephone;
    public final EditText password;
    public final EditText confirmPassword;
    public final EditText address1;
    public final EditText city;
    public final EditText postcode;
    public final Spinner countrySpinner;
    public final Spinner zoneSpinner;
    public final RadioGroup isSubscribed;
    public final RadioGroup groupId;
    public final CheckBox becomeSeller;
    public final EditText storeName;
    public final CheckBox tAndC;
    public final Button registerButton;
    private CreateAccountFormHelper mFormHelper;
    private RegisterPresenter mPresenter;

    public CreateAccountBinding(Object bindingComponent, View root) {
        // Every view is looked up once here, and the fields are final. Each result is cast to its
        // field's class, so a layout view of another class fails construction with
        // ClassCastException, and a missing id leaves the field null.
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        progress = root.findViewById(R.id.progress);
        mainContainer = root.findViewById(R.id.mainContainer);
        profileImage = root.findViewById(R.id.profileImage);
        firstName = root.findViewById(R.id.firstName);
        lastName = root.findViewById(R.id.lastName);
        email = root.findViewById(R.id.email);
        telephone = root.findViewById(R.id.telephone);
        password = root.findViewById(R.id.password);
        confirmPassword = root.findViewById(R.id.confirmPassword);
        address1 = root.findViewById(R.id.address1);
        city = root.findViewById(R.id.city);
        postcode = root.findViewById(R.id.postcode);
        countrySpinner = root.findViewById(R.id.countrySpinner);
        zoneSpinner = root.findViewById(R.id.zoneSpinner);
        isSubscribed = root.findViewById(R.id.isSubscribed);
        groupId = root.findViewById(R.id.groupId);
        becomeSeller = root.findViewById(R.id.becomeSeller);
        storeName = root.findViewById(R.id.storeName);
        tAndC = root.findViewById(R.id.tAndC);
        registerButton = root.findViewById(R.id.registerButton);
    }

    /**
     * Only stores the helper; no view reacts to it, and a later call just replaces it.
     */
    public void setFormHelper(CreateAccountFormHelper formHelper) { mFormHelper = formHelper; }
    public CreateAccountFormHelper getFormHelper() { return mFormHelper; }

    /** The register button calls the presenter's onClickRegister. */
    public void setPresenter(RegisterPresenter presenter) {
        mPresenter = presenter;
        // The method reference is bound to this presenter, so a null one becomes a null listener,
        // which removes the click handling instead of throwing; a later call replaces the
        // listener.
        registerButton.setOnClickListener(presenter == null ? null : presenter::onClickRegister);
    }

    public RegisterPresenter getPresenter() { return mPresenter; }
}
