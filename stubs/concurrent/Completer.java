// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer under its shrunk name: settles a future.
package concurrent;

public final class Completer {}
