/*
 * Holds one member's fields as strings filled through setters; the first seven are public and read
 * directly, and the last four sit behind getters.
 */
package unnamed;

/**
 * One member row of NewNetwork's list; joinsAndEarnings holds "joins\nearnings".
 */
public class PlayerProfile {
    /**
     * Every field starts as the empty string, so a row whose setter was never called shows blank
     * rather than null.
     */
    public String userName = "", referId = "", sponsorId = "", joinsAndEarnings = "", challengeStatus = "",
            mobile = "", joiningDate = "";
    /**
     * These are package-private, so code outside this package reaches them only through the
     * getters below.
     */
    String appStatus = "", proStatus = "", rank = "", countryName = "";

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    /**
     * Both counts share one string split by a newline, so 3 joins and 120 earnings are set as
     * "3\n120".
     */
    public void setJoinsAndEarnings(String joinsAndEarnings) {
        this.joinsAndEarnings = joinsAndEarnings;
    }

    public void setChallengeStatus(String challengeStatus) {
        this.challengeStatus = challengeStatus;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setJoiningDate(String joiningDate) {
        this.joiningDate = joiningDate;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getProStatus() {
        return proStatus;
    }

    public void setProStatus(String proStatus) {
        this.proStatus = proStatus;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
