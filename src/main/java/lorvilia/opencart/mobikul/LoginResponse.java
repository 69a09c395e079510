package lorvilia.opencart.mobikul;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;

/** The answer of a login: the session token, its language, and the customer signed in on it (0 for a guest). */
public class LoginResponse extends BaseModel {
    private String token;
    private String language;
    private Integer customerId;
    private String customerKey;
    private String firstname;
    private String lastname;
    private String email;

    public String getToken() {
        return token;
    }

    public String getLanguage() {
        return language;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }
}
