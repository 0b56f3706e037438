/*
 * Holds a member's profile, contact, address and bank details as strings, plus an offer status.
 * The fields are package-private except panNumber, which is public, so code in this package can
 * read or write them without the accessors. The getters and setters only return or assign a value.
 * address, lastName and status have a setter but no getter.
 */
package unnamed;

public class UserInfo {
    /**
     * Every field is null until it is set, and no setter checks, trims or formats its value.
     */
    String memberId, mobile, email, firstName, lastName, dob, gender, address, city, state, country, pincode, bankName, accountNumber, ifscCode, referralCode;
    /**
     * Public, so it can be read and written directly as well as through getPanNumber and
     * setPanNumber.
     */
    public String panNumber;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getDob() {
        return dob;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /** The offer status an offer search row carries (OfferSearch reuses this class as its offer row). */
    String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
