/*
 * Holds a configuration made of single style parts (font, frame, border, sizing, shading, style),
 * two shared references (layout and header) and several Vectors of parts that exist only on
 * request. A getX(true) accessor creates a missing Vector, while getX(false) only reports it and
 * may return null. The copy constructor and toString read with false, so they never add empty
 * Vectors to the object they read. clone runs the copy constructor, which copies nearly every part
 * deeply, and turns its ConfigException into CloneNotSupportedException.
 */
package unnamed;

import java.io.Serializable;
import java.net.URL;
import java.util.Vector;

public final class ConfigMessage implements Serializable, Cloneable {

    /**
     * Each Vector field stays null until its getter is called with true or the copy constructor
     * fills it from a source that has one.
     */
    public Vector segments;
    public Vector extensions;
    public Vector groups;
    public LayoutEntry layout;
    public FontFamilySpec fontFamily;
    public FontOptions fontOptions;
    public FrameSpec frame;
    public BorderSpec border;

    public ConfigSegment header;
    public UrlSpec sizing;
    public ShadingSpec shading;
    public Vector units;
    public Vector entries;
    public Vector rules;
    public StyleSpec style;
    public Vector options;

    /**
     * Concatenates each element's string form with no separator; e.g. elements "a" and 7 give
     * "a7", a null element adds "null", and an empty Vector gives an empty result. Callers check
     * for a null Vector first.
     */
    public static String join(Vector vector) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < vector.size(); i++) {
            builder.append(vector.elementAt(i));
        }
        return builder.toString();
    }

    /**
     * With z true a missing list is created and kept; with z false nothing is created and null
     * comes back when no list exists. The other Vector getters follow the same rule.
     */
    public final Vector getOptions(boolean z) {
        if (this.options == null && z) {
            this.options = new Vector();
        }
        return this.options;
    }

    public final Vector getRules(boolean z) {
        if (this.rules == null && z) {
            this.rules = new Vector();
        }
        return this.rules;
    }


    @Override
    public final Object clone() throws CloneNotSupportedException {
        try {
            // Lets the catch below compile.
            if (false) {
                throw (ConfigException) null;
            }
            return new ConfigMessage(this);
        } catch (ConfigException error) {
            throw new CloneNotSupportedException();
        }
    }

    public final Vector getEntries(boolean z) {
        if (this.entries == null && z) {
            this.entries = new Vector();
        }
        return this.entries;
    }

    public final Vector getExtensions(boolean z) {
        if (this.extensions == null && z) {
            this.extensions = new Vector();
        }
        return this.extensions;
    }

    public final Vector getGroups(boolean z) {
        if (this.groups == null && z) {
            this.groups = new Vector();
        }
        return this.groups;
    }

    public final Vector getSegments(boolean z) {
        if (this.segments == null && z) {
            this.segments = new Vector();
        }
        return this.segments;
    }

    public final Vector getUnits(boolean z) {
        if (this.units == null && z) {
            this.units = new Vector();
        }
        return this.units;
    }

    /**
     * Leaves every field null; parts are then set directly or through the getters.
     */
    public ConfigMessage() { }

    /**
     * Builds a copy of configMessage field by field inside one try block. Any Throwable, including
     * the checked ConfigException raised when a part's clone returns null, leaves through rethrow
     * unchanged, which lets clone catch it by type.
     */
    public ConfigMessage(ConfigMessage configMessage) {
        try {
            // Single parts are cloned only when present, and a null clone result is rejected with
            // ConfigException, so a copy never silently drops a part the source had.
            if (configMessage.fontOptions != null) {
                FontOptions m = (FontOptions)configMessage.fontOptions.clone();
                if (m == null)
                    throw new ConfigException("The parameter is null");
                this.fontOptions = m;
            }
            if (configMessage.fontFamily != null) {
                FontFamilySpec m = (FontFamilySpec)configMessage.fontFamily.clone();
                if (m==null)
                    throw new ConfigException("The parameter is null");
                this.fontFamily = m;
            }
            if (configMessage.frame != null) {
                FrameSpec m = (FrameSpec)configMessage.frame.clone();
                if (m==null)
                    throw new ConfigException("The parameter is null");
                this.frame = m;
            }
            if (configMessage.border != null) {
                BorderSpec m = (BorderSpec)configMessage.border.clone();
                if (m==null)
                    throw new ConfigException("The parameter is null");
                this.border = m;
            }
            // sizing is rebuilt rather than cloned: the copy keeps only the resolved URL and
            // leaves address null.
            if (configMessage.sizing != null) {
                UrlSpec source = configMessage.sizing;
                UrlSpec n = new UrlSpec();
                URL url = source.url;
                if (url == null) {
                    // Resolve the URL once and cache it on the source.
                    try {
                        url = new URL(source.address);
                        source.url = url;
                    } catch (Exception e) {
                        url = null;
                    }
                }
                n.url = url;
                n.address = null;
                this.sizing = n;
            }
            if (configMessage.shading != null)
            {
                ShadingSpec m = (ShadingSpec)configMessage.shading.clone();
                if(m==null)
                    throw new ConfigException("The parameter is null");
                this.shading = m;
            }
            if (configMessage.style != null)
            {
                StyleSpec m = (StyleSpec)configMessage.style.clone();
                if(m==null)
                    throw new ConfigException("The parameter is null");
                this.style = m;
            }
            // Layout and header are carried over by reference.
            this.layout = configMessage.layout;
            this.header = configMessage.header;
            // Reading with false keeps a source without segments that way and gives this copy no
            // segments either.
            final Vector sourceSegments = configMessage.getSegments(false);
            if(sourceSegments!=null) {
                Vector copiedSegments = new Vector();
                // Null elements are skipped, so a copied list can be shorter than its source; the
                // same holds for every list copied below.
                for(ConfigSegment segment: (Vector<ConfigSegment>) sourceSegments) {
                    if (segment != null){
                        // Each segment's header is cloned unconditionally, so any segment in the
                        // list must carry a header.
                        SegmentHeader aClone = (SegmentHeader)(segment.header).clone();
                        ConfigSegment segmentCopy = new ConfigSegment(aClone);
                        final Vector repeatFields = segment.repeatFields;
                        if(repeatFields!=null){
                            for(RepeatField field : (Vector<RepeatField>) repeatFields) {
                                if(field!=null) {
                                    final RepeatField fieldCopy = (RepeatField)field.clone();
                                    if(fieldCopy==null) {
                                        Checks.failNull("null repeatField");
                                        throw null;
                                    }
                                    // Cloned repeat fields are appended to the list the new
                                    // segment already holds, in source order.
                                    segmentCopy.repeatFields.add(fieldCopy);
                                }
                            }
                        }
                        // The segment copy is added even when the source segment had no repeat
                        // fields.
                        copiedSegments.add(segmentCopy);
                    }
                }
                this.segments= copiedSegments;
            }
            final Vector sourceExtensions = configMessage.getExtensions(false);
            if(sourceExtensions!=null) {
                Vector copiedExtensions = new Vector();
                for(ExtensionSpec extension : (Vector<ExtensionSpec>) sourceExtensions){
                    if(extension!=null) {
                        // Unlike the single parts, list elements are added without checking the
                        // clone result for null.
                        final ExtensionSpec aClone2 = (ExtensionSpec)extension.clone();
                        copiedExtensions.add(aClone2);
                    }
                }
                this.extensions = copiedExtensions;
            }
            final Vector sourceGroups = configMessage.getGroups(false);
            if(sourceGroups!=null){
                Vector copiedGroups = new Vector();
                for(GroupSpec group: (Vector<GroupSpec>) sourceGroups) {
                    if(group!=null){
                        final GroupSpec aClone3 = (GroupSpec)group.clone();
                        copiedGroups.add(aClone3);
                    }
                }
                this.groups = copiedGroups;
            }
            final Vector sourceUnits = configMessage.getUnits(false);
            if(sourceUnits!=null){
                Vector copiedUnits = new Vector();
                for(UnitSpec unit: (Vector<UnitSpec>) sourceUnits){
                    if(unit!=null){
                        final UnitSpec aClone4 = (UnitSpec)unit.clone();
                        copiedUnits.add(aClone4);
                    }
                }
                this.units = copiedUnits;
            }
            final Vector sourceRules = configMessage.getRules(false);
            if(sourceRules!=null) {
                Vector copiedRules = new Vector();
                for(RuleSpec rule: (Vector<RuleSpec>) sourceRules){
                    if(rule!=null){
                        final RuleSpec aClone5 = (RuleSpec)rule.clone();
                        copiedRules.add(aClone5);
                    }
                }
                this.rules = copiedRules;
            }
            final Vector sourceOptions = configMessage.getOptions(false);
            if(sourceOptions!=null) {
                Vector copiedOptions = new Vector();
                for(OptionSpec option : (Vector<OptionSpec>) sourceOptions) {
                    if(option!=null){
                        final OptionSpec aClone6 = (OptionSpec)option.clone();
                        copiedOptions.add(aClone6);
                    }
                }
                this.options = copiedOptions;
            }
            final Vector sourceEntries = configMessage.getEntries(false);
            if(sourceEntries!=null) {
                Vector copiedEntries = new Vector();
                for(LayoutEntry entry: (Vector<LayoutEntry>) sourceEntries) {
                    if(entry!=null) {
                        // Entries are rebuilt from a fresh LayoutEntry rather than cloned; only
                        // properties, border, shading, rules, style and options are carried over
                        // from the source entry.
                        final LayoutEntry entryCopy = new LayoutEntry();
                        final LayoutProperties properties = entry.properties;
                        if(properties!=null){
                            final LayoutProperties propertiesCopy = new LayoutProperties();
                            // These four properties are assigned directly, not cloned; only the
                            // values Vector is rebuilt.
                            propertiesCopy.id = properties.id;
                            propertiesCopy.direction = properties.direction;
                            propertiesCopy.source = properties.source;
                            propertiesCopy.target = properties.target;
                            final Vector values = properties.values;
                            if(values!=null) {
                                Vector copiedValues = new Vector();
                                for(Object o: values){
                                    if(o!=null){
                                        // Each value is stored as its string form, so a non-String
                                        // value becomes text in the copy; e.g. an Integer 5
                                        // becomes "5".
                                        copiedValues.add(String.valueOf(o));
                                    }
                                }
                                propertiesCopy.values = copiedValues;
                            }
                            entryCopy.properties = propertiesCopy;
                        }
                        // Entry border and shading are cloned only when present; a missing one
                        // keeps whatever a new LayoutEntry holds.
                        final BorderSpec entryBorder = entry.border;
                        if(entryBorder!=null){
                            final BorderSpec aClone7 = (BorderSpec)entryBorder.clone();
                            entryCopy.border = aClone7;
                        }
                        final ShadingSpec entryShading = entry.shading;
                        if(entryShading!=null) {
                            final ShadingSpec aClone8 = (ShadingSpec)entryShading.clone();
                            entryCopy.shading = aClone8;
                        }
                        final Vector entryRules = entry.rules;
                        if(entryRules!=null) {
                            Vector copiedEntryRules = new Vector();
                            for(RuleSpec rule: (Vector<RuleSpec>) entryRules){
                                if(rule!=null) {
                                    final RuleSpec aClone9 = (RuleSpec)rule.clone();
                                    copiedEntryRules.add(aClone9);
                                }
                            }
                            entryCopy.rules = copiedEntryRules;
                        }
                        StyleSpec entryStyle = entry.style;
                        if(entryStyle!=null){
                            final StyleSpec aClone10 = (StyleSpec)(entry.style).clone();
                            entryCopy.style = aClone10;
                        }
                        final Vector entryOptions = entry.options;
                        if(entryOptions!=null){
                            final Vector copiedEntryOptions = new Vector();
                            for(OptionSpec option : (Vector<OptionSpec>) entryOptions){
                                if(option!=null) {
                                    final OptionSpec aClone11 = (OptionSpec) option.clone();
                                    copiedEntryOptions.add(aClone11);
                                }
                            }
                            entryCopy.options = copiedEntryOptions;
                        }
                        copiedEntries.add(entryCopy);
                    }
                }
                this.entries = copiedEntries;
            }
        } catch (final Throwable ex) {
            // rethrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw rethrow(ex);
        }
    }

    @Override
    public final String toString() {
        // Appends part descriptions in a fixed order (font options, font family, frame, border,
        // sizing, extensions, groups, shading, rules, segments, units, style, options, entries)
        // with no separators. A missing part adds nothing, and layout and header are left out.
        final StringBuilder sb = new StringBuilder();
        FontOptions fontOptions = this.fontOptions;
        sb.append(fontOptions == null ? "" : fontOptions.describe());
        FontFamilySpec fontFamily = this.fontFamily;
        sb.append(fontFamily == null ? "" : fontFamily.describe());
        FrameSpec frame = this.frame;
        sb.append(frame == null ? "" : frame.describe());
        BorderSpec border = this.border;
        sb.append(border == null ? "" : border.describe());
        try {
            // Lets the catch below compile.
            if (false) {
                throw (ConfigException) null;
            }
            UrlSpec sizing = this.sizing;
            sb.append(sizing == null ? "" : sizing.describe());
            sb.append(getExtensions(false) == null ? "" : join(getExtensions(false)));
            sb.append(getGroups(false) == null ? "" : join(getGroups(false)));
            ShadingSpec shading = this.shading;
            sb.append(shading == null ? "" : shading.describe());
            sb.append(getRules(false) == null ? "" : join(getRules(false)));
            sb.append(getSegments(false) == null ? "" : join(getSegments(false)));
            sb.append(getUnits(false) == null ? "" : join(getUnits(false)));
            StyleSpec style = this.style;
            sb.append(style == null ? "" : style.describe());
            sb.append(getOptions(false) == null ? "" : join(getOptions(false)));
            sb.append(getEntries(false) == null ? "" : join(getEntries(false)));
        } catch (ConfigException ignored) {
        }
        return sb.toString();
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as a runtime exception at the call, so a checked throwable escapes without
        // being declared; the cast is erased and never fails at runtime.
        throw (T) thrown;
    }
}
