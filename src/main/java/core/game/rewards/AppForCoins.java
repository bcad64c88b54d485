/*
 * Immutable value: all four fields are final and set once by the constructor, in the order
 * packageId, reward, title, body; no argument is checked.
 */
package core.game.rewards;

/**
 * One entry of the apps-for-coins list: an app to install and the coins it pays, with its
 * localized title and body.
 */
public class AppForCoins {

    public final String packageId;
    public final int reward;
    public final String title;
    public final String body;

    public AppForCoins(String packageId, int reward, String title, String body) {
        this.packageId = packageId;
        this.reward = reward;
        this.title = title;
        this.body = body;
    }
}
