/*
 * A ByteString backed directly by a caller's byte array, starting at offset zero and spanning the
 * whole array. Reads index straight into the array, and equals compares byte by byte after cheap
 * size and cached-hash checks. The array is stored, not copied, so later writes to it show
 * through.
 */
package unnamed;

import java.util.Iterator;

public class ByteArrayView extends ByteString {
    public final byte[] bytes;

    public ByteArrayView(byte[] bytes) {
        this.hash = 0;
        // Throws NullPointerException for a null array before any field holds it.
        bytes.getClass();
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int i) {
        return this.bytes[i];
    }

    public int offset() {
        return 0;
    }

    @Override
    public void copyTo(byte[] target, int length) {
        System.arraycopy(this.bytes, 0, target, 0, length);
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean matches;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString) || size() != ((ByteString) obj).size()) {
            return false;
        }
        if (size() == 0) {
            return true;
        }
        // Any other ByteString kind is asked to compare itself against this one, so its own equals
        // decides.
        if (!(obj instanceof ByteArrayView)) {
            return obj.equals(this);
        }
        ByteArrayView byteArrayView = (ByteArrayView) obj;
        int hash = this.hash;
        int otherHash = byteArrayView.hash;
        // A zero hash is treated as unknown and forces the byte comparison; two nonzero but
        // different hashes prove inequality without reading any bytes.
        if (hash == 0 || otherHash == 0 || hash == otherHash) {
            int size = size();
            if (size > byteArrayView.size()) {
                throw new IllegalArgumentException("Length too large: " + size + size());
            } else if (size > byteArrayView.size()) {
                throw new IllegalArgumentException(Util.builderOf(size, "Ran off end of other: 0, ", ", ").append(byteArrayView.size()).toString());
            } else {
                byte[] otherBytes = byteArrayView.bytes;
                // Both sides start at their offset(), zero here, and the loop stops at the first
                // differing byte; e.g. {1,2,3} against {1,2,4} fails at index 2.
                int end = offset() + size;
                int thisIndex = offset();
                int otherIndex = byteArrayView.offset();
                while (true) {
                    matches = true;
                    if (thisIndex >= end) {
                        break;
                    } else if (this.bytes[thisIndex] != otherBytes[otherIndex]) {
                        matches = false;
                        break;
                    } else {
                        thisIndex++;
                        otherIndex++;
                    }
                }
                return matches;
            }
        } else {
            return false;
        }
    }

    public byte getByte(int i) {
        return this.bytes[i];
    }

    @Override
    public final Iterator iterator() {
        return new ByteStringIterator(this);
    }
}
