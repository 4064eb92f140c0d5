package unnamed;

public interface StatusCheck {

    /** 현재 Active상태인지 아닌지 여부를 확인 한다. */
    boolean isActive();

    boolean isReady();
}
