/*
 * Gson's UnsafeAllocator: makes an instance of a class without calling a constructor.
 */
package reflection;

import com.google.gson.internal.UnsafeAllocator;

public final class InstanceAllocator {
    public static final InstanceAllocator DEFAULT = new InstanceAllocator();

    private InstanceAllocator() {
    }

    public Object allocate(Class<?> type) throws Exception {
        return UnsafeAllocator.INSTANCE.newInstance(type);
    }
}
