package unnamed;

import android.content.Context;
import android.view.View;

public final class TooltipSettings {

    /**
     * Must be set before countUsage reads storage or a TooltipWriter runs.
     */
    static Context context;

    private static TooltipSettings instance = new TooltipSettings();

    public static void setContext(Context context) {
        TooltipSettings.context = context;
    }

    public static TooltipSettings getInstance() {
        return instance;
    }

    private TooltipSettings() {
    }

    /**
     * 롱 프레스 촬영 소개 툴팁 노출 여부
     */
    Boolean cameraTakeVideoLongPressTip;

    /**
     * 툴팁 노출 여부를 저장하고, 끄는 경우 툴팁 뷰를 숨깁니다.
     */
    public final void setLongPressTooltip(Boolean longTouchShutter) {
        // Pass a non-null value: it is unboxed below and in TooltipWriter.
        this.cameraTakeVideoLongPressTip = longTouchShutter;

        BackgroundExecutor.execute(new TooltipWriter(this));

        // The view is only hidden here. Turning the tip back on does not show it again.
        if (tooltipView != null && !longTouchShutter) {
            tooltipView.setVisibility(View.GONE);
        }
    }

    View tooltipView;

    /**
     * This count is not stored, so it restarts with each process. It starts at 1 and is
     * incremented first, so the third call reaches 4 and turns the tip off.
     */
    int usageCount = 1;

    /**
     * 사용 횟수를 세고, 일정 횟수를 넘으면 롱프레스 안내 툴팁을 끕니다.
     */
    public final void countUsage() {
        this.usageCount++;
        if (this.usageCount > 3) {
            // 아직 읽지 않았다면 저장된 값을 읽어 옵니다
            if (cameraTakeVideoLongPressTip == null) {
                cameraTakeVideoLongPressTip = context
                        .getSharedPreferences("preference_tooltip", Context.MODE_PRIVATE)
                        .getBoolean("cameraTakeVideoLongPress", true)
                ;
            }
            // 아직 노출 중이면 끕니다
            if (cameraTakeVideoLongPressTip) {
                setLongPressTooltip(false);
            }
        }
    }
}
