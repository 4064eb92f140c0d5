/*
 * Maps a ShareApp to the handler that performs its share.
 */
package unnamed;

public final class ShareHandlerFactory extends ShareActionHolder {

    public static ShareHandler forType(ShareApp shareApp) {
        IntentShareHandler shareAction = null;
        // Each call creates a new handler; apps without a case get the generic IntentShareHandler,
        // and a null ShareApp throws NullPointerException.
        switch (shareApp) {
            case LINE:
                shareAction = new LineShareAction();
                break;
            case MESSAGE:
                shareAction = new MessageShareAction();
                break;
            case FACEBOOK:
                shareAction = new FacebookShareAction();
                break;
            case FACEBOOK_MESSENGER:
                shareAction = new FacebookMessengerShareAction();
                break;
            default:
                shareAction = new IntentShareHandler();
                break;
        }
        return shareAction;
    }
}
