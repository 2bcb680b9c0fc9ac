/*
 * Holds the fixed text and icons for an onboarding tour: an ordered list of six welcome cards, an
 * eighteen-tip feature catalog grouped by category, three highlight tips for the current release,
 * and the list of tip ids that reminders draw from. All four lists are static finals, so they are
 * built during class initialization, and that is when the private icon helpers at the bottom run.
 * Each helper builds its vector painter only if a static cache field on another class is still
 * null, then stores it there so later uses get the same painter. Callers reach the lists through
 * the getters on the single INSTANCE.
 */
package com.torvavia.finitechat;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArcNode;
import unnamed.AttachmentIcons;
import unnamed.BlendModes;
import unnamed.BottomSheetComposable;
import unnamed.CallIcons;
import unnamed.ChatIcons;
import unnamed.ColorConstants;
import unnamed.ComposeUtils;
import unnamed.IconBuilder;
import unnamed.IconPainter;
import unnamed.ListUtil;
import unnamed.MentionIcons;
import unnamed.MiscIcons;
import unnamed.ModifierUtil;
import unnamed.MoveToNode;
import unnamed.PaletteIcons;
import unnamed.PathBuilder;
import unnamed.PathFactory;
import unnamed.PinIcons;
import unnamed.RelativeMoveToNode;
import unnamed.ReplyIcons;
import unnamed.SearchIcons;
import unnamed.SolidColor;
import unnamed.VoiceIcons;
import unnamed.WhatsNewSheetHelper;

/**
 * Static content for the guided tour: welcome steps, the feature tip catalog,
 * the What's New highlights and the ids that reminders pick from.
 */
public final class GuidedTourContent {

    /**
     * Private, so INSTANCE is the only object; the constructor does no work because every piece of
     * content lives in static fields.
     */
    private GuidedTourContent() {}

    /**
     * Version of the What's New content shipped in this build.
     */
    public static final String WHATS_NEW_VERSION = "1.2.32";

    /**
     * The getters below are instance methods that read static fields, so every caller reaches the
     * same lists through this one object. The content lists are filled in before class
     * initialization completes, so getters called from other classes see them populated.
     */
    public static final GuidedTourContent INSTANCE = new GuidedTourContent();

    /**
     * Welcome cards, in the order they are shown. The last card points to
     * Settings → Features & tips, where the full catalog can be browsed.
     */
    private static final List<TourStep> WELCOME_STEPS = ListUtil.listOf(
        new TourStep(
            getChatIcon(),
            "Welcome to Quillmark",
            "Secure team messaging for your workspace — chats, calls, threads and more, "
                + "end-to-end encrypted. Here's a 30-second tour of what you can do."
        ),
        new TourStep(
            ModifierUtil.getThreadsIcon(),
            "Conversations & threads",
            "Message people or channels from the list. Reply in a thread to keep "
                + "side-discussions tidy, and open the Threads inbox to catch every reply."
        ),
        new TourStep(
            getRecordVoiceOverIcon(),
            "Say it your way",
            "Type with rich formatting and @mentions, send a voice note, attach files "
                + "and images, or add emoji reactions to any message."
        ),
        new TourStep(
            CallIcons.getCallsIcon(),
            "Calls & meetings",
            "Start an audio or video call, share your screen, turn on live captions, "
                + "react, and raise your hand — with breakout rooms and webinar stage for bigger sessions."
        ),
        new TourStep(
            WhatsNewSheetHelper.getAutomationsIcon(),
            "Work smarter",
            "Schedule messages for later, run polls, search your history, set per-chat "
                + "mute, and let automations react to events for you."
        ),
        new TourStep(
            MiscIcons.getEncryptionIcon(),
            "Private by design",
            "Your messages are end-to-end encrypted on this device. Only your workspace "
                + "can read them. Explore anytime from Settings → Features & tips."
        )
    );

    /**
     * Tip catalog: 18 tips covering Messaging, Productivity, Calls, and Settings.
     */
    private static final List<FeatureTip> FEATURE_CATALOG = ListUtil.listOf(
        new FeatureTip("threads", ModifierUtil.getThreadsIcon(), "Threads",
            "Tap Reply in thread on any message to start a focused side-conversation. "
                + "The Threads inbox collects every thread you're in.", "Messaging"),
        new FeatureTip("mentions", getMentionIcon(), "Mentions",
            "Type @ and pick a teammate to notify them directly in a busy channel.", "Messaging"),
        new FeatureTip("reactions", ChatIcons.getReactionsIcon(), "Reactions",
            "Long-press a message to react with an emoji — a quick way to acknowledge "
                + "without cluttering the chat.", "Messaging"),
        new FeatureTip("voice", VoiceIcons.getVoiceIcon(), "Voice notes",
            "Hold the mic in the composer to record and send a voice message when "
                + "typing is too slow.", "Messaging"),
        new FeatureTip("attachments", getAttachmentIcon(), "Files & images",
            "Attach documents, photos and videos. Received files download safely and "
                + "open in the right app.", "Messaging"),
        new FeatureTip("pin_save", getPinIcon(), "Pin, save & forward",
            "Pin key messages for everyone, save messages for yourself, or forward "
                + "them to another conversation.", "Messaging"),
        new FeatureTip("reply", ReplyIcons.getReplyIcon(), "Swipe to reply",
            "Swipe a message to quote and reply to it inline.", "Messaging"),
        new FeatureTip("scheduled", MiscIcons.getScheduledIcon(), "Scheduled messages",
            "Compose now, send later — pick a time and Quillmark delivers it for "
                + "you, encrypted.", "Productivity"),
        new FeatureTip("polls", ChatIcons.getPollsIcon(), "Polls",
            "Ask a quick question and let the channel vote — great for scheduling "
                + "and decisions.", "Productivity"),
        new FeatureTip("search", SearchIcons.getSearchIcon(), "Search",
            "Find messages in a conversation fast, and jump between matches.", "Productivity"),
        new FeatureTip("automations", WhatsNewSheetHelper.getAutomationsIcon(), "Automations",
            "Trigger actions and webhooks when things happen in a channel — no code "
                + "needed.", "Productivity"),
        new FeatureTip("ai", WhatsNewSheetHelper.getAiIcon(), "Ask AI",
            "Ask AI to summarize or help draft a reply, right inside the conversation.",
            "Productivity"),
        new FeatureTip("calls", CallIcons.getCallsIcon(), "Audio & video calls",
            "Start a call from any conversation, flip the camera, and share your "
                + "screen.", "Calls"),
        new FeatureTip("captions", ModifierUtil.getCaptionsIcon(), "Live captions",
            "Turn on captions in a call to see what's being said in real time.", "Calls"),
        new FeatureTip("breakouts", BottomSheetComposable.getBreakoutsIcon(), "Breakout rooms & webinar",
            "Split a call into breakout rooms, or run a webinar with a presenter stage.",
            "Calls"),
        new FeatureTip("notifications", MiscIcons.getNotificationsIcon(), "Notifications & mute",
            "Stay on top of what matters and mute individual conversations when you "
                + "need focus.", "Settings"),
        new FeatureTip("themes", getPaletteIcon(), "Themes",
            "Switch between light, dark and automatic to match your system.", "Settings"),
        new FeatureTip("encryption", MiscIcons.getEncryptionIcon(), "End-to-end encryption",
            "Messages are encrypted on your device; only your workspace can read them.",
            "Settings")
    );

    /**
     * "What's New" highlights for {@link #WHATS_NEW_VERSION}.
     */
    private static final List<FeatureTip> CURRENT_HIGHLIGHTS = ListUtil.listOf(
        new FeatureTip("captions", ModifierUtil.getCaptionsIcon(),
            "Live captions in calls",
            "Captions, reactions and raise-hand now reach everyone in the call reliably.",
            "New"),
        new FeatureTip("scheduled", MiscIcons.getScheduledIcon(),
            "Clearer scheduled messages",
            "Your scheduled list now shows the actual message preview.",
            "New"),
        new FeatureTip("reliability", WhatsNewSheetHelper.getAutomationsIcon(),
            "Smoother & safer",
            "A failed send no longer loses your text, large files open without hiccups, "
                + "and calls are steadier.",
            "New")
    );

    /**
     * Ids of the tips that reminders pick from, in order.
     */
    private static final List<String> REMINDER_POOL = ListUtil.listOf(
        "threads",
        "scheduled",
        "voice",
        "captions",
        "polls",
        "search",
        "automations",
        "reactions"
    );

    /**
     * Three highlights, all with category "New". The ids "captions" and "scheduled" match catalog
     * tip ids, while "reliability" has no catalog entry, so looking a highlight up in the catalog
     * by id finds only two of the three.
     */
    public final List<FeatureTip> getCURRENT_HIGHLIGHTS() {
        return CURRENT_HIGHLIGHTS;
    }

    /**
     * Eighteen tips whose last argument is a category string: seven "Messaging", five
     * "Productivity", three "Calls" and three "Settings", listed in that grouped order. Each id
     * appears once. Some icons are shared; the automations icon, for example, is used on a welcome
     * card, on the catalog tip and on the "reliability" highlight.
     */
    public final List<FeatureTip> getFEATURE_CATALOG() {
        return FEATURE_CATALOG;
    }

    /**
     * Eight ids, each matching a tip id in the catalog (threads, scheduled, voice, captions,
     * polls, search, automations, reactions), so a reminder can resolve its tip by id. The order
     * here differs from catalog order.
     */
    public final List<String> getREMINDER_POOL() {
        return REMINDER_POOL;
    }

    /**
     * Six cards; each TourStep takes icon, title and body in that order. The same list object is
     * returned on every call.
     */
    public final List<TourStep> getWELCOME_STEPS() {
        return WELCOME_STEPS;
    }

    /** Builds the rounded chat icon once and caches it. */
    private static IconPainter getChatIcon() {
        // Reads the shared cache first; a non-null value means an earlier call already built the
        // painter, and it is returned as is.
        IconPainter icon = BottomSheetComposable.chatIcon;
        if (icon == null) {
            // Every path coordinate below falls within 0 to 24, matching the 24.0F sizes passed to
            // the builder.
            IconBuilder builder = new IconBuilder("Rounded.Chat", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int blendMode = BlendModes.DEFAULT;
            long color = ColorConstants.DEFAULT_ICON_COLOR;
            // One solid fill in the default icon color covers the whole bubble and its bars.
            SolidColor fill = new SolidColor(color);
            PathBuilder path = new PathBuilder(1);
            // Outer bubble, worked through: from (20,2) left to (4,2), a rounded corner ending at
            // (2.01,4), straight to the tail tip (2,22), then (4,-4) to (6,18), 14 across to
            // (20,18), rounded to (22,16), along to (22,4) and rounded back to (20,2).
            path.moveTo(20.0F, 2.0F);
            path.lineTo(4.0F, 2.0F);
            // Relative commands take offsets from the current point, so this curve from (4,2) ends
            // at (2.01,4).
            path.curveToRelative(-1.1F, 0.0F, -1.99F, 0.9F, -1.99F, 2.0F);
            path.lineTo(2.0F, 22.0F);
            path.lineToRelative(4.0F, -4.0F);
            path.horizontalLineToRelative(14.0F);
            path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
            path.lineTo(22.0F, 4.0F);
            path.curveToRelative(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
            path.close();
            // First text bar: from (7,9) across to (17,9), with half-round ends reaching x 6 and x
            // 18, each built from a curve and its reflected mirror; the bar covers y 9 to 11.
            path.moveTo(7.0F, 9.0F);
            path.horizontalLineToRelative(10.0F);
            path.curveToRelative(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
            path.reflectiveCurveToRelative(-0.45F, 1.0F, -1.0F, 1.0F);
            path.lineTo(7.0F, 11.0F);
            path.curveToRelative(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
            path.reflectiveCurveToRelative(0.45F, -1.0F, 1.0F, -1.0F);
            path.close();
            // Shorter bar spanning x 6 to 14 and y 12 to 14, traced right to left from (13,14).
            path.moveTo(13.0F, 14.0F);
            path.lineTo(7.0F, 14.0F);
            path.curveToRelative(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
            path.reflectiveCurveToRelative(0.45F, -1.0F, 1.0F, -1.0F);
            path.horizontalLineToRelative(6.0F);
            path.curveToRelative(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
            path.reflectiveCurveToRelative(-0.45F, 1.0F, -1.0F, 1.0F);
            path.close();
            // Bar spanning x 6 to 18 and y 6 to 8; the three bars therefore sit at y 6 to 8, 9 to
            // 11 and 12 to 14.
            path.moveTo(17.0F, 8.0F);
            path.lineTo(7.0F, 8.0F);
            path.curveToRelative(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
            path.reflectiveCurveToRelative(0.45F, -1.0F, 1.0F, -1.0F);
            path.horizontalLineToRelative(10.0F);
            path.curveToRelative(0.55F, 0.0F, 1.0F, 0.45F, 1.0F, 1.0F);
            path.reflectiveCurveToRelative(-0.45F, 1.0F, -1.0F, 1.0F);
            path.close();
            // All four closed subpaths, the bubble plus three bars, are added as one path with one
            // fill.
            IconBuilder.addPath(builder, path.nodes, 0, fill);
            icon = builder.build();
            // Stored before returning so the next call, and any other reader of this field, reuses
            // the same painter instead of rebuilding it.
            BottomSheetComposable.chatIcon = icon;
        }
        return icon;
    }

    /** Builds the rounded "record voice over" icon once and caches it. */
    private static IconPainter getRecordVoiceOverIcon() {
        // Same cache-then-build pattern as the chat icon, keyed on its own field.
        IconPainter icon = ComposeUtils.recordVoiceOverIcon;
        if (icon == null) {
            IconBuilder builder = new IconBuilder("Rounded.RecordVoiceOver", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int blendMode = BlendModes.DEFAULT;
            long color = ColorConstants.DEFAULT_ICON_COLOR;
            SolidColor headFill = new SolidColor(color);
            // Head: a circle drawn as two half arcs
            ArrayList nodes = new ArrayList<>(32);
            // Trace: move to (9,9), then shift 4 left to (5,9); the first radius-4 arc ends 8 to
            // the right at (13,9) and the second returns to (5,9), so the circle is centred on
            // (9,9).
            nodes.add(new MoveToNode(9.0F, 9.0F));
            nodes.add(new RelativeMoveToNode(-4.0F, 0.0F));
            nodes.add(new ArcNode(4.0F, 4.0F, 0.0F, true, true, 8.0F, 0.0F));
            nodes.add(new ArcNode(4.0F, 4.0F, 0.0F, true, true, -8.0F, 0.0F));
            // The head is added as its own path before the body, built from a raw node list rather
            // than a PathBuilder; both paths use the same color.
            IconBuilder.addPath(builder, nodes, 0, headFill);
            SolidColor bodyFill = new SolidColor(color);
            // Shoulders: from (9,15) a curve to (1,19), vertical +1 to (1,20), rounded to (2,21),
            // 14 across to (16,21), rounded to (17,20), vertical -1 to (17,19), then a curve back
            // to (9,15).
            PathBuilder path = PathFactory.startAt(9.0F, 15.0F);
            path.curveToRelative(-2.67F, 0.0F, -8.0F, 1.34F, -8.0F, 4.0F);
            path.verticalLineToRelative(1.0F);
            path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
            path.horizontalLineToRelative(14.0F);
            path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
            path.verticalLineToRelative(-1.0F);
            path.curveToRelative(0.0F, -2.66F, -5.33F, -4.0F, -8.0F, -4.0F);
            path.close();
            // Inner sound wave starting at (15.47,7.77); its first curve ends 2.46 further along y
            // at (15.47,10.23), and the rest rounds back around to close.
            path.moveTo(15.47F, 7.77F);
            path.curveToRelative(0.32F, 0.79F, 0.32F, 1.67F, 0.0F, 2.46F);
            path.curveToRelative(-0.19F, 0.47F, -0.11F, 1.0F, 0.25F, 1.36F);
            path.lineToRelative(0.03F, 0.03F);
            path.curveToRelative(0.58F, 0.58F, 1.57F, 0.46F, 1.95F, -0.27F);
            path.curveToRelative(0.76F, -1.45F, 0.76F, -3.15F, -0.02F, -4.66F);
            path.curveToRelative(-0.38F, -0.74F, -1.38F, -0.88F, -1.97F, -0.29F);
            path.lineToRelative(-0.01F, 0.01F);
            path.curveToRelative(-0.34F, 0.35F, -0.42F, 0.89F, -0.23F, 1.36F);
            path.close();
            // Outer, larger sound wave: its long middle curve spans 9.25 in y, against 2.46 for
            // the inner wave.
            path.moveTo(19.18F, 2.89F);
            path.curveToRelative(-0.4F, 0.4F, -0.46F, 1.02F, -0.13F, 1.48F);
            path.curveToRelative(1.97F, 2.74F, 1.96F, 6.41F, -0.03F, 9.25F);
            path.curveToRelative(-0.32F, 0.45F, -0.25F, 1.07F, 0.14F, 1.46F);
            path.lineToRelative(0.03F, 0.03F);
            path.curveToRelative(0.49F, 0.49F, 1.32F, 0.45F, 1.74F, -0.1F);
            path.curveToRelative(2.75F, -3.54F, 2.76F, -8.37F, 0.0F, -12.02F);
            path.curveToRelative(-0.42F, -0.55F, -1.26F, -0.59F, -1.75F, -0.1F);
            path.close();
            // The shoulders and both waves go in one addPath call with the second fill.
            IconBuilder.addPath(builder, path.nodes, 0, bodyFill);
            icon = builder.build();
            // Cached for later calls, as in the other helpers.
            ComposeUtils.recordVoiceOverIcon = icon;
        }
        return icon;
    }

    /** Builds the rounded "@" icon once and caches it. */
    private static IconPainter getMentionIcon() {
        // Returns the cached painter when present; otherwise builds it once below.
        IconPainter icon = MentionIcons.mentionIcon;
        if (icon == null) {
            IconBuilder builder = new IconBuilder("Rounded.AlternateEmail", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int blendMode = BlendModes.DEFAULT;
            long color = ColorConstants.DEFAULT_ICON_COLOR;
            SolidColor fill = new SolidColor(color);
            // Outer ring of the @ starts at (12.72,2.03) and sweeps round with absolute curves
            // through (2.03,12.72) to (12.31,22), then runs to x 16 for the tail.
            PathBuilder path = PathFactory.startAt(12.72F, 2.03F);
            path.curveTo(6.63F, 1.6F, 1.6F, 6.63F, 2.03F, 12.72F);
            path.curveTo(2.39F, 18.01F, 7.01F, 22.0F, 12.31F, 22.0F);
            path.horizontalLineTo(16.0F);
            // Rounded tail tip: a curve to (17,21) and its mirror back to (16,20), then 3.67 back
            // to (12.33,20) to begin the ring's inner edge.
            path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
            path.reflectiveCurveToRelative(-0.45F, -1.0F, -1.0F, -1.0F);
            path.horizontalLineToRelative(-3.67F);
            path.curveToRelative(-3.73F, 0.0F, -7.15F, -2.42F, -8.08F, -6.03F);
            path.curveToRelative(-1.49F, -5.8F, 3.91F, -11.21F, 9.71F, -9.71F);
            path.curveTo(17.58F, 5.18F, 20.0F, 8.6F, 20.0F, 12.33F);
            // Hook on the right: vertical 1.1 to (20,13.43), a half-round through (18.5,15) to
            // (17,13.43), then 1.25 back to (17,12.18) before curving round the inner letter.
            path.verticalLineToRelative(1.1F);
            path.curveToRelative(0.0F, 0.79F, -0.71F, 1.57F, -1.5F, 1.57F);
            path.reflectiveCurveToRelative(-1.5F, -0.78F, -1.5F, -1.57F);
            path.verticalLineToRelative(-1.25F);
            path.curveToRelative(0.0F, -2.51F, -1.78F, -4.77F, -4.26F, -5.12F);
            path.curveToRelative(-3.4F, -0.49F, -6.27F, 2.45F, -5.66F, 5.87F);
            path.curveToRelative(0.34F, 1.91F, 1.83F, 3.49F, 3.72F, 3.94F);
            path.curveToRelative(1.84F, 0.43F, 3.59F, -0.16F, 4.74F, -1.33F);
            path.curveToRelative(0.89F, 1.22F, 2.67F, 1.86F, 4.3F, 1.21F);
            path.curveToRelative(1.34F, -0.53F, 2.16F, -1.9F, 2.16F, -3.34F);
            path.verticalLineToRelative(-1.09F);
            path.curveToRelative(0.0F, -5.31F, -3.99F, -9.93F, -9.28F, -10.29F);
            path.close();
            // Centre of the @: a radius-3 circle about (12,12), traced (12,15) to (9,12) to (12,9)
            // to (15,12) and back to (12,15), every quarter after the first using a reflected
            // control point.
            path.moveTo(12.0F, 15.0F);
            path.curveToRelative(-1.66F, 0.0F, -3.0F, -1.34F, -3.0F, -3.0F);
            path.reflectiveCurveToRelative(1.34F, -3.0F, 3.0F, -3.0F);
            path.reflectiveCurveToRelative(3.0F, 1.34F, 3.0F, 3.0F);
            path.reflectiveCurveToRelative(-1.34F, 3.0F, -3.0F, 3.0F);
            path.close();
            // Ring and centre circle are added together as one path with one fill.
            IconBuilder.addPath(builder, path.nodes, 0, fill);
            icon = builder.build();
            MentionIcons.mentionIcon = icon;
        }
        return icon;
    }

    /** Builds the rounded attachment icon once and caches it. */
    private static IconPainter getAttachmentIcon() {
        // Returns the cached painter when present; otherwise builds it once below.
        IconPainter icon = AttachmentIcons.attachmentIcon;
        if (icon == null) {
            IconBuilder builder = new IconBuilder("Rounded.Attachment", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int blendMode = BlendModes.DEFAULT;
            long color = ColorConstants.DEFAULT_ICON_COLOR;
            SolidColor fill = new SolidColor(color);
            PathBuilder path = new PathBuilder(1);
            // Paperclip traced as one continuous outline: from (17.75,16) left to x 7.17, round
            // the left end to (7,8), then 12.36 right to (19.36,8).
            path.moveTo(17.75F, 16.0F);
            path.horizontalLineTo(7.17F);
            path.curveToRelative(-2.09F, 0.0F, -3.95F, -1.53F, -4.15F, -3.61F);
            path.curveTo(2.79F, 10.01F, 4.66F, 8.0F, 7.0F, 8.0F);
            path.horizontalLineToRelative(12.36F);
            // Right end rounds through (21.99,10.24) to (19.5,13), then the line runs left to x 9
            // to start the inner loop.
            path.curveToRelative(1.31F, 0.0F, 2.5F, 0.94F, 2.63F, 2.24F);
            path.curveToRelative(0.15F, 1.5F, -1.02F, 2.76F, -2.49F, 2.76F);
            path.horizontalLineTo(9.0F);
            path.curveToRelative(-0.55F, 0.0F, -1.0F, -0.45F, -1.0F, -1.0F);
            path.reflectiveCurveToRelative(0.45F, -1.0F, 1.0F, -1.0F);
            // Inner loop: 8.75 right to (17.75,11), a radius-0.75 half-round to (17.75,9.5), then
            // left to x 9.14 and round to (9,14.5).
            path.horizontalLineToRelative(8.75F);
            path.curveToRelative(0.41F, 0.0F, 0.75F, -0.34F, 0.75F, -0.75F);
            path.reflectiveCurveToRelative(-0.34F, -0.75F, -0.75F, -0.75F);
            path.horizontalLineTo(9.14F);
            path.curveToRelative(-1.31F, 0.0F, -2.5F, 0.94F, -2.63F, 2.24F);
            path.curveToRelative(-0.15F, 1.5F, 1.02F, 2.76F, 2.49F, 2.76F);
            path.horizontalLineToRelative(10.33F);
            path.curveToRelative(2.09F, 0.0F, 3.95F, -1.53F, 4.15F, -3.61F);
            path.curveToRelative(0.23F, -2.39F, -1.64F, -4.39F, -3.98F, -4.39F);
            path.horizontalLineTo(7.23F);
            // Outer left end: from (7.23,6.5) a curve to (1.52,11.46) and on to (7,17.5).
            path.curveToRelative(-2.87F, 0.0F, -5.44F, 2.1F, -5.71F, 4.96F);
            path.curveToRelative(-0.3F, 3.29F, 2.26F, 6.04F, 5.48F, 6.04F);
            // Final stretch: 10.75 right to (17.75,17.5), then a radius-0.75 half-round back to
            // the start point (17.75,16), which close() seals.
            path.horizontalLineToRelative(10.75F);
            path.curveToRelative(0.41F, 0.0F, 0.75F, -0.34F, 0.75F, -0.75F);
            path.reflectiveCurveToRelative(-0.34F, -0.75F, -0.75F, -0.75F);
            path.close();
            IconBuilder.addPath(builder, path.nodes, 0, fill);
            icon = builder.build();
            AttachmentIcons.attachmentIcon = icon;
        }
        return icon;
    }

    /** Builds the rounded push-pin icon once and caches it. */
    private static IconPainter getPinIcon() {
        // Returns the cached painter when present; otherwise builds it once below.
        IconPainter icon = PinIcons.pinIcon;
        if (icon == null) {
            IconBuilder builder = new IconBuilder("Rounded.PushPin", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            long color = ColorConstants.DEFAULT_ICON_COLOR;
            SolidColor fill = new SolidColor(color);
            // Outline starts at the right edge of the flared base (19,12.87), curves in to (16,9)
            // and runs along the body to the cap at x 16.
            PathBuilder path = PathFactory.startAt(19.0F, 12.87F);
            path.curveToRelative(0.0F, -0.47F, -0.34F, -0.85F, -0.8F, -0.98F);
            path.curveTo(16.93F, 11.54F, 16.0F, 10.38F, 16.0F, 9.0F);
            path.verticalLineTo(4.0F);
            path.lineToRelative(1.0F, 0.0F);
            path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
            path.curveToRelative(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
            // Cap: 10 across from x 17 to x 7 at y 2, with rounded ends reaching x 6 and x 18 and
            // spanning y 2 to 4.
            path.horizontalLineTo(7.0F);
            path.curveTo(6.45F, 2.0F, 6.0F, 2.45F, 6.0F, 3.0F);
            path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
            path.lineToRelative(1.0F, 0.0F);
            path.verticalLineToRelative(5.0F);
            path.curveToRelative(0.0F, 1.38F, -0.93F, 2.54F, -2.2F, 2.89F);
            path.curveTo(5.34F, 12.02F, 5.0F, 12.4F, 5.0F, 12.87F);
            path.verticalLineTo(13.0F);
            path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
            // Needle: from (10.98,14) to (11,21), rounded through (12,22) to (13,21), then back to
            // (12.98,14), so it is about 2 wide and 7 long.
            path.horizontalLineToRelative(4.98F);
            path.lineTo(11.0F, 21.0F);
            path.curveToRelative(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
            path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
            path.lineToRelative(-0.02F, -7.0F);
            path.horizontalLineTo(18.0F);
            path.curveToRelative(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
            path.verticalLineTo(12.87F);
            path.close();
            // The whole outline is one path with one fill; the third argument here is 1 rather
            // than the 0 the other helpers pass.
            IconBuilder.addPath(builder, path.nodes, 1, fill);
            icon = builder.build();
            PinIcons.pinIcon = icon;
        }
        return icon;
    }

    /** Builds the rounded palette icon once and caches it. */
    private static IconPainter getPaletteIcon() {
        // Returns the cached painter when present; otherwise builds it once below.
        IconPainter icon = PaletteIcons.paletteIcon;
        if (icon == null) {
            IconBuilder builder = new IconBuilder("Rounded.Palette", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int blendMode = BlendModes.DEFAULT;
            long color = ColorConstants.DEFAULT_ICON_COLOR;
            SolidColor fill = new SolidColor(color);
            // Palette body: a radius-10 half circle from (12,2) through (2,12) to (12,22), a small
            // notch ending at (14.23,17), across to (16,17), a radius-6 corner to (22,11), then
            // back to (12,2).
            PathBuilder path = PathFactory.startAt(12.0F, 2.0F);
            path.curveTo(6.49F, 2.0F, 2.0F, 6.49F, 2.0F, 12.0F);
            path.reflectiveCurveToRelative(4.49F, 10.0F, 10.0F, 10.0F);
            path.curveToRelative(1.38F, 0.0F, 2.5F, -1.12F, 2.5F, -2.5F);
            path.curveToRelative(0.0F, -0.61F, -0.23F, -1.2F, -0.64F, -1.67F);
            path.curveToRelative(-0.08F, -0.1F, -0.13F, -0.21F, -0.13F, -0.33F);
            path.curveToRelative(0.0F, -0.28F, 0.22F, -0.5F, 0.5F, -0.5F);
            path.horizontalLineTo(16.0F);
            path.curveToRelative(3.31F, 0.0F, 6.0F, -2.69F, 6.0F, -6.0F);
            path.curveTo(22.0F, 6.04F, 17.51F, 2.0F, 12.0F, 2.0F);
            path.close();
            // Four paint dots follow, each of radius 1.5, centred at (17.5,11.5), (14.5,7.5),
            // (6.5,11.5) and (9.5,7.5); this first one is traced from (17.5,13).
            path.moveTo(17.5F, 13.0F);
            path.curveToRelative(-0.83F, 0.0F, -1.5F, -0.67F, -1.5F, -1.5F);
            path.curveToRelative(0.0F, -0.83F, 0.67F, -1.5F, 1.5F, -1.5F);
            path.reflectiveCurveToRelative(1.5F, 0.67F, 1.5F, 1.5F);
            path.curveTo(19.0F, 12.33F, 18.33F, 13.0F, 17.5F, 13.0F);
            path.close();
            path.moveTo(14.5F, 9.0F);
            path.curveTo(13.67F, 9.0F, 13.0F, 8.33F, 13.0F, 7.5F);
            path.curveTo(13.0F, 6.67F, 13.67F, 6.0F, 14.5F, 6.0F);
            path.reflectiveCurveTo(16.0F, 6.67F, 16.0F, 7.5F);
            path.curveTo(16.0F, 8.33F, 15.33F, 9.0F, 14.5F, 9.0F);
            path.close();
            path.moveTo(5.0F, 11.5F);
            path.curveTo(5.0F, 10.67F, 5.67F, 10.0F, 6.5F, 10.0F);
            path.reflectiveCurveTo(8.0F, 10.67F, 8.0F, 11.5F);
            path.curveTo(8.0F, 12.33F, 7.33F, 13.0F, 6.5F, 13.0F);
            path.reflectiveCurveTo(5.0F, 12.33F, 5.0F, 11.5F);
            path.close();
            path.moveTo(11.0F, 7.5F);
            path.curveTo(11.0F, 8.33F, 10.33F, 9.0F, 9.5F, 9.0F);
            path.reflectiveCurveTo(8.0F, 8.33F, 8.0F, 7.5F);
            path.curveTo(8.0F, 6.67F, 8.67F, 6.0F, 9.5F, 6.0F);
            path.reflectiveCurveTo(11.0F, 6.67F, 11.0F, 7.5F);
            path.close();
            // Body and the four dot subpaths are added together with one fill.
            IconBuilder.addPath(builder, path.nodes, 0, fill);
            icon = builder.build();
            // Cached so any later call returns this painter without rebuilding it.
            PaletteIcons.paletteIcon = icon;
        }
        return icon;
    }
}
