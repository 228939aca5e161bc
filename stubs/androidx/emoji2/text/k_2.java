// Stand-in for emoji2's EmojiCompat.MetadataRepoLoader under its shrunk name: g starts loading the emoji metadata.
package androidx.emoji2.text;

public interface k_2 {
    void g(m_2 callback);
}
