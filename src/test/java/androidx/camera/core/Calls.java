/*
 * Checks that a callback forwards its arguments to exactly one member: it builds distinct values
 * for the member's parameters, runs the callback with them and compares the single recorded
 * invocation.
 */
package androidx.camera.core;

import static com.google.common.collect.Iterables.getOnlyElement;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.*;
import org.mockito.MockedStatic;

public final class Calls {
    /**
     * run(x) must make one call only, to member `name` of `on`, passing x in order: one fresh value per parameter
     * (distinct mocks, numbers, texts), after a mock receiver if the member is not static.
     */
    public static void calls(Consumer<Object[]> run, Class<?> on, String name) {
        // Takes the first public method with that name, inherited ones included, so overloads are
        // not told apart.
        Method m = Arrays.stream(on.getMethods()).filter(k -> k.getName().equals(name)).findFirst().get();
        boolean isStatic = Modifier.isStatic(m.getModifiers());
        // For an instance member x[0] is the mock receiver and the parameters follow; m(int,
        // String) gives [mock, 1, "s2"].
        List<Object> x = new ArrayList<>(isStatic ? List.of() : List.of(mock(on)));
        for (Class<?> t : m.getParameterTypes()) x.add(value(t, x.size()));
        try (MockedStatic<?> s = isStatic ? mockStatic(on) : null) {
            run.accept(x.toArray());
            // getOnlyElement fails on zero or several invocations; a static member is mocked only
            // for this block.
            var call = getOnlyElement(mockingDetails(isStatic ? on : x.get(0)).getInvocations());
            assertEquals(name, call.getMethod().getName());
            assertArrayEquals(x.subList(isStatic ? 0 : 1, x.size()).toArray(), call.getArguments());
        }
    }

    /** calls(x -> run(type, x), on, name) for each row (type, on, name) of rows. */
    public static void types(BiConsumer<Integer, Object[]> run, Object... rows) {
        // Rows come in threes: (0, N, "a", 1, N, "b") checks type 0 against N.a and type 1 against
        // N.b.
        for (int r = 0; r < rows.length; r += 3) {
            int type = (int) rows[r];
            calls(x -> run.accept(type, x), (Class<?>) rows[r + 1], (String) rows[r + 2]);
        }
    }

    static Object value(Class<?> t, int i) {
        if (t == int.class) return i;
        if (t == long.class) return (long) i;
        if (t == boolean.class) return true;
        return t == String.class ? "s" + i : t == int[].class ? new int[i] : mock(t);
    }
}
