/*
 * Gson's ObjectConstructor under the name TaskDispatcher implements: create makes one new
 * instance.
 */
package reflection;

import com.google.gson.internal.ObjectConstructor;

public interface InstanceFactory extends ObjectConstructor<Object> {
    Object create();

    @Override
    default Object construct() {
        return create();
    }
}
