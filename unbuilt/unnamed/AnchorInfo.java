/*
 * Holds a text direction, an offset and a selectable id as one value. equals and hashCode both use
 * exactly these three fields, so equal anchors hash alike and can serve as map keys.
 */
package unnamed;

public final class AnchorInfo {
    public final TextDirection direction;
    public final int offset;
    public final long selectableId;

    public AnchorInfo(TextDirection direction, int offset, long selectableId) {
        this.direction = direction;
        this.offset = offset;
        this.selectableId = selectableId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnchorInfo)) {
            return false;
        }
        AnchorInfo anchorInfo = (AnchorInfo) obj;
        // Direction is compared by identity, so two anchors match only when they hold the same
        // direction instance.
        if (this.direction != anchorInfo.direction) {
            return false;
        }
        if (this.offset != anchorInfo.offset) {
            return false;
        }
        return this.selectableId == anchorInfo.selectableId;
    }

    @Override
    public final int hashCode() {
        // Mixes the offset with the direction's hash and then adds the id's hash; each input is a
        // field that equals also compares.
        return Long.hashCode(this.selectableId) + Hashing.mix(this.offset, this.direction.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "AnchorInfo(direction=" + this.direction + ", offset=" + this.offset + ", selectableId=" + this.selectableId + ')';
    }
}
