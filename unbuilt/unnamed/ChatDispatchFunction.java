/*
 * A Function2 that routes a composer and change flags to one of four UI functions, chosen by
 * arg$number, and always passes arg$status along.
 */
package unnamed;

import com.torvavia.finitechat.CallActivityKt;
import com.torvavia.finitechat.MainUiKt;

public final class ChatDispatchFunction implements Function2 {
    public final int arg$number;
    public final int arg$status;

    public ChatDispatchFunction(int status, int number) {
        this.arg$number = number;
        this.arg$status = status;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int changed;
        Composer composer = (Composer)composerArg;
        // The second argument must be an Integer; a null fails when unboxed.
        Integer boxed = (Integer)changedArg;
        // Only 0, 1 and 2 pick fixed targets; any other value, negative included, falls through to
        // renderConversationPaneHeader.
        switch(arg$number) {
            case 0: {
                changed = boxed;
                return CallActivityKt.participantCountText(arg$status, composer, changed);
            }
            case 1: {
                changed = boxed.intValue();
                return MainUiKt.splashStateContent$lambda$16(arg$status, composer, changed);
            }
            case 2: {
                changed = boxed.intValue();
                return MainUiKt.conversationPaneSection$lambda$87(arg$status, composer, changed);
            }
            default: {
                changed = boxed.intValue();
                return MainUiKt.renderConversationPaneHeader(arg$status, composer, changed);
            }
        }
    }
}
