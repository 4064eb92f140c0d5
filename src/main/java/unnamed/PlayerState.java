/*
 * States that a BasePlayer reports to its listener through setState, from NONE through to CLOSED
 * or ERROR.
 */
package unnamed;

/**
 * 플레이어의 상태에 대해 열거합니다.
 */
public enum PlayerState {
    NONE,
    INIT,
    OPENING,
    OPENED,
    STARTING,
    STARTED,
    SEEKING,
    PAUSING,
    PAUSED,
    END,
    STOPPING,
    STOPPED,
    CLOSED,
    ERROR
}
