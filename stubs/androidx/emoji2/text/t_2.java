// Stand-in for emoji2's FontRequestEmojiCompatConfig metadata loader under its shrunk name: j is its lock, l its executor.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public class t_2 implements k_2 {
    public final Object j = new Object();
    public Executor l;

    @Override
    public void g(m_2 callback) {}
}
