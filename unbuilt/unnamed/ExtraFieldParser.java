/*
 * Serves three jobs, chosen by kind at construction. For zip extra fields, invoke receives the
 * field's tag as the first argument and its data size as the second, and any tag it does not
 * handle is skipped without reading. Kind 0 parses the NTFS attribute block and kind 1 parses the
 * extended timestamp block, reading from the stored source and writing results into the TimeHolder
 * objects given to the constructor, so callers read results from those holders afterwards. Kind 2
 * instead forwards its captured state to ComposeUtil.bind, with a Composer as the first argument.
 */
package unnamed;

public final class ExtraFieldParser extends FunctionBase implements SuspendAction {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object source;

    public ExtraFieldParser(StateBinding stateBinding, ModifierBase modifierBase, RenderContext renderContext, SuspendAction suspendAction, int flags) {
        super(2);
        this.kind = 2;
        this.first = stateBinding;
        this.second = modifierBase;
        this.third = renderContext;
        this.source = suspendAction;
    }

    public ExtraFieldParser(ZipSource zipSource, TimeHolder firstHolder, TimeHolder secondHolder, TimeHolder thirdHolder) {
        super(2);
        this.kind = 1;
        this.source = zipSource;
        this.first = firstHolder;
        this.second = secondHolder;
        this.third = thirdHolder;
    }

    /**
     * Differs from the constructor above only in parameter order and kind: taking the source first
     * selects 1, taking a holder first selects 0.
     */
    public ExtraFieldParser(TimeHolder firstHolder, ZipSource zipSource, TimeHolder secondHolder, TimeHolder thirdHolder) {
        super(2);
        this.kind = 0;
        this.first = firstHolder;
        this.source = zipSource;
        this.second = secondHolder;
        this.third = thirdHolder;
    }

    @Override // unnamed.SuspendAction
    public final Object invoke(Object p1, Object p2) {
        int intValue;
        long longValue;
        boolean hasFirst;
        boolean hasSecond;
        boolean hasThird;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0:
                intValue = ((Number) p1).intValue();
                longValue = ((Number) p2).longValue();
                // Tags other than 1 return unit without reading anything from the source.
                if (intValue != 1) {
                    return unitValue;
                }
                TimeHolder timeHolder = (TimeHolder) this.first;
                // A non-null first holder means this tag has already been parsed, so a second
                // occurrence is reported as a repeat.
                if (timeHolder.value == null) {
                    // The block must be exactly 24 bytes, three 8-byte longs, which are stored in
                    // order into first, second and third.
                    if (longValue != 24) {
                        ZipErrors.fail("bad zip: NTFS extra attribute tag 0x0001 size != 24");
                        return null;
                    }
                    ZipSource zipSource = (ZipSource) this.source;
                    timeHolder.value = zipSource.readLong();
                    ((TimeHolder) this.second).value = zipSource.readLong();
                    ((TimeHolder) this.third).value = zipSource.readLong();
                    return unitValue;
                }
                ZipErrors.fail("bad zip: NTFS extra attribute tag 0x0001 repeated");
                return null;
            case 1:
                intValue = ((Number) p1).intValue();
                longValue = ((Number) p2).longValue();
                // Only tag 21589, which the error texts call the extended timestamp extra, is
                // parsed; other tags are left unread.
                if (intValue != 21589) {
                    return unitValue;
                }
                // At least the flag byte must be present before it can be read.
                if (longValue < 1) {
                    ZipErrors.fail("bad zip: extended timestamp extra too short");
                    return null;
                }
                ZipSource flagSource = (ZipSource) this.source;
                byte readByte = flagSource.readByte();
                // Bits 0, 1 and 2 of the flag byte mark which of the three timestamps follow, in
                // that order.
                if ((readByte & 1) == 1) {
                    hasFirst = true;
                } else {
                    hasFirst = false;
                }
                if ((readByte & 2) == 2) {
                    hasSecond = true;
                } else {
                    hasSecond = false;
                }
                if ((readByte & 4) == 4) {
                    hasThird = true;
                } else {
                    hasThird = false;
                }
                // One flag byte plus four bytes per present timestamp.
                long requiredSize = 1;
                if (hasFirst) {
                    requiredSize += 4;
                }
                if (hasSecond) {
                    requiredSize += 4;
                }
                if (hasThird) {
                    requiredSize += 4;
                }
                // Example: flag byte 5 sets bits 0 and 2, so requiredSize is 9 and any size of 9
                // or more passes; bytes beyond the required ones are not read.
                if (longValue < requiredSize) {
                    ZipErrors.fail("bad zip: extended timestamp extra too short");
                    return null;
                }
                // Each present timestamp is read as a 4-byte int and boxed; absent ones leave
                // their holders untouched.
                if (hasFirst) {
                    ((TimeHolder) this.first).value = Integer.valueOf(flagSource.readInt());
                }
                if (hasSecond) {
                    ((TimeHolder) this.second).value = Integer.valueOf(flagSource.readInt());
                }
                if (hasThird) {
                    ((TimeHolder) this.third).value = Integer.valueOf(flagSource.readInt());
                }
                return unitValue;
            default:
                ((Number) p2).intValue();
                // Here the changed flags are fixed at 1 rather than taken from the second
                // argument.
                ComposeUtil.bind((StateBinding) this.first, (ModifierBase) this.second, (RenderContext) this.third, (SuspendAction) this.source, (Composer) p1, ComposeStateFactory.updateChangedFlags(1));
                return unitValue;
        }
    }
}
