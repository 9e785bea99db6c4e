package studio.jalrodex.bbca;

/**
 * One row of the public ranking: position, coach nickname and points as the server sent them.
 */
public class rankingCoach {
    int lp;
    String nickname;
    /**
     * Kept as the text the server sent; never parsed.
     */
    String points;

    public rankingCoach(int lp, String nickname, String points) {
        this.lp = lp;
        this.nickname = nickname;
        this.points = points;
    }

    public int getLp() {
        return lp;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPoints() {
        return points;
    }
}
