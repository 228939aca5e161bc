// Stand-in for emoji2's EmojiCompat load callback under a shrunk name: told when loading fails.
package callback;

public interface LoadCallback {
    void onFailed(Throwable throwable);
}
