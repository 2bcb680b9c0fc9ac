/*
 * A Function2 that stores a status, a state and a number, then passes them with the composer and
 * Integer change flags it receives to MainUiKt.messageDeliveryIcon.
 */
package unnamed;

import com.torvavia.finitechat.MainUiKt;

public final class MessageDeliveryIconFunction implements Function2 {
    public final String arg$status;
    public final long arg$state;
    public final int arg$number;

    public MessageDeliveryIconFunction(long state, String status, int number) {
        this.arg$status = status;
        this.arg$state = state;
        this.arg$number = number;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return MainUiKt.messageDeliveryIcon(this.arg$status, this.arg$state, this.arg$number, ((Composer)composer), ((int)(((Integer)changed))));
    }
}
