// Stand-in for emoji2's EmojiCompatInitializer loader under a shrunk name: holds the context to load emoji with.
package loader;

import android.content.Context;

public class EmojiLoader {
    public final Context context;

    public EmojiLoader(Context context) {
        this.context = context;
    }
}
