package lorvilia.opencart.mobikul.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lorvilia.opencart.mobikul.handler.CreateAccountFormHelper;
import lorvilia.opencart.mobikul.presenter.RegisterPresenter;
import lorvilia.opencart.mobikul.R;

/** Hand-written binding of res/layout/activity_create_account.xml (the data-binding compiler is not served). The presenter variable hooks the register button; the form helper is kept for the presenter. */
public class CreateAccountBinding extends ViewDataBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final ProgressBar progress;
    @NonNull public final View mainContainer;
    @NonNull public final ImageView profileImage;
    @NonNull public final EditText firstName;
    @NonNull public final EditText lastName;
    @NonNull public final EditText email;
    @NonNull public final EditText telephone;
    @NonNull public final EditText password;
    @NonNull public final EditText confirmPassword;
    @NonNull public final EditText address1;
    @NonNull public final EditText city;
    @NonNull public final EditText postcode;
    @NonNull public final Spinner countrySpinner;
    @NonNull public final Spinner zoneSpinner;
    @NonNull public final RadioGroup isSubscribed;
    @NonNull public final RadioGroup groupId;
    @NonNull public final CheckBox becomeSeller;
    @NonNull public final EditText storeName;
    @NonNull public final CheckBox tAndC;
    @NonNull public final Button registerButton;

    public CreateAccountBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.progress = root.findViewById(R.id.progress);
        this.mainContainer = root.findViewById(R.id.mainContainer);
        this.profileImage = root.findViewById(R.id.profileImage);
        this.firstName = root.findViewById(R.id.firstName);
        this.lastName = root.findViewById(R.id.lastName);
        this.email = root.findViewById(R.id.email);
        this.telephone = root.findViewById(R.id.telephone);
        this.password = root.findViewById(R.id.password);
        this.confirmPassword = root.findViewById(R.id.confirmPassword);
        this.address1 = root.findViewById(R.id.address1);
        this.city = root.findViewById(R.id.city);
        this.postcode = root.findViewById(R.id.postcode);
        this.countrySpinner = root.findViewById(R.id.countrySpinner);
        this.zoneSpinner = root.findViewById(R.id.zoneSpinner);
        this.isSubscribed = root.findViewById(R.id.isSubscribed);
        this.groupId = root.findViewById(R.id.groupId);
        this.becomeSeller = root.findViewById(R.id.becomeSeller);
        this.storeName = root.findViewById(R.id.storeName);
        this.tAndC = root.findViewById(R.id.tAndC);
        this.registerButton = root.findViewById(R.id.registerButton);
        setRootTag(root);
    }

    @Nullable private CreateAccountFormHelper mFormHelper;
    @Nullable private RegisterPresenter mPresenter;

    public void setFormHelper(@Nullable CreateAccountFormHelper formHelper) {
        mFormHelper = formHelper;
    }

    @Nullable
    public CreateAccountFormHelper getFormHelper() {
        return mFormHelper;
    }

    /** The register button calls the presenter's onClickRegister. */
    public void setPresenter(@Nullable RegisterPresenter presenter) {
        mPresenter = presenter;
        registerButton.setOnClickListener(presenter == null ? null : presenter::onClickRegister);
    }

    @Nullable
    public RegisterPresenter getPresenter() {
        return mPresenter;
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }

    @NonNull
    public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_create_account, root, attachToRoot);
    }

    @NonNull
    public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_create_account, null, false);
    }

    @NonNull
    public static CreateAccountBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
