/*
 * Keeps shared composable lambdas for the guided tour screen and the content they draw. Eight
 * lambda objects are created once when the class loads, each from a numeric key and a body object
 * chosen by a small index, and the getters hand back those same instances. The public static
 * methods pass the Composer they receive straight to private bodies, which emit button labels, two
 * icons and a tour option row. Each body either emits its content or, when the change flags and
 * the composer show nothing to redraw, skips to the end of its group, and then returns the shared
 * UnitValue.
 */
package com.torvavia.finitechat;

import unnamed.AlignmentCompanion;
import unnamed.AlignmentSpec;
import unnamed.BoxPolicy;
import unnamed.ButtonScope;
import unnamed.ColorsLocal;
import unnamed.ColumnPolicy;
import unnamed.ColumnScope;
import unnamed.ComposableLambdaImpl;
import unnamed.ComposeFunctions;
import unnamed.ComposeIndexer;
import unnamed.ComposeNodeCompanion;
import unnamed.ComposeNodeConstructor;
import unnamed.ComposeNodeOps;
import unnamed.ComposeUtils;
import unnamed.Composer;
import unnamed.ComposerImpl;
import unnamed.CompositionContext;
import unnamed.DualArgLambdaBody;
import unnamed.IconComposable;
import unnamed.IconsSource;
import unnamed.LayoutNodeOp;
import unnamed.MeasurePolicy;
import unnamed.ModifierBase;
import unnamed.ModifierCompanion;
import unnamed.ModifierUtil;
import unnamed.ObjectsUtil;
import unnamed.RowArrangement;
import unnamed.SuspendAction;
import unnamed.TextComposable;
import unnamed.TextStyleSpec;
import unnamed.TextStyleType;
import unnamed.ThemeColors;
import unnamed.ThemeTypography;
import unnamed.TriArgLambda;
import unnamed.TriArgLambdaBody;
import unnamed.TypographyLocal;
import unnamed.UnitValue;
import unnamed.WhatsNewSheetHelper;

public final class ComposableSingletons$GuidedTourKt {
    public static final ComposableSingletons$GuidedTourKt INSTANCE = new ComposableSingletons$GuidedTourKt();

    /**
     * Each field is built once during class initialization; the key passed to ComposableLambdaImpl
     * is the number in the field name, with its sign.
     */
    private static TriArgLambda _lambda$_648317557 = new ComposableLambdaImpl(-648317557, new TriArgLambdaBody(13), false);

    private static TriArgLambda _lambda$_1687052175 = new ComposableLambdaImpl(-1687052175, new TriArgLambdaBody(11), false);

    private static TriArgLambda _lambda$_1953369756 = new ComposableLambdaImpl(-1953369756, new TriArgLambdaBody(12), false);

    private static TriArgLambda _lambda$_443024171 = new ComposableLambdaImpl(-443024171, new TriArgLambdaBody(10), false);

    /**
     * The two SuspendAction fields wrap a DualArgLambdaBody rather than a TriArgLambdaBody.
     */
    private static SuspendAction _lambda$_500204151 = new ComposableLambdaImpl(-500204151, new DualArgLambdaBody(6), false);

    private static TriArgLambda lambda$1445815111 = new ComposableLambdaImpl(1445815111, new TriArgLambdaBody(14), false);

    private static SuspendAction lambda$1498188571 = new ComposableLambdaImpl(1498188571, new DualArgLambdaBody(7), false);

    private static TriArgLambda _lambda$_2144973002 = new ComposableLambdaImpl(-2144973002, new TriArgLambdaBody(15), false);

    /**
     * This method, like each public static method below, only forwards to its private body and
     * adds no logic.
     */
    public static UnitValue backIcon(Composer composer, int changed) {
        return backIconBody(composer, changed);
    }

    public static UnitValue dismissButton(ButtonScope scope, Composer composer, int changed) {
        return dismissButtonBody(scope, composer, changed);
    }

    public static UnitValue copyButton(ButtonScope scope, Composer composer, int changed) {
        return copyButtonBody(scope, composer, changed);
    }

    public static UnitValue backButton(ButtonScope scope, Composer composer, int changed) {
        return backButtonBody(scope, composer, changed);
    }

    public static UnitValue dismissTip(Composer composer, int changed) {
        return dismissTipBody(composer, changed);
    }

    public static UnitValue skipButton(ButtonScope scope, Composer composer, int changed) {
        return skipButtonBody(scope, composer, changed);
    }

    public static UnitValue gotItButton(ButtonScope scope, Composer composer, int changed) {
        return gotItButtonBody(scope, composer, changed);
    }

    public static UnitValue tourOptions(ColumnScope scope, Composer composer, int changed) {
        return tourOptionsBody(scope, composer, changed);
    }

    /**
     * Content is emitted when the change flags masked with 17 differ from 16, or when the composer
     * is not skipping. For example, changed 16 gives 16 & 17 = 16 and, while skipping, jumps to
     * the group end; changed 17 gives 17, which differs, so the label is drawn. The other button
     * label bodies use the same rule.
     */
    private static final UnitValue skipButtonBody(ButtonScope $this$TextButton, Composer $composer, int $changed) {
        if (($changed & 17) != 16 || !((ComposerImpl) $composer).getSkipping()) {
            TextComposable.text("Skip", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Same pattern as skipButtonBody with a different label; the skip branch calls skipToGroupEnd
     * so the composer moves past this group's earlier content instead of emitting it again.
     */
    private static final UnitValue gotItButtonBody(ButtonScope $this$TextButton, Composer $composer, int $changed) {
        if (($changed & 17) != 16 || !((ComposerImpl) $composer).getSkipping()) {
            TextComposable.text("Got it", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue backButtonBody(ButtonScope $this$TextButton, Composer $composer, int $changed) {
        if (($changed & 17) != 16 || !((ComposerImpl) $composer).getSkipping()) {
            TextComposable.text("Back", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue dismissButtonBody(ButtonScope $this$TextButton, Composer $composer, int $changed) {
        if (($changed & 17) != 16 || !((ComposerImpl) $composer).getSkipping()) {
            TextComposable.text("Dismiss", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue copyButtonBody(ButtonScope $this$TextButton, Composer $composer, int $changed) {
        if (($changed & 17) != 16 || !((ComposerImpl) $composer).getSkipping()) {
            TextComposable.text("Copy", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Icon bodies take no receiver, so the mask is 3 and the skip value is 2. For example, changed
     * 2 gives 2 & 3 = 2 and can skip, while changed 0 gives 0 and draws.
     */
    private static final UnitValue dismissTipBody(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !((ComposerImpl) $composer).getSkipping()) {
            // The tint is read from the theme colors supplied through ColorsLocal at the time this
            // body runs.
            IconComposable.icon(ComposeFunctions.dismissIcon(), "Dismiss tip", null, ((ThemeColors) ((ComposerImpl) $composer).consume(ColorsLocal.localColors)).tipTint, $composer, 48, 4);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    private static final UnitValue backIconBody(Composer $composer, int $changed) {
        if (($changed & 3) != 2 || !((ComposerImpl) $composer).getSkipping()) {
            // Passes 0L as the tint, unlike dismissTipBody, which reads a theme color.
            IconComposable.icon(IconsSource.backIcon(), "Back", null, 0L, $composer, 48, 12);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    // Row with the tour icon, a spacer and a column holding the title and subtitle.
    private static final UnitValue tourOptionsBody(ColumnScope $this$Column, Composer $composer, int $changed) {
        // Builds two nested layout nodes by hand, a row and then a column inside it; the startNode
        // and endNode calls must stay paired in this order.
        if (($changed & 17) != 16 || !((ComposerImpl) $composer).getSkipping()) {
            ModifierBase paddedModifier = androidx.compose.foundation.layout.a.i(ModifierCompanion.INSTANCE, 16.0f);
            AlignmentSpec verticalAlignment = AlignmentCompanion.rowAlignment;
            MeasurePolicy rowPolicy = RowArrangement.rowPolicy(ComposeFunctions.rowArrangement, verticalAlignment, $composer, 48);
            ComposerImpl rowComposer = (ComposerImpl) $composer;
            // Key hash and local map are read before startNode and then stored into the new or
            // reused node through the setters below.
            int rowKeyHash = rowComposer.compoundKeyHash;
            CompositionContext localMap = rowComposer.currentLocalMap();
            ModifierBase modifier = ModifierUtil.resolveModifier($composer, paddedModifier);
            ComposeNodeOps.Companion.getClass();
            ComposeNodeConstructor nodeFactory = ComposeNodeCompanion.constructor;
            ComposerImpl nodeComposer = (ComposerImpl) $composer;
            nodeComposer.startNode();
            // While inserting, a fresh node is made from the factory; on recomposition the
            // existing node is reused and only the setters run.
            if (nodeComposer.inserting) {
                nodeComposer.createNode(nodeFactory);
            } else {
                nodeComposer.useNode();
            }
            ComposeUtils.set($composer, ComposeNodeCompanion.setMeasurePolicy, rowPolicy);
            ComposeUtils.set($composer, ComposeNodeCompanion.setLocalMap, localMap);
            LayoutNodeOp setKeyHash = ComposeNodeCompanion.setKeyHash;
            // The key hash is written only for a new node or when the remembered value differs
            // from the current hash, which avoids a redundant write when nothing changed.
            if (nodeComposer.inserting || !ObjectsUtil.areEqual(nodeComposer.rememberedValue(), Integer.valueOf(rowKeyHash))) {
                ComposeIndexer.applyKeyHash(rowKeyHash, nodeComposer, rowKeyHash, setKeyHash);
            }
            ComposeUtils.set($composer, ComposeNodeCompanion.setModifier, modifier);
            // Icon and spacer are emitted after the row's setters and before the column starts, so
            // they become the row's first children, ahead of the column.
            IconComposable.icon(WhatsNewSheetHelper.tourIcon(), null, null, ((ThemeColors) nodeComposer.consume(ColorsLocal.localColors)).accent, $composer, 48, 4);
            ComposeUtils.spacer($composer, androidx.compose.foundation.layout.d.p(ModifierCompanion.INSTANCE, 12.0f));
            // The column repeats the row's node steps with its own policy, key hash and local map,
            // and reuses the same node factory.
            ColumnPolicy columnPolicy = BoxPolicy.columnPolicy(ComposeFunctions.columnArrangement, AlignmentCompanion.columnAlignment, $composer, 0);
            int columnKeyHash = nodeComposer.compoundKeyHash;
            CompositionContext localMap2 = nodeComposer.currentLocalMap();
            ModifierBase modifier2 = ModifierUtil.resolveModifier($composer, ModifierCompanion.INSTANCE);
            nodeComposer.startNode();
            if (nodeComposer.inserting) {
                nodeComposer.createNode(nodeFactory);
            } else {
                nodeComposer.useNode();
            }
            ComposeUtils.set($composer, ComposeNodeCompanion.setMeasurePolicy, columnPolicy);
            ComposeUtils.set($composer, ComposeNodeCompanion.setLocalMap, localMap2);
            LayoutNodeOp setKeyHash2 = ComposeNodeCompanion.setKeyHash;
            if (nodeComposer.inserting || !ObjectsUtil.areEqual(nodeComposer.rememberedValue(), Integer.valueOf(columnKeyHash))) {
                ComposeIndexer.applyKeyHash(columnKeyHash, nodeComposer, columnKeyHash, setKeyHash2);
            }
            ComposeUtils.set($composer, ComposeNodeCompanion.setModifier, modifier2);
            // Title uses the accent color and titleWeight; the subtitle below uses the same accent
            // color but takes its style from the theme typography.
            TextComposable.text("Take the tour", null, ((ThemeColors) nodeComposer.consume(ColorsLocal.localColors)).accent, 0L, null, TextStyleType.titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, $composer, 196614, 0, 131034);
            TextStyleSpec subtitleStyle = ((ThemeTypography) nodeComposer.consume(TypographyLocal.localTypography)).subtitle;
            TextComposable.text("Replay the quick walkthrough", null, ((ThemeColors) nodeComposer.consume(ColorsLocal.localColors)).accent, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, subtitleStyle, $composer, 6, 0, 65530);
            // The first endNode closes the column and the second closes the row; removing either
            // leaves the nodes unbalanced for whatever the caller emits next.
            nodeComposer.endNode(true);
            nodeComposer.endNode(true);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Each getter returns the instance stored at class load; the shown code never reassigns these
     * fields.
     */
    public final TriArgLambda getLambda$_1687052175$chatapp() {
        return _lambda$_1687052175;
    }

    public final TriArgLambda getLambda$_1953369756$chatapp() {
        return _lambda$_1953369756;
    }

    public final TriArgLambda getLambda$_2144973002$chatapp() {
        return _lambda$_2144973002;
    }

    public final TriArgLambda getLambda$_443024171$chatapp() {
        return _lambda$_443024171;
    }

    public final SuspendAction getLambda$_500204151$chatapp() {
        return _lambda$_500204151;
    }

    public final TriArgLambda getLambda$_648317557$chatapp() {
        return _lambda$_648317557;
    }

    public final TriArgLambda getLambda$1445815111$chatapp() {
        return lambda$1445815111;
    }

    public final SuspendAction getLambda$1498188571$chatapp() {
        return lambda$1498188571;
    }
}
