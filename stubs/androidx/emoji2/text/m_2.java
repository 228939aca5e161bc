// Stand-in for emoji2's metadata loader callback under its shrunk name: holds the load callback and its executor.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import callback.LoadCallback;

public class m_2 {
    public final LoadCallback callback;
    public final ThreadPoolExecutor executor;

    public m_2(LoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
