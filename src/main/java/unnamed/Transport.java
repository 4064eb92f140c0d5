/*
 * Connection contract: open check, event sending with a sync flag, disconnect and close.
 */
package unnamed;

public interface Transport {

    boolean isOpen();

    void sendEvent(NeloEvent event, boolean isSync) throws Exception;

    void disconnect();

    void close();
}
