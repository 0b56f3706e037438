package unnamed;

/**
 * One member row of NewNetwork's list. The names are generic: NewNetwork puts the member's name in
 * userId, the refer id in email, the sponsor id in phone, "joins\nearnings" in country, the
 * challenge status in city, the mobile in dob, the app status in points, the pro status in status,
 * the joining date in nickname and the country name in level.
 */
public class PlayerProfile {
    public String userId = "", email = "", phone = "", country = "", city = "", dob = "", nickname = "";
    String points = "", status = "", rank = "", level = "";

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
