package unnamed;

/**
 * The detail object of a recommend card and the goto info of a banner activity, as the server
 * config carries them.
 */
public class CardInfo {
}
