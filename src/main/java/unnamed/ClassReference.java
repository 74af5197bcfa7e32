/*
 * Wraps a Java Class and works out a short display name for it. Equality and hashing go through
 * SharedUtils.boxedClass rather than the raw class. A static table links the 23 interfaces
 * Function0 through Function22 to the indexes 0 through 22, in order.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ClassReference implements ClassContainer {
    // Maps each function interface to its arity
    public static final Map FUNCTION_CLASSES;
    public final Class jClass;

    static {
        // The list order sets each interface's index, so Function0 maps to 0 and Function22 maps
        // to 22.
        List<Class> functionClasses = Arrays.asList(new Class[]{Function0.class, Function1.class, Function2.class,
                Function3.class, Function4.class, Function5.class, Function6.class, Function7.class, Function8.class,
                Function9.class, Function10.class, Function11.class, Function12.class, Function13.class,
                Function14.class, Function15.class, Function16.class, Function17.class, Function18.class,
                Function19.class, Function20.class, Function21.class, Function22.class});
        ArrayList<Pair> pairs = new ArrayList<>(functionClasses.size());
        Iterator<Class> iterator = functionClasses.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Class functionClass = iterator.next();
            int next = index + 1;
            // The index check trips only if the int counter wraps past Integer.MAX_VALUE, which 23
            // entries cannot reach.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            pairs.add(new Pair(functionClass, Integer.valueOf(index)));
            index = next;
        }
        int size = pairs.size();
        Map map;
        // Zero or one pair gets a compact map, and larger counts get a LinkedHashMap that keeps
        // insertion order.
        if (size == 0) {
            map = EmptyMap.INSTANCE;
        } else if (size == 1) {
            Pair pair = pairs.get(0);
            map = Collections.singletonMap(pair.first, pair.second);
        } else {
            // The capacity keeps the map under a 0.75 load factor. For 23 pairs it is 23 / 0.75 +
            // 1 = 31.67, truncated to 31.
            int capacity = size < 3 ? size + 1 : size < 1073741824 ? (int) (size / 0.75F + 1.0F) : Integer.MAX_VALUE;
            map = new LinkedHashMap<>(capacity);
            for (Pair pair : pairs) {
                map.put(pair.first, pair.second);
            }
        }
        FUNCTION_CLASSES = map;
    }

    public ClassReference(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    /**
     * Anonymous classes yield null. Local classes lose the enclosing method or constructor prefix.
     * Arrays become a mapped primitive name plus "Array", or just "Array". Any other class uses
     * StatusReporter.kotlinSimpleName when that returns a name, and the plain simple name
     * otherwise.
     */
    public final String computeSimpleName() {
        Class cls = this.jClass;
        if (cls.isAnonymousClass()) {
            return null;
        }
        if (cls.isLocalClass()) {
            String simpleName = cls.getSimpleName();
            Method enclosingMethod = cls.getEnclosingMethod();
            if (enclosingMethod != null) {
                return StringHelpers.substringAfter(simpleName, enclosingMethod.getName() + "$");
            }
            Constructor enclosingConstructor = cls.getEnclosingConstructor();
            if (enclosingConstructor != null) {
                return StringHelpers.substringAfter(simpleName, enclosingConstructor.getName() + "$");
            }
            // A local class with no enclosing method or constructor keeps whatever follows its
            // first '$', or the whole simple name if there is no '$'.
            int dollarIndex = simpleName.indexOf('$');
            if (dollarIndex == -1) {
                return simpleName;
            }
            return simpleName.substring(dollarIndex + 1);
        } else if (cls.isArray()) {
            Class componentType = cls.getComponentType();
            // Arrays of object types, and primitives that kotlinSimpleName does not map, all fall
            // through to the plain name "Array".
            if (componentType.isPrimitive()) {
                String componentName = StatusReporter.kotlinSimpleName(componentType.getName());
                if (componentName != null) {
                    return componentName.concat("Array");
                }
            }
            return "Array";
        } else {
            String kotlinName = StatusReporter.kotlinSimpleName(cls.getName());
            return kotlinName == null ? cls.getSimpleName() : kotlinName;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Two references are equal when their boxedClass results are equal, so hashCode uses the
        // same value to stay consistent with equals.
        return (obj instanceof ClassReference) && SharedUtils.boxedClass(this).equals(SharedUtils.boxedClass((ClassReference) obj));
    }

    @Override
    public final int hashCode() {
        return SharedUtils.boxedClass(this).hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.jClass.toString());
        sb.append(" (Kotlin reflection is not available)");
        return sb.toString();
    }
}
