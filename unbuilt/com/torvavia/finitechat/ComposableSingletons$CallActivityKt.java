/*
 * Supplies fixed content lambdas for the call screen: text labels for stage, audience, breakout
 * and dialog buttons, and three vector icons (speaker, end call, phone). Each lambda is created
 * once in the static initializer by wrapping a numbered content object in a KeyedComposableLambda
 * under its own integer key, and the getters at the bottom return these shared instances. The
 * content objects reach the bodies through the public static entry points, which forward to
 * private bodies that either skip or emit their content into the given Composer. Icon bodies build
 * their ImageVector on first use and store it in a static cache field, so later compositions reuse
 * it.
 */
package com.torvavia.finitechat;

import unnamed.AlignmentCompanion;
import unnamed.BoxPolicies;
import unnamed.ButtonScope;
import unnamed.CallEndIconCache;
import unnamed.Composer;
import unnamed.ComposerCore;
import unnamed.ComposerLambda;
import unnamed.IconComposable;
import unnamed.ImageVectorBuilder;
import unnamed.KeyedComposableLambda;
import unnamed.LocalValueMap;
import unnamed.MeasurePolicyBox;
import unnamed.ModifierBase;
import unnamed.ModifierCompanion;
import unnamed.ModifierUtil;
import unnamed.NodeFactory;
import unnamed.NodeKeyHelper;
import unnamed.NodeOps;
import unnamed.NodeSetter;
import unnamed.NodeUpdater;
import unnamed.ObjectsUtil;
import unnamed.PhoneIconCache;
import unnamed.ScopedLambda;
import unnamed.SolidBrush;
import unnamed.SpeakerIconCache;
import unnamed.SuspendAction;
import unnamed.TextComposable;
import unnamed.ThemeColors;
import unnamed.TriArgLambda;
import unnamed.UnitValue;
import unnamed.VectorDefaults;
import unnamed.VectorImage;
import unnamed.VectorPathBuilder;

/**
 * Holds only static state, so every caller sees the same lambda objects for the life of the class,
 * and INSTANCE exists only to carry the instance getters.
 */
public final class ComposableSingletons$CallActivityKt {
   public static final ComposableSingletons$CallActivityKt INSTANCE = new ComposableSingletons$CallActivityKt();
   /**
    * Fields typed TriArgLambda front bodies taking (ButtonScope, Composer, int); fields typed
    * SuspendAction front bodies taking (Composer, int), matching the entry point each one backs.
    */
   private static TriArgLambda cancelLambda;
   private static SuspendAction breakoutRoomsLambda;
   private static TriArgLambda split2Lambda;
   private static TriArgLambda split3Lambda;
   private static TriArgLambda closeBreakoutsLambda;
   private static TriArgLambda doneLambda;
   private static SuspendAction manageStageLambda;
   private static TriArgLambda stageLambda;
   private static TriArgLambda audienceLambda;
   private static SuspendAction speakerLambda;
   private static SuspendAction callEndLambda;
   private static SuspendAction phoneLambda;

   static {
      // Each content object is built with a small selector number, and each is wrapped with a
      // distinct integer key and the flag false. The ScopedLambda numbers 3 to 9 and the
      // ComposerLambda numbers 1 to 5 are each used once, so no two fields share a content object.
      ScopedLambda cancelContent = new ScopedLambda(3);
      // Assigning every field here means the getters never return null once the class has been
      // initialized.
      cancelLambda = new KeyedComposableLambda(1378328736, cancelContent, false);
      ComposerLambda breakoutRoomsContent = new ComposerLambda(4);
      breakoutRoomsLambda = new KeyedComposableLambda(-324912839, breakoutRoomsContent, false);
      ScopedLambda split2Content = new ScopedLambda(5);
      split2Lambda = new KeyedComposableLambda(1807855557, split2Content, false);
      ScopedLambda split3Content = new ScopedLambda(6);
      split3Lambda = new KeyedComposableLambda(-125800274, split3Content, false);
      ScopedLambda closeBreakoutsContent = new ScopedLambda(7);
      closeBreakoutsLambda = new KeyedComposableLambda(1445434509, closeBreakoutsContent, false);
      ScopedLambda doneContent = new ScopedLambda(8);
      doneLambda = new KeyedComposableLambda(1314226455, doneContent, false);
      ComposerLambda manageStageContent = new ComposerLambda(5);
      manageStageLambda = new KeyedComposableLambda(881612656, manageStageContent, false);
      ScopedLambda stageContent = new ScopedLambda(9);
      stageLambda = new KeyedComposableLambda(-2142751876, stageContent, false);
      ScopedLambda audienceContent = new ScopedLambda(4);
      audienceLambda = new KeyedComposableLambda(-1712411675, audienceContent, false);
      ComposerLambda speakerContent = new ComposerLambda(1);
      speakerLambda = new KeyedComposableLambda(1736576389, speakerContent, false);
      ComposerLambda callEndContent = new ComposerLambda(2);
      callEndLambda = new KeyedComposableLambda(1996991252, callEndContent, false);
      ComposerLambda phoneContent = new ComposerLambda(3);
      phoneLambda = new KeyedComposableLambda(2047471068, phoneContent, false);
   }

   // Entry points used by the merged lambda classes.
   public static UnitValue stageLabel(ButtonScope scope, Composer composer, int changed) {
      return lambda__2142751876$lambda$0(scope, composer, changed);
   }

   public static UnitValue breakoutRoomsTitle(Composer composer, int changed) {
      return lambda__324912839$lambda$0(composer, changed);
   }

   public static UnitValue doneLabel(ButtonScope scope, Composer composer, int changed) {
      return lambda_1314226455$lambda$0(scope, composer, changed);
   }

   public static UnitValue audienceLabel(ButtonScope scope, Composer composer, int changed) {
      return lambda__1712411675$lambda$0(scope, composer, changed);
   }

   public static UnitValue closeBreakoutsLabel(ButtonScope scope, Composer composer, int changed) {
      return lambda_1445434509$lambda$0(scope, composer, changed);
   }

   public static UnitValue callEndIcon(Composer composer, int changed) {
      return lambda_1996991252$lambda$0(composer, changed);
   }

   public static UnitValue split2Label(ButtonScope scope, Composer composer, int changed) {
      return lambda_1807855557$lambda$0(scope, composer, changed);
   }

   public static UnitValue speakerIcon(Composer composer, int changed) {
      return lambda_1736576389$lambda$0(composer, changed);
   }

   public static UnitValue split3Label(ButtonScope scope, Composer composer, int changed) {
      return lambda__125800274$lambda$0(scope, composer, changed);
   }

   public static UnitValue manageStageLabel(Composer composer, int changed) {
      return lambda_881612656$lambda$0(composer, changed);
   }

   public static UnitValue cancelLabel(ButtonScope scope, Composer composer, int changed) {
      return lambda_1378328736$lambda$0(scope, composer, changed);
   }

   public static UnitValue phoneIcon(Composer composer, int changed) {
      return lambda_2047471068$lambda$0(composer, changed);
   }

   /**
    * Shared pattern for the three-argument label bodies: the scope argument is never read, and the
    * body either skips or emits a single Text with a fixed string, then returns the Unit
    * singleton.
    */
   private static final UnitValue lambda_1314226455$lambda$0(ButtonScope scope, Composer composer, int changed) {
      ComposerCore core;
      // Skipping is considered only when bit 0x10 is set and bit 0x01 is clear; for example
      // changed = 0x10 gives 16 and asks isSkipping(), while changed = 0x11 gives 17 and always
      // emits. The cast to ComposerCore happens only on that path because of the short-circuit.
      if ((changed & 0x11) == 16 && (core = (ComposerCore) composer).isSkipping()) {
         // skipToGroupEnd lets the composer keep what it emitted last time instead of rebuilding
         // the text.
         core.skipToGroupEnd();
      } else {
         // All label calls pass the same trailing flags and defaults, so only the string differs
         // between the label bodies; changing a label means changing only the literal.
         TextComposable.text("Done", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      }
      return UnitValue.INSTANCE;
   }

   private static final UnitValue lambda_1378328736$lambda$0(ButtonScope scope, Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 0x11) == 16 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         TextComposable.text("Cancel", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      }
      return UnitValue.INSTANCE;
   }

   private static final UnitValue lambda_1445434509$lambda$0(ButtonScope scope, Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 0x11) == 16 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         TextComposable.text("Close breakouts (back to main)", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      }
      return UnitValue.INSTANCE;
   }

   /**
    * Two-argument bodies test (changed & 3) == 2 instead: changed = 2 may skip, while changed = 3
    * or 0 always emits.
    */
   private static final UnitValue lambda_1736576389$lambda$0(Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 3) == 2 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         // The vector icon is built once and cached.
         VectorImage icon = SpeakerIconCache.icon;
         // The cache is a static field, so the path below is built only while it is still null;
         // after the first composition the stored VectorImage is reused.
         if (icon == null) {
            // The builder is named Rounded.Speaker and given 24 by 24 sizes, so the path
            // coordinates below are in that 24-unit space.
            ImageVectorBuilder builder = new ImageVectorBuilder("Rounded.Speaker", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int fillType = VectorDefaults.fillType;
            // The path is filled with a solid brush from ThemeColors.fill.
            SolidBrush fill = new SolidBrush(ThemeColors.fill);
            // The path commands draw an outer rounded rectangle, then closed subpaths for a small
            // circle near the top, a larger circle centred near (12, 15) and a smaller inner
            // circle.
            VectorPathBuilder path = new VectorPathBuilder(1);
            path.moveTo(17.0F, 2.0F);
            path.lineTo(7.0F, 2.0F);
            path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
            path.verticalLineToRelative(16.0F);
            path.curveToRelative(0.0F, 1.1F, 0.9F, 1.99F, 2.0F, 1.99F);
            path.lineTo(17.0F, 22.0F);
            path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
            path.lineTo(19.0F, 4.0F);
            path.curveToRelative(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
            path.close();
            path.moveTo(12.0F, 4.0F);
            path.curveToRelative(1.1F, 0.0F, 2.0F, 0.9F, 2.0F, 2.0F);
            path.reflectiveCurveToRelative(-0.9F, 2.0F, -2.0F, 2.0F);
            path.curveToRelative(-1.11F, 0.0F, -2.0F, -0.9F, -2.0F, -2.0F);
            path.reflectiveCurveToRelative(0.89F, -2.0F, 2.0F, -2.0F);
            path.close();
            path.moveTo(12.0F, 20.0F);
            path.curveToRelative(-2.76F, 0.0F, -5.0F, -2.24F, -5.0F, -5.0F);
            path.reflectiveCurveToRelative(2.24F, -5.0F, 5.0F, -5.0F);
            path.reflectiveCurveToRelative(5.0F, 2.24F, 5.0F, 5.0F);
            path.reflectiveCurveToRelative(-2.24F, 5.0F, -5.0F, 5.0F);
            path.close();
            path.moveTo(12.0F, 12.0F);
            path.curveToRelative(-1.66F, 0.0F, -3.0F, 1.34F, -3.0F, 3.0F);
            path.reflectiveCurveToRelative(1.34F, 3.0F, 3.0F, 3.0F);
            path.reflectiveCurveToRelative(3.0F, -1.34F, 3.0F, -3.0F);
            path.reflectiveCurveToRelative(-1.34F, -3.0F, -3.0F, -3.0F);
            path.close();
            // addPath attaches the accumulated nodes with the fill; build() then produces the
            // immutable image stored in the cache.
            ImageVectorBuilder.addPath(builder, path.nodes, 0, fill);
            icon = builder.build();
            SpeakerIconCache.icon = icon;
         }
         // The speaker icon is drawn with a null content description and no modifier or tint
         // arguments.
         IconComposable.icon(icon, null, null, 0L, composer, 48, 12);
      }
      return UnitValue.INSTANCE;
   }

   private static final UnitValue lambda_1807855557$lambda$0(ButtonScope scope, Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 0x11) == 16 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         TextComposable.text("Split into 2 rooms", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      }
      return UnitValue.INSTANCE;
   }

   private static final UnitValue lambda_1996991252$lambda$0(Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 3) == 2 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         // Same lazy build-and-cache scheme as the speaker icon, keyed on CallEndIconCache.icon.
         VectorImage icon = CallEndIconCache.icon;
         if (icon == null) {
            ImageVectorBuilder builder = new ImageVectorBuilder("Rounded.CallEnd", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int fillType = VectorDefaults.fillType;
            SolidBrush fill = new SolidBrush(ThemeColors.fill);
            VectorPathBuilder path = new VectorPathBuilder(1);
            // A single closed outline made of relative segments, starting at (4.51, 15.48) in the
            // 24-unit viewport.
            path.moveTo(4.51F, 15.48F);
            path.lineToRelative(2.0F, -1.59F);
            path.curveToRelative(0.48F, -0.38F, 0.76F, -0.96F, 0.76F, -1.57F);
            path.verticalLineToRelative(-2.6F);
            path.curveToRelative(3.02F, -0.98F, 6.29F, -0.99F, 9.32F, 0.0F);
            path.verticalLineToRelative(2.61F);
            path.curveToRelative(0.0F, 0.61F, 0.28F, 1.19F, 0.76F, 1.57F);
            path.lineToRelative(1.99F, 1.58F);
            path.curveToRelative(0.8F, 0.63F, 1.94F, 0.57F, 2.66F, -0.15F);
            path.lineToRelative(1.22F, -1.22F);
            path.curveToRelative(0.8F, -0.8F, 0.8F, -2.13F, -0.05F, -2.88F);
            path.curveToRelative(-6.41F, -5.66F, -16.07F, -5.66F, -22.48F, 0.0F);
            path.curveToRelative(-0.85F, 0.75F, -0.85F, 2.08F, -0.05F, 2.88F);
            path.lineToRelative(1.22F, 1.22F);
            path.curveToRelative(0.71F, 0.72F, 1.85F, 0.78F, 2.65F, 0.15F);
            path.close();
            ImageVectorBuilder.addPath(builder, path.nodes, 0, fill);
            icon = builder.build();
            CallEndIconCache.icon = icon;
         }
         // The tint is read from ThemeColors each composition, while the vector shape comes from
         // the cache.
         long tint = ThemeColors.tint;
         // Unlike the speaker icon, this passes the content description "End call", a modifier
         // built from ModifierCompanion with 28.0F, and the tint.
         IconComposable.icon(icon, "End call", androidx.compose.foundation.layout.d.l(ModifierCompanion.INSTANCE, 28.0F), tint, composer, 3504, 0);
      }
      return UnitValue.INSTANCE;
   }

   private static final UnitValue lambda_2047471068$lambda$0(Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 3) == 2 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         // Box layout node wrapping the phone icon.
         MeasurePolicyBox measurePolicy = BoxPolicies.measurePolicy(AlignmentCompanion.center, false);
         // The phone body emits its own layout node inline: a node with a centred box measure
         // policy that holds the icon as its only child.
         ComposerCore current = (ComposerCore) composer;
         // The key hash and local map are captured before the node starts so they describe the
         // surrounding composition position.
         int keyHash = current.keyHash;
         LocalValueMap localMap = current.currentLocalMap();
         ModifierCompanion modifier = ModifierCompanion.INSTANCE;
         // The empty companion modifier is materialized against this composer before it is set on
         // the node.
         ModifierBase materialized = ModifierUtil.materialize(composer, modifier);
         NodeFactory factory = NodeOps.factory;
         ComposerCore nodeComposer = (ComposerCore) composer;
         // startReusableNode must come before the create-or-reuse choice and the updates below,
         // and it is paired with end(true) after the child icon.
         nodeComposer.startReusableNode();
         // While inserting, a fresh node comes from the factory; on recomposition the existing
         // node is reused instead.
         if (nodeComposer.inserting) {
            nodeComposer.createNode(factory);
         } else {
            nodeComposer.useNode();
         }
         // Each NodeUpdater.update call applies one property through its setter from NodeOps:
         // measure policy, local map and then modifier.
         NodeUpdater.update(composer, NodeOps.setMeasurePolicy, measurePolicy);
         NodeUpdater.update(composer, NodeOps.setLocalMap, localMap);
         NodeSetter keyHashSetter = NodeOps.setKeyHash;
         // The key hash is written only when inserting or when the remembered value differs from
         // the current keyHash, so an unchanged position does not rewrite it.
         if (nodeComposer.inserting || !ObjectsUtil.areEqual(nodeComposer.rememberedValue(), keyHash)) {
            NodeKeyHelper.applyKeyHash(keyHash, nodeComposer, keyHash, keyHashSetter);
         }
         NodeUpdater.update(composer, NodeOps.setModifier, materialized);
         // Lazy build-and-cache of the phone icon, done inside the open node so the icon becomes
         // its child.
         VectorImage icon = PhoneIconCache.icon;
         if (icon == null) {
            ImageVectorBuilder builder = new ImageVectorBuilder("Rounded.Phone", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int fillType = VectorDefaults.fillType;
            SolidBrush fill = new SolidBrush(ThemeColors.fill);
            VectorPathBuilder path = new VectorPathBuilder(1);
            // One closed outline in the 24-unit viewport, starting at (19.23, 15.26).
            path.moveTo(19.23F, 15.26F);
            path.lineToRelative(-2.54F, -0.29F);
            path.curveToRelative(-0.61F, -0.07F, -1.21F, 0.14F, -1.64F, 0.57F);
            path.lineToRelative(-1.84F, 1.84F);
            path.curveToRelative(-2.83F, -1.44F, -5.15F, -3.75F, -6.59F, -6.59F);
            path.lineToRelative(1.85F, -1.85F);
            path.curveToRelative(0.43F, -0.43F, 0.64F, -1.03F, 0.57F, -1.64F);
            path.lineToRelative(-0.29F, -2.52F);
            path.curveToRelative(-0.12F, -1.01F, -0.97F, -1.77F, -1.99F, -1.77F);
            path.horizontalLineTo(5.03F);
            path.curveToRelative(-1.13F, 0.0F, -2.07F, 0.94F, -2.0F, 2.07F);
            path.curveToRelative(0.53F, 8.54F, 7.36F, 15.36F, 15.89F, 15.89F);
            path.curveToRelative(1.13F, 0.07F, 2.07F, -0.87F, 2.07F, -2.0F);
            path.verticalLineToRelative(-1.73F);
            path.curveToRelative(0.01F, -1.01F, -0.75F, -1.86F, -1.76F, -1.98F);
            path.close();
            ImageVectorBuilder.addPath(builder, path.nodes, 0, fill);
            icon = builder.build();
            PhoneIconCache.icon = icon;
         }
         long tint = ThemeColors.tint;
         // The icon gets a null content description, a modifier built from the companion modifier
         // with 42.0F, and the theme tint.
         IconComposable.icon(icon, null, androidx.compose.foundation.layout.d.l(modifier, 42.0F), tint, composer, 3504, 0);
         // Closes the node opened by startReusableNode, after the icon child has been emitted.
         nodeComposer.end(true);
      }
      return UnitValue.INSTANCE;
   }

   /**
    * Two-argument label body: same skip test as the icons, then a single Text.
    */
   private static final UnitValue lambda_881612656$lambda$0(Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 3) == 2 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         TextComposable.text("Manage stage", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      }
      return UnitValue.INSTANCE;
   }

   private static final UnitValue lambda__125800274$lambda$0(ButtonScope scope, Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 0x11) == 16 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         TextComposable.text("Split into 3 rooms", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      }
      return UnitValue.INSTANCE;
   }

   private static final UnitValue lambda__1712411675$lambda$0(ButtonScope scope, Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 0x11) == 16 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         TextComposable.text("Audience", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      }
      return UnitValue.INSTANCE;
   }

   private static final UnitValue lambda__2142751876$lambda$0(ButtonScope scope, Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 0x11) == 16 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         TextComposable.text("Stage", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      }
      return UnitValue.INSTANCE;
   }

   /**
    * Title body with the two-argument skip test; it emits a single Text and no layout node.
    */
   private static final UnitValue lambda__324912839$lambda$0(Composer composer, int changed) {
      ComposerCore core;
      if ((changed & 3) == 2 && (core = (ComposerCore) composer).isSkipping()) {
         core.skipToGroupEnd();
      } else {
         TextComposable.text("Breakout rooms", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
      }
      return UnitValue.INSTANCE;
   }

   /**
    * The getters return the static fields built in the static initializer, so repeated calls hand
    * back the same instance each time.
    */
   public final TriArgLambda getLambda$_125800274$chatapp() {
      return split3Lambda;
   }

   public final TriArgLambda getLambda$_1712411675$chatapp() {
      return audienceLambda;
   }

   public final TriArgLambda getLambda$_2142751876$chatapp() {
      return stageLambda;
   }

   public final SuspendAction getLambda$_324912839$chatapp() {
      return breakoutRoomsLambda;
   }

   public final TriArgLambda getLambda$1314226455$chatapp() {
      return doneLambda;
   }

   public final TriArgLambda getLambda$1378328736$chatapp() {
      return cancelLambda;
   }

   public final TriArgLambda getLambda$1445434509$chatapp() {
      return closeBreakoutsLambda;
   }

   public final SuspendAction getLambda$1736576389$chatapp() {
      return speakerLambda;
   }

   public final TriArgLambda getLambda$1807855557$chatapp() {
      return split2Lambda;
   }

   public final SuspendAction getLambda$1996991252$chatapp() {
      return callEndLambda;
   }

   public final SuspendAction getLambda$2047471068$chatapp() {
      return phoneLambda;
   }

   public final SuspendAction getLambda$881612656$chatapp() {
      return manageStageLambda;
   }
}
