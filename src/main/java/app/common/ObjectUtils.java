/*
 * Static helpers for equality, hashing and toString. Equality tolerates null through
 * Objects.equals, the hash is array-based, and the builder collects name=value pairs and joins
 * them behind the instance's simple class name.
 */
package app.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    /**
     * True when both are null or a.equals(b); a null first argument does not throw.
     */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * The order of values matters: hash(1, 2) is 31*(31*1+1)+2 = 994, while hash(2, 1) is
     * 31*(31*1+2)+1 = 1024.
     */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance);
    }

    /** Builds "SimpleName{key=value, key=value}". */
    public static final class ToStringHelper {
        private final Object instance;
        private final List<String> fields = new ArrayList<>();

        private ToStringHelper(Object instance) {
            this.instance = instance;
        }

        /**
         * Fields keep the order of the add calls, a null value prints as null, and this is
         * returned so calls can be chained.
         */
        public ToStringHelper add(String name, Object value) {
            fields.add(name + "=" + value);
            return this;
        }

        @Override
        public String toString() {
            // For example, add("a", 1).add("b", null) on a Foo gives Foo{a=1, b=null}; with no
            // fields added the result is Foo{}.
            return instance.getClass().getSimpleName() + "{" + String.join(", ", fields) + "}";
        }
    }
}
