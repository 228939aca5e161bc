/*
 * Consumer of ProcessingNode.InputPacket values that forwards each packet, with the stored node,
 * to ProcessingNode.b when the type is 0 and to ProcessingNode.d for every other type.
 */
package androidx.camera.core.imagecapture;

import androidx.core.util.Consumer;

public final class g_2 implements Consumer {
    public final int type;
    public final ProcessingNode processingNode;

    public g_2(final ProcessingNode processingNode, final int type) {
        this.type = type;
        this.processingNode = processingNode;
    }

    @Override
    public final void accept(final Object t) {
        switch (this.type) {
            default: {
                ProcessingNode.d(this.processingNode, (ProcessingNode.InputPacket) t);
                break;
            }
            case 0: {
                ProcessingNode.b(this.processingNode, (ProcessingNode.InputPacket) t);
                break;
            }
        }
    }
}
