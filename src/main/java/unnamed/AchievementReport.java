/*
 * Has no setters or constructor arguments, so only a reflective JSON reader such as Gson can fill
 * it from keys matching the field names. Every figure stays text, and a key missing from the reply
 * leaves its getter returning null.
 */
package unnamed;

/** One month's achievement figures, as the "achive" reply's JSON names them. */
public class AchievementReport {
    private String selfEarnings;
    private String selfJoins;
    private String teamEarnings;
    private String teamJoins;
    private String totalEarnings;
    private String totalJoins;
    private String rank;

    public String getSelfEarnings() {
        return selfEarnings;
    }

    public String getSelfJoins() {
        return selfJoins;
    }

    public String getTeamEarnings() {
        return teamEarnings;
    }

    public String getTeamJoins() {
        return teamJoins;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public String getTotalJoins() {
        return totalJoins;
    }

    public String getRank() {
        return rank;
    }
}
