package unnamed;

public final class OffsetSupplier extends LambdaBase implements Supplier0 {
    public final int kind;
    public final PositionedNode owner;

    public OffsetSupplier(PositionedNode owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        PositionedNode owner = this.owner;
        // The kind selects the behaviour: 0 yields a position, 1 the stored offset, anything else
        // refreshes the owner.
        switch(this.kind) {
            case 0: {
                // Fallback when no coordinates are present.
                long position = 9205357640488583168L;
                Coordinates coordinates = (Coordinates) owner.coordinatesState.getValue();
                if(coordinates != null) {
                    // Maps the local origin through the current coordinates; the fallback stays
                    // when the state holds none.
                    position = coordinates.positionOf(0L);
                }
                return new OffsetBox(position);
            }
            case 1: {
                return new OffsetBox(owner.offset);
            }
        }
        // Every kind other than 0 and 1 lands here and returns the unit result.
        owner.refresh();
        return UnitResult.INSTANCE;
    }
}
