package unnamed;

/** Told when the connection to the search index service is made or lost (ConnectionCallback). */
public interface IndexListener {
    void onConnect();

    void onDisconnect();
}
