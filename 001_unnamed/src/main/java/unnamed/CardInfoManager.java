package unnamed;

/**
 * The "mine" page's cloud card (grade, storage, device count). Its values live in the
 * "mine_card_info" preferences (see SpUtil), which logout empties; nothing more is held here.
 */
public final class CardInfoManager {
    private static final CardInfoManager INSTANCE = new CardInfoManager();

    private CardInfoManager() {
    }

    public static CardInfoManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        FilesLogger.i("CardInfoManager", "card info cleared");
    }
}
