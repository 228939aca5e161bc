// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Resolver under its shrunk name: attaches a completer.
package concurrent;

public interface Resolver {
    Object attachCompleter(Completer completer);
}
