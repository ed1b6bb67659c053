/*
 * Consumer that hands a value to a device list controller: type 0 stores it as the name filter,
 * and any other type passes it to setItems.
 */
package app.devices2;

import java.util.List;
import java.util.function.Consumer;

final public class TargetConsumer implements Consumer{
    public final int type ;
    public final DeviceAdapter target;

    public TargetConsumer(DeviceAdapter target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void accept(Object t) {
        switch (type)
        {
            case 0:
                // The argument must be a String for type 0 and a List otherwise, or the cast
                // throws ClassCastException.
                target.filterName = (String) t;
                break;
            default:
                target.setItems((List) t);
                break;
        }
    }
}
