// Stand-in for androidx.core.util.Consumer under its shrunk name: takes one value.
package util;

public interface Consumer<T> {
    void accept(T t);
}
