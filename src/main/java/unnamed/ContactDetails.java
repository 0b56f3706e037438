package unnamed;

/**
 * A withdrawal contact shown by WithdrawAdapter: the email as the title, the phone value after
 * the amount label.
 */
public class ContactDetails {
    private final String email;
    private final String phone;

    public ContactDetails(String email, String phone) {
        this.email = email;
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
