/*
 * Controls the one-time init log: NONE skips it, SEND_SESSION_WITH_SAVE adds SessionSaved=true.
 */
package unnamed;

public enum SendInitLogMode
{
    NONE, 
    SEND_SESSION_WITHOUT_SAVE, 
    SEND_SESSION_WITH_SAVE
}
