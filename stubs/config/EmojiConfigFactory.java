// Stand-in for emoji2's DefaultEmojiCompatConfig under a shrunk name: a config when an emoji font provider is installed.
package config;

import android.content.Context;
import android.content.Intent;

import androidx.emoji2.text.g_2;
import androidx.emoji2.text.t_2;

/**
 * Any provider passes; emoji2 also requires a system-app provider.
 */
public final class EmojiConfigFactory {
    private EmojiConfigFactory() {}

    /** Null when the PackageManager knows no content provider for the emoji font action. */
    public static g_2 create(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        if (context.getPackageManager().queryIntentContentProviders(intent, 0).isEmpty()) {
            return null;
        }
        return new g_2(new t_2());
    }
}
