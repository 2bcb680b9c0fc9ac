/*
 * Supplies a fixed set of small UI lambdas for a chat app. Most of them pass one fixed English
 * string to z63.b, or an icon object to k11.a; one builds a node by hand and puts its icon inside
 * it. Every lambda starts with the same guard on its changed bitmask and on the composer's z()
 * result, and calls N() instead of producing content when the guard holds. Hand-built vector icons
 * are created on first use and stored in static fields of other classes, so later calls reuse the
 * same object. A static block fills one m30 field per lambda, and public static wrappers plus
 * instance getters on INSTANCE expose the lambdas and fields.
 */
package com.torvavia.finitechat;

import androidx.compose.foundation.layout.c;

import java.util.ArrayList;

import unnamed.ab2;
import unnamed.av0;
import unnamed.ba1;
import unnamed.ce;
import unnamed.ch2;
import unnamed.db2;
import unnamed.e40;
import unnamed.ez1;
import unnamed.fb2;
import unnamed.fg3;
import unnamed.fw1;
import unnamed.gd3;
import unnamed.hz1;
import unnamed.iv;
import unnamed.j40;
import unnamed.jc1;
import unnamed.jv1;
import unnamed.k11;
import unnamed.kw1;
import unnamed.lb3;
import unnamed.m30;
import unnamed.mh2;
import unnamed.mj0;
import unnamed.n51;
import unnamed.o51;
import unnamed.ob2;
import unnamed.pe2;
import unnamed.q10;
import unnamed.q40;
import unnamed.r00;
import unnamed.r03;
import unnamed.r30;
import unnamed.rf2;
import unnamed.rh2;
import unnamed.ru0;
import unnamed.s30;
import unnamed.ta0;
import unnamed.ta2;
import unnamed.to2;
import unnamed.ua2;
import unnamed.v00;
import unnamed.vm3;
import unnamed.vq;
import unnamed.w00;
import unnamed.wy2;
import unnamed.x11;
import unnamed.xa2;
import unnamed.xe3;
import unnamed.z11;
import unnamed.z63;
import unnamed.za2;
import unnamed.zd2;
import unnamed.zq;
import unnamed.zu0;

/**
 * Holder for the composable lambdas of MainUi.kt, created once and shared.
 */
public final class ComposableSingletons$MainUiKt {
    /**
     * Created during class initialisation before the static block runs, because static
     * initialisers run in textual order. The getters at the end are instance methods, so callers
     * reach the m30 fields through this object.
     */
    public static final ComposableSingletons$MainUiKt INSTANCE = new ComposableSingletons$MainUiKt();

    /**
     * Each field holds null until the static block assigns it. The av0-typed fields are exactly
     * the ones filled from an r30, and they pair with lambdas that take a scope argument. The
     * zu0-typed fields are filled from q10 or s30 and pair with lambdas taking only composer and
     * changed.
     */
    private static av0 previewLeaveAppLabelLambda;
    private static av0 previewStayLabelLambda;
    private static zu0 previewLeaveChatLabelLambda;
    private static zu0 previewSessionNoticeLambda;
    private static av0 previewLaterLabelLambda;
    private static zu0 previewPlainIconTenLambda;
    private static zu0 previewUpdateAvailableLambda;
    /**
     * Holds the m30 built with key 2110932431, whose lambda sets up a node by hand and places the
     * campaign icon inside it, instead of passing a string to z63.b.
     */
    private static zu0 previewCampaignRowLambda;
    private static zu0 previewEmailOrPhoneLambda;
    private static zu0 previewPasswordLabelLambda;
    private static zu0 previewMoreVertIconLambda;
    private static zu0 previewSettingsTitleLambda;
    private static zu0 previewSettingsIconLambda;
    private static zu0 previewCheckForUpdatesLambda;
    private static zu0 previewPlainIconTwoLambda;
    private static zu0 previewSignOutLabelLambda;
    private static zu0 previewPlainIconNineLambda;
    /**
     * Typed av0 because its lambda, behind plainIconFour, takes a zq scope, as does the one behind
     * plainIconThree.
     */
    private static av0 previewPlainIconFourLambda;
    private static zu0 previewChatsLabelLambda;
    private static av0 previewPlainIconThreeLambda;
    private static zu0 previewCallsLabelLambda;
    private static zu0 previewPlainIconSevenLambda;
    private static zu0 previewContactsLabelLambda;
    private static zu0 previewNewChatButtonLambda;
    private static zu0 previewBackButtonLambda;
    private static zu0 previewVideoCallLabelLambda;
    private static zu0 previewVoiceCallLabelLambda;
    private static zu0 previewKeyboardArrowDownIconLambda;
    private static av0 previewClearLabelLambda;
    private static zu0 previewPlainIconFiveLambda;
    private static zu0 previewPlainIconSixLambda;
    private static zu0 previewEmojiIconLambda;
    private static zu0 previewAttachButtonLambda;
    private static zu0 previewMessageLabelLambda;
    private static zu0 previewCameraIconLambda;
    private static zu0 previewPlainIconLambda;
    private static zu0 previewReplyLabelLambda;
    private static zu0 previewReplyIconLambda;
    private static zu0 previewCopyLabelLambda;
    private static zu0 previewCopyIconLambda;
    private static zu0 previewEditLabelLambda;
    private static zu0 previewPlainIconEightLambda;
    private static zu0 previewDeleteLabelLambda;
    private static zu0 previewDeleteIconLambda;
    private static av0 previewAcceptLabelLambda;
    private static av0 previewDeclineLabelLambda;
    private static av0 previewOpenChatLabelLambda;
    private static zu0 previewSettingsItemLambda;
    private static zu0 previewBackIconLambda;
    private static zu0 previewSystemLabelLambda;
    private static zu0 previewLightLabelLambda;
    private static zu0 previewDarkLabelLambda;
    private static av0 previewCheckUpdatesDialogLambda;
    /**
     * Holds key 1624975910, whose lambda makes three calls in order: an lb3.I() icon, pe2.a with
     * an 8.0F size, then the "Sign out" string.
     */
    private static av0 previewSignOutDividerLambda;
    private static av0 previewCreateButtonLambda;
    private static av0 previewCancelButtonLambda;
    private static zu0 previewStartConversationLambda;
    private static zu0 previewDirectLabelLambda;
    private static zu0 previewGroupLabelLambda;
    private static zu0 previewGroupTitleLabelLambda;
    private static zu0 previewTopicLabelLambda;
    private static zu0 previewDescriptionLabelLambda;
    private static av0 previewSaveLabelLambda;
    private static av0 previewCancelDialogLambda;
    private static zu0 previewEditMessageLabelLambda;

    static {
        // The first int equals the number in the matching lambda and getter names, with a minus
        // sign written as an extra underscore. For example, 1266403327 pairs with
        // lambda_1266403327 ("Leave app") and getLambda$1266403327, and -1222132291 on the next
        // line pairs with lambda__1222132291 and getLambda$_1222132291. Every call in this block
        // passes false as the second argument.
        previewLeaveAppLabelLambda = new m30(1266403327, false, new r30(0));
        previewStayLabelLambda = new m30(-1222132291, false, new r30(2));
        // Within each helper type no constructor index repeats: r30 takes 0 to 14, q10 takes 4 to
        // 29 and s30 takes 0 to 23 across this block.
        previewLeaveChatLabelLambda = new m30(-370006120, false, new q10(14));
        previewSessionNoticeLambda = new m30(533209719, false, new q10(26));
        previewLaterLabelLambda = new m30(-548607677, false, new r30(7));
        // s30(12) sits between other s30 indices that belong to text lambdas; the ordering of
        // these assignments does not follow the index order.
        previewPlainIconTenLambda = new m30(794619002, false, new s30(12));
        previewUpdateAvailableLambda = new m30(-2139878055, false, new s30(17));
        previewCampaignRowLambda = new m30(2110932431, false, new s30(18));
        previewEmailOrPhoneLambda = new m30(-2054828707, false, new s30(19));
        previewPasswordLabelLambda = new m30(1474211974, false, new s30(20));
        previewMoreVertIconLambda = new m30(1058321029, false, new q10(12));
        previewSettingsTitleLambda = new m30(-461307578, false, new q10(22));
        previewSettingsIconLambda = new m30(-164737885, false, new s30(1));
        previewCheckForUpdatesLambda = new m30(-1697793937, false, new s30(7));
        previewPlainIconTwoLambda = new m30(-162160500, false, new s30(15));
        previewSignOutLabelLambda = new m30(-937659698, false, new s30(21));
        previewPlainIconNineLambda = new m30(597973739, false, new s30(22));
        // r30(14) is the highest r30 index used; it goes with the zq-scoped lambda that passes the
        // ch2.z() icon.
        previewPlainIconFourLambda = new m30(1025275527, false, new r30(14));
        previewChatsLabelLambda = new m30(811495594, false, new s30(23));
        previewPlainIconThreeLambda = new m30(-137519682, false, new r30(1));
        previewCallsLabelLambda = new m30(578394913, false, new q10(4));
        previewPlainIconSevenLambda = new m30(-490335291, false, new q10(5));
        previewContactsLabelLambda = new m30(656516002, false, new q10(6));
        previewNewChatButtonLambda = new m30(1056246816, false, new q10(7));
        previewBackButtonLambda = new m30(1193662675, false, new q10(8));
        previewVideoCallLabelLambda = new m30(951907591, false, new q10(9));
        previewVoiceCallLabelLambda = new m30(182708016, false, new q10(10));
        previewKeyboardArrowDownIconLambda = new m30(496116631, false, new q10(11));
        // An av0 field placed among zu0 assignments; its lambda takes a to2 scope, so it is built
        // from r30 like the other av0 fields.
        previewClearLabelLambda = new m30(-89812619, false, new r30(3));
        previewPlainIconFiveLambda = new m30(8575022, false, new q10(13));
        previewPlainIconSixLambda = new m30(-1228283025, false, new q10(15));
        previewEmojiIconLambda = new m30(2037999124, false, new q10(16));
        previewAttachButtonLambda = new m30(-744455142, false, new q10(17));
        previewMessageLabelLambda = new m30(463958460, false, new q10(18));
        previewCameraIconLambda = new m30(416810051, false, new q10(19));
        previewPlainIconLambda = new m30(-1697480302, false, new q10(20));
        previewReplyLabelLambda = new m30(1898740457, false, new q10(21));
        previewReplyIconLambda = new m30(1994687212, false, new q10(23));
        previewCopyLabelLambda = new m30(-700186684, false, new q10(24));
        previewCopyIconLambda = new m30(-96460793, false, new q10(25));
        previewEditLabelLambda = new m30(-1477698629, false, new q10(27));
        previewPlainIconEightLambda = new m30(-1117702338, false, new q10(28));
        previewDeleteLabelLambda = new m30(-900502916, false, new q10(29));
        // s30(0) starts the s30 index range and belongs to the delete icon lambda, which caches
        // its icon in n51.o.
        previewDeleteIconLambda = new m30(-540506625, false, new s30(0));
        previewAcceptLabelLambda = new m30(196270036, false, new r30(4));
        previewDeclineLabelLambda = new m30(-1136773418, false, new r30(5));
        previewOpenChatLabelLambda = new m30(664714081, false, new r30(6));
        previewSettingsItemLambda = new m30(-1230549633, false, new s30(2));
        previewBackIconLambda = new m30(-1792301184, false, new s30(3));
        previewSystemLabelLambda = new m30(-664443959, false, new s30(4));
        previewLightLabelLambda = new m30(2097287680, false, new s30(5));
        previewDarkLabelLambda = new m30(1721454209, false, new s30(6));
        // Paired with key -408868945, whose lambda passes the same "Check for updates" string as
        // the one behind checkForUpdates, but takes a to2 scope.
        previewCheckUpdatesDialogLambda = new m30(-408868945, false, new r30(8));
        previewSignOutDividerLambda = new m30(1624975910, false, new r30(9));
        previewCreateButtonLambda = new m30(55328576, false, new r30(10));
        previewCancelButtonLambda = new m30(543375682, false, new r30(11));
        previewStartConversationLambda = new m30(-1918848313, false, new s30(8));
        previewDirectLabelLambda = new m30(-925838507, false, new s30(9));
        previewGroupLabelLambda = new m30(-1461122356, false, new s30(10));
        previewGroupTitleLabelLambda = new m30(-549111437, false, new s30(11));
        previewTopicLabelLambda = new m30(1955488426, false, new s30(13));
        previewDescriptionLabelLambda = new m30(-127062933, false, new s30(14));
        previewSaveLabelLambda = new m30(576451789, false, new r30(12));
        previewCancelDialogLambda = new m30(-130144817, false, new r30(13));
        // Last assignment of the block. After class initialisation no field here is null, so no
        // getter returns null to callers outside that initialisation.
        previewEditMessageLabelLambda = new m30(-1095938860, false, new s30(16));
    }

    /**
     * Public static entry points like this one pass their arguments unchanged to a private lambda
     * method and return its gd3 result. The pairing rests only on the wrapper's name and the
     * lambda's number, so renaming either side means updating the other.
     */
    public static gd3 plainIcon(j40 composer, int changed) {
        return lambda__1697480302$lambda$0(composer, changed);
    }

    /**
     * Reaches the lambda that shows the fw1.t() icon with the "New chat" description and a colour
     * taken from the composer.
     */
    public static gd3 newChatButton(j40 composer, int changed) {
        return lambda_1056246816$lambda$0(composer, changed);
    }

    public static gd3 groupLabel(j40 composer, int changed) {
        return lambda__1461122356$lambda$0(composer, changed);
    }

    public static gd3 attachButton(j40 composer, int changed) {
        return lambda__744455142$lambda$0(composer, changed);
    }

    public static gd3 chatsLabel(j40 composer, int changed) {
        return lambda_811495594$lambda$0(composer, changed);
    }

    public static gd3 plainIconTwo(j40 composer, int changed) {
        return lambda__162160500$lambda$0(composer, changed);
    }

    /**
     * Takes a zq scope besides composer and changed. The lambda it reaches masks changed with
     * 0x11, not 3, before deciding whether to call N().
     */
    public static gd3 plainIconThree(zq scope, j40 composer, int changed) {
        return lambda__137519682$lambda$0(scope, composer, changed);
    }

    public static gd3 checkForUpdates(j40 composer, int changed) {
        return lambda__1697793937$lambda$0(composer, changed);
    }

    public static gd3 startConversation(j40 composer, int changed) {
        return lambda__1918848313$lambda$0(composer, changed);
    }

    public static gd3 settingsIcon(j40 composer, int changed) {
        return lambda__164737885$lambda$0(composer, changed);
    }

    /**
     * The second zq-scoped wrapper. It reaches the lambda that passes ch2.z() to k11.a without a
     * description.
     */
    public static gd3 plainIconFour(zq scope, j40 composer, int changed) {
        return lambda_1025275527$lambda$0(scope, composer, changed);
    }

    public static gd3 editLabel(j40 composer, int changed) {
        return lambda__1477698629$lambda$0(composer, changed);
    }

    public static gd3 replyIcon(j40 composer, int changed) {
        return lambda_1994687212$lambda$0(composer, changed);
    }

    /**
     * The to2 scope is the type taken by every three-argument text wrapper here, such as
     * stayLabel, clearLabel and cancelDialog.
     */
    public static gd3 saveLabel(to2 scope, j40 composer, int changed) {
        return lambda_576451789$lambda$0(scope, composer, changed);
    }

    public static gd3 emailOrPhone(j40 composer, int changed) {
        return lambda__2054828707$lambda$0(composer, changed);
    }

    public static gd3 cameraIcon(j40 composer, int changed) {
        return lambda_416810051$lambda$0(composer, changed);
    }

    /**
     * Reaches the "Stay" lambda, whose m30 is held in previewStayLabelLambda.
     */
    public static gd3 stayLabel(to2 scope, j40 composer, int changed) {
        return lambda__1222132291$lambda$0(scope, composer, changed);
    }

    public static gd3 settingsTitle(j40 composer, int changed) {
        return lambda__461307578$lambda$0(composer, changed);
    }

    public static gd3 copyIcon(j40 composer, int changed) {
        return lambda__96460793$lambda$0(composer, changed);
    }

    public static gd3 plainIconFive(j40 composer, int changed) {
        return lambda_8575022$lambda$0(composer, changed);
    }

    public static gd3 topicLabel(j40 composer, int changed) {
        return lambda_1955488426$lambda$0(composer, changed);
    }

    public static gd3 emojiIcon(j40 composer, int changed) {
        return lambda_2037999124$lambda$0(composer, changed);
    }

    /**
     * The lambda reached here masks changed with 0x11 because it takes the to2 scope.
     */
    public static gd3 clearLabel(to2 scope, j40 composer, int changed) {
        return lambda__89812619$lambda$0(scope, composer, changed);
    }

    public static gd3 videoCallLabel(j40 composer, int changed) {
        return lambda_951907591$lambda$0(composer, changed);
    }

    public static gd3 keyboardArrowDownIcon(j40 composer, int changed) {
        return lambda_496116631$lambda$0(composer, changed);
    }

    public static gd3 signOutLabel(j40 composer, int changed) {
        return lambda__937659698$lambda$0(composer, changed);
    }

    public static gd3 messageLabel(j40 composer, int changed) {
        return lambda_463958460$lambda$0(composer, changed);
    }

    public static gd3 lightLabel(j40 composer, int changed) {
        return lambda_2097287680$lambda$0(composer, changed);
    }

    public static gd3 updateAvailable(j40 composer, int changed) {
        return lambda__2139878055$lambda$0(composer, changed);
    }

    public static gd3 deleteIcon(j40 composer, int changed) {
        return lambda__540506625$lambda$0(composer, changed);
    }

    public static gd3 plainIconSix(j40 composer, int changed) {
        return lambda__1228283025$lambda$0(composer, changed);
    }

    public static gd3 acceptLabel(to2 scope, j40 composer, int changed) {
        return lambda_196270036$lambda$0(scope, composer, changed);
    }

    public static gd3 groupTitleLabel(j40 composer, int changed) {
        return lambda__549111437$lambda$0(composer, changed);
    }

    /**
     * Reaches one of two lambdas that pass "Cancel". cancelDialog reaches the other; they are
     * separate methods, so editing one leaves the other unchanged.
     */
    public static gd3 cancelButton(to2 scope, j40 composer, int changed) {
        return lambda_543375682$lambda$0(scope, composer, changed);
    }

    /**
     * Its lambda carries key -130144817, while cancelButton's carries 543375682, even though both
     * pass the same string.
     */
    public static gd3 cancelDialog(to2 scope, j40 composer, int changed) {
        return lambda__130144817$lambda$0(scope, composer, changed);
    }

    public static gd3 descriptionLabel(j40 composer, int changed) {
        return lambda__127062933$lambda$0(composer, changed);
    }

    public static gd3 settingsItem(j40 composer, int changed) {
        return lambda__1230549633$lambda$0(composer, changed);
    }

    /**
     * Passes the same string as checkForUpdates but reaches a different lambda with a to2 scope
     * and the 0x11 guard.
     */
    public static gd3 checkUpdatesDialog(to2 scope, j40 composer, int changed) {
        return lambda__408868945$lambda$0(scope, composer, changed);
    }

    public static gd3 deleteLabel(j40 composer, int changed) {
        return lambda__900502916$lambda$0(composer, changed);
    }

    /**
     * backIcon and backButton reach different lambdas that pass the same ch2.y() icon and "Back"
     * description.
     */
    public static gd3 backIcon(j40 composer, int changed) {
        return lambda__1792301184$lambda$0(composer, changed);
    }

    /**
     * Despite its name, the lambda reached here sets up a node and an icon inside it; it emits no
     * row of several items.
     */
    public static gd3 campaignRow(j40 composer, int changed) {
        return lambda_2110932431$lambda$0(composer, changed);
    }

    public static gd3 backButton(j40 composer, int changed) {
        return lambda_1193662675$lambda$0(composer, changed);
    }

    public static gd3 leaveChatLabel(j40 composer, int changed) {
        return lambda__370006120$lambda$0(composer, changed);
    }

    /**
     * Reaches the "Create" lambda with key 55328576, built from r30(10) in the static block.
     */
    public static gd3 createButton(to2 scope, j40 composer, int changed) {
        return lambda_55328576$lambda$0(scope, composer, changed);
    }

    public static gd3 directLabel(j40 composer, int changed) {
        return lambda__925838507$lambda$0(composer, changed);
    }

    public static gd3 passwordLabel(j40 composer, int changed) {
        return lambda_1474211974$lambda$0(composer, changed);
    }

    /**
     * Reaches the "Later" lambda, whose guard uses the 0x11 mask.
     */
    public static gd3 laterLabel(to2 scope, j40 composer, int changed) {
        return lambda__548607677$lambda$0(scope, composer, changed);
    }

    public static gd3 plainIconSeven(j40 composer, int changed) {
        return lambda__490335291$lambda$0(composer, changed);
    }

    public static gd3 plainIconEight(j40 composer, int changed) {
        return lambda__1117702338$lambda$0(composer, changed);
    }

    /**
     * Last wrapper in this group; more wrappers follow after the private lambda methods.
     */
    public static gd3 openChatLabel(to2 scope, j40 composer, int changed) {
        return lambda_664714081$lambda$0(scope, composer, changed);
    }

    private static final gd3 lambda_1025275527$lambda$0(zq scope, j40 composer, int changed) {
        // Assigned only inside the condition, after the masked bits have matched. At that point
        // the composer is cast to q40, so a j40 that is not a q40 fails there rather than
        // skipping.
        q40 composerImpl;
        // Guard for lambdas that take a scope. 0x11 keeps bits 0 and 4, and z() is asked only when
        // the result is 16 (bit 4 set, bit 0 clear). For changed = 16 or 18 the result is 16 and
        // z() decides; for 17 the result is 17, and for 0 it is 0, so the icon call runs without
        // asking z().
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            // When this runs, nothing else happens in the method; it goes straight to the shared
            // return.
            composerImpl.N();
        } else {
            // No description and no fourth argument. The trailing 48 and 12 are the pair used by
            // every k11.a call here that leaves both the third and fourth arguments as null and
            // 0L.
            k11.a(ch2.z(), null, null, 0L, composer, 48, 12);
        }
        // Both branches end here, so callers receive gd3.a whether the content ran or N() was
        // called.
        return gd3.a;
    }

    private static final gd3 lambda_1056246816$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        // Guard for two-argument lambdas. Masking with 3 keeps bits 0 and 1, and only a result of
        // 2 (bit 1 set, bit 0 clear) lets z() decide. changed = 6 masks to 2 and asks z(); changed
        // = 7 or 1 masks to 3 or 1 and runs the content directly.
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // fw1.t() is also the icon used without description or colour by the lambda behind
            // plainIconEight.
            z11 icon = fw1.t();
            r03 localColorScheme = w00.a;
            // Reads w00.a through k() on the composer and passes field b of the resulting v00 as
            // the fourth argument. With that argument filled, the last int is 4 instead of the 12
            // used by calls that leave it as 0L.
            k11.a(icon, "New chat", null, ((v00) ((q40) composer).k(localColorScheme)).b, composer, 48, 4);
        }
        return gd3.a;
    }

    private static final gd3 lambda_1058321029$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reads the shared cache in o51.i. If any code has already stored an icon there, the
            // build below is skipped and that object is used as is.
            z11 icon = o51.i;
            if (icon == null) {
                // Builder named "Rounded.MoreVert" with false. Among the builders here, only the
                // reply icon's is created with true.
                x11 builder = new x11("Rounded.MoreVert", false);
                int fillType = fg3.a;
                wy2 fill = new wy2(r00.b);
                // Every ru0 in this class is created with 2. In this icon, the calls from each
                // m(...) up to the next e() form one group, and there are three groups, opened at
                // (12, 8), (12, 10) and (12, 16).
                ru0 path = new ru0(2);
                path.m(12.0F, 8.0F);
                path.g(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.o(-0.9F, -2.0F, -2.0F, -2.0F);
                path.o(-2.0F, 0.9F, -2.0F, 2.0F);
                path.o(0.9F, 2.0F, 2.0F, 2.0F);
                path.e();
                path.m(12.0F, 10.0F);
                path.g(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.o(0.9F, 2.0F, 2.0F, 2.0F);
                path.o(2.0F, -0.9F, 2.0F, -2.0F);
                path.o(-0.9F, -2.0F, -2.0F, -2.0F);
                path.e();
                path.m(12.0F, 16.0F);
                path.g(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.o(0.9F, 2.0F, 2.0F, 2.0F);
                path.o(2.0F, -0.9F, 2.0F, -2.0F);
                path.o(-0.9F, -2.0F, -2.0F, -2.0F);
                path.e();
                // x11.a receives path.d and the fill only after the third e(), so the builder gets
                // all three groups in one call.
                x11.a(builder, path.d, fill);
                // b() produces the icon object, which goes into o51.i before use, so the next call
                // finds it and skips the build.
                icon = builder.b();
                o51.i = icon;
            }
            // The "More" description goes with the cached icon, whether that icon was built just
            // now or was already present.
            k11.a(icon, "More", null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda_1193662675$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same icon source and "Back" description as the lambda behind backIcon. The two are
            // separate methods, so changing one does not change the other.
            k11.a(ch2.y(), "Back", null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda_1266403327$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        // Same 0x11 guard as the other to2-scoped lambdas: changed = 16 lets z() decide, while
        // changed = 17 always runs z63.b.
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // The z63.b call pattern is the same for every text lambda here; only the first string
            // varies. The trailing 6, 0 and 131070 stay fixed. 131070 is 0x1FFFE: bits 1 to 16 set
            // and bit 0 clear. Copying this call for a new string means changing only the first
            // argument.
            z63.b("Leave app", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_1474211974$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through passwordLabel; the m30 with key 1474211974 is held in
            // previewPasswordLabelLambda.
            z63.b("Password", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_1624975910$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // First of three calls made in a fixed order. lb3.I() is also the icon the lambda
            // behind plainIconNine passes by itself.
            k11.a(lb3.I(), null, null, 0L, composer, 48, 12);
            // pe2.a receives c.g applied to ez1.a with 8.0F. The campaign lambda uses the same c.g
            // helper with 42.0F.
            pe2.a(composer, c.g(ez1.a, 8.0F));
            // Same string as the lambda behind signOutLabel; this one follows an icon and a sized
            // element within the same call.
            z63.b("Sign out", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_1721454209$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // One of three sibling strings, with "System" and "Light", each in its own lambda with
            // its own m30 field.
            z63.b("Dark", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_182708016$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // fw1.s() is also the icon the zq-scoped lambda behind plainIconThree passes without a
            // description.
            k11.a(fw1.s(), "Voice call", null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda_1898740457$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Text-only counterpart of the reply icon lambda; the icon lambda passes a null
            // description, so the two are separate parts.
            z63.b("Reply", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_1955488426$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through topicLabel; key 1955488426 comes from s30(13) in the static block.
            z63.b("Topic", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_196270036$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        // The 0x11 mask applies because this lambda takes a to2 scope, like its neighbours
        // "Decline" and "Open chat".
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            z63.b("Accept", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_1994687212$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Cached in rh2.a, which is read and filled only in this lambda within this class.
            z11 icon = rh2.a;
            if (icon == null) {
                // The only builder here created with true, and its name carries the AutoMirrored
                // prefix.
                x11 builder = new x11("AutoMirrored.Rounded.Reply", true);
                int fillType = fg3.a;
                wy2 fill = new wy2(r00.b);
                ru0 path = new ru0(2);
                // A single group runs from this m(...) to the e() after the second g(...) that
                // follows r(14.9F).
                path.m(10.0F, 9.0F);
                path.r(7.41F);
                path.g(0.0F, -0.89F, -1.08F, -1.34F, -1.71F, -0.71F);
                path.k(3.7F, 11.29F);
                path.g(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
                path.l(4.59F, 4.59F);
                path.g(0.63F, 0.63F, 1.71F, 0.19F, 1.71F, -0.7F);
                path.r(14.9F);
                path.g(5.0F, 0.0F, 8.5F, 1.6F, 11.0F, 5.1F);
                path.g(-1.0F, -5.0F, -4.0F, -10.0F, -11.0F, -11.0F);
                path.e();
                // Unlike the campaign and camera icons, this icon adds exactly one part to the
                // builder.
                x11.a(builder, path.d, fill);
                icon = builder.b();
                rh2.a = icon;
            }
            // Null description and the default 48, 12 pair. The "Reply" string is supplied by a
            // different lambda.
            k11.a(icon, null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda_2037999124$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Cached in vm3.o. vm3 also holds field m for the campaign icon and supplies y() for
            // plainIconSix, so more than one icon comes from this class.
            z11 icon = vm3.o;
            if (icon == null) {
                x11 builder = new x11("Rounded.EmojiEmotions", false);
                int fillType = fg3.a;
                wy2 fill = new wy2(r00.b);
                ru0 path = new ru0(2);
                // Four groups, opened by m(...) at (11.99, 2), (8.5, 8), (16.71, 14.72) and (15.5,
                // 11), each ended by e() before the next begins.
                path.m(11.99F, 2.0F);
                path.f(6.47F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
                path.g(0.0F, 5.52F, 4.47F, 10.0F, 9.99F, 10.0F);
                path.f(17.52F, 22.0F, 22.0F, 17.52F, 22.0F, 12.0F);
                path.f(22.0F, 6.48F, 17.52F, 2.0F, 11.99F, 2.0F);
                path.e();
                path.m(8.5F, 8.0F);
                path.f(9.33F, 8.0F, 10.0F, 8.67F, 10.0F, 9.5F);
                path.n(9.33F, 11.0F, 8.5F, 11.0F);
                path.n(7.0F, 10.33F, 7.0F, 9.5F);
                path.n(7.67F, 8.0F, 8.5F, 8.0F);
                path.e();
                path.m(16.71F, 14.72F);
                path.f(15.8F, 16.67F, 14.04F, 18.0F, 12.0F, 18.0F);
                path.o(-3.8F, -1.33F, -4.71F, -3.28F);
                path.f(7.13F, 14.39F, 7.37F, 14.0F, 7.74F, 14.0F);
                path.j(8.52F);
                path.f(16.63F, 14.0F, 16.87F, 14.39F, 16.71F, 14.72F);
                path.e();
                path.m(15.5F, 11.0F);
                path.g(-0.83F, 0.0F, -1.5F, -0.67F, -1.5F, -1.5F);
                path.n(14.67F, 8.0F, 15.5F, 8.0F);
                path.n(17.0F, 8.67F, 17.0F, 9.5F);
                path.n(16.33F, 11.0F, 15.5F, 11.0F);
                path.e();
                // All four groups reach the builder together through path.d and one wy2 fill.
                x11.a(builder, path.d, fill);
                icon = builder.b();
                vm3.o = icon;
            }
            r03 localColorScheme = w00.a;
            // Passes field s of the v00, the same field used by the camera and attach lambdas;
            // newChatButton and the keyboard-arrow lambda pass field b. The last int is 4 because
            // a colour is supplied.
            k11.a(icon, "Emoji", null, ((v00) ((q40) composer).k(localColorScheme)).s, composer, 48, 4);
        }
        return gd3.a;
    }

    private static final gd3 lambda_2097287680$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Middle one of the "System", "Light" and "Dark" strings; key 2097287680.
            z63.b("Light", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_2110932431$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Box layout node hosting the campaign icon
            kw1 measurePolicy = vq.e(mj0.i, false);
            q40 keyComposer = (q40) composer;
            // The hash from P and the map from m() are both read before W(); the hash goes to iv.r
            // and the map goes to zd2.p with e40.d.
            int compositeKeyHash = keyComposer.P;
            ob2 localMap = keyComposer.m();
            ez1 modifier = ez1.a;
            // ta0.F receives the plain ez1.a. Its result is the last property handed to zd2.p,
            // with e40.c, after the hash step.
            hz1 materializedModifier = ta0.F(composer, modifier);
            jc1 constructor = e40.b;
            q40 nodeComposer = (q40) composer;
            // W() is called first and q(true) last, with the icon call between them. Nothing in
            // between returns early, so every run that reaches W() also reaches q(true).
            nodeComposer.W();
            // O chooses between l(constructor), given e40.b, and f0(). The same flag is tested
            // again before iv.r.
            if (nodeComposer.O) {
                nodeComposer.l(constructor);
            } else {
                nodeComposer.f0();
            }
            // Property order: e40.e with the policy, e40.d with the local map, the hash step, then
            // e40.c with the modifier result.
            zd2.p(composer, e40.e, measurePolicy);
            zd2.p(composer, e40.d, localMap);
            ce setCompositeKeyHash = e40.f;
            // iv.r runs when O is set or when o51.j(I(), compositeKeyHash) returns false;
            // otherwise the hash step is skipped.
            if (nodeComposer.O || !o51.j(nodeComposer.I(), compositeKeyHash)) {
                iv.r(compositeKeyHash, nodeComposer, compositeKeyHash, setCompositeKeyHash);
            }
            zd2.p(composer, e40.c, materializedModifier);
            // Cached in vm3.m. The icon is made of five parts, each added with its own wy2 made
            // from the same fillColor.
            z11 icon = vm3.m;
            if (icon == null) {
                x11 builder = new x11("Rounded.Campaign", false);
                int fillType = fg3.a;
                // Kept in a local so that the later wy2 objects take the same r00.b value as the
                // first fill.
                long fillColor;
                wy2 fill = new wy2(fillColor = r00.b);
                ru0 path = new ru0(2);
                path.m(18.0F, 12.0F);
                path.k(18.0F, 12.0F);
                path.g(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                path.j(2.0F);
                path.g(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.s(0.0F);
                path.g(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                path.j(-2.0F);
                path.f(18.45F, 11.0F, 18.0F, 11.45F, 18.0F, 12.0F);
                path.e();
                x11.a(builder, path.d, fill);
                // Second part: a new wy2 from fillColor and a fresh ru0, so its group does not
                // share a list with the first part.
                wy2 secondFill = new wy2(fillColor);
                ru0 secondPath = new ru0(2);
                secondPath.m(16.59F, 16.82F);
                secondPath.g(-0.33F, 0.44F, -0.24F, 1.05F, 0.2F, 1.37F);
                secondPath.g(0.53F, 0.39F, 1.09F, 0.81F, 1.62F, 1.21F);
                secondPath.g(0.44F, 0.33F, 1.06F, 0.24F, 1.38F, -0.2F);
                secondPath.g(0.0F, -0.01F, 0.01F, -0.01F, 0.01F, -0.02F);
                secondPath.g(0.33F, -0.44F, 0.24F, -1.06F, -0.2F, -1.38F);
                secondPath.g(-0.53F, -0.4F, -1.09F, -0.82F, -1.61F, -1.21F);
                secondPath.g(-0.44F, -0.33F, -1.06F, -0.23F, -1.39F, 0.21F);
                secondPath.f(16.6F, 16.81F, 16.59F, 16.82F, 16.59F, 16.82F);
                secondPath.e();
                x11.a(builder, secondPath.d, secondFill);
                // Third part, built the same way with its own ru0 and a single group opened at
                // (19.81, 4.81).
                wy2 thirdFill = new wy2(fillColor);
                ru0 thirdPath = new ru0(2);
                thirdPath.m(19.81F, 4.81F);
                thirdPath.g(0.0F, -0.01F, -0.01F, -0.01F, -0.01F, -0.02F);
                thirdPath.g(-0.33F, -0.44F, -0.95F, -0.53F, -1.38F, -0.2F);
                thirdPath.g(-0.53F, 0.4F, -1.1F, 0.82F, -1.62F, 1.22F);
                thirdPath.g(-0.44F, 0.33F, -0.52F, 0.95F, -0.19F, 1.38F);
                thirdPath.g(0.0F, 0.01F, 0.01F, 0.01F, 0.01F, 0.02F);
                thirdPath.g(0.33F, 0.44F, 0.94F, 0.53F, 1.38F, 0.2F);
                thirdPath.g(0.53F, -0.39F, 1.09F, -0.82F, 1.62F, -1.22F);
                thirdPath.f(20.05F, 5.87F, 20.13F, 5.25F, 19.81F, 4.81F);
                thirdPath.e();
                x11.a(builder, thirdPath.d, thirdFill);
                // Fourth part: one group opened at (8, 9) and ended by e() after k(8, 9).
                wy2 fourthFill = new wy2(fillColor);
                ru0 fourthPath = new ru0(2);
                fourthPath.m(8.0F, 9.0F);
                fourthPath.i(4.0F);
                fourthPath.g(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                fourthPath.s(2.0F);
                fourthPath.g(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                fourthPath.j(1.0F);
                fourthPath.s(3.0F);
                fourthPath.g(0.0F, 0.55F, 0.45F, 1.0F, 1.0F, 1.0F);
                fourthPath.j(0.0F);
                fourthPath.g(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                fourthPath.s(-3.0F);
                fourthPath.j(1.0F);
                fourthPath.l(5.0F, 3.0F);
                fourthPath.r(6.0F);
                fourthPath.k(8.0F, 9.0F);
                fourthPath.e();
                x11.a(builder, fourthPath.d, fourthFill);
                wy2 fifthFill = new wy2(fillColor);
                // The fifth part is a list built directly rather than through ru0, with initial
                // capacity 32: an xa2 at (15.5, 12), an ab2, an fb2, a ua2, then the shared ta2.b.
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new xa2(15.5F, 12.0F));
                nodes.add(new ab2(0.0F, -1.33F, -0.58F, -2.53F, -1.5F, -3.35F));
                nodes.add(new fb2(6.69F));
                nodes.add(new ua2(14.92F, 14.53F, 15.5F, 13.33F, 15.5F, 12.0F));
                nodes.add(ta2.b);
                x11.a(builder, nodes, fifthFill);
                icon = builder.b();
                vm3.m = icon;
            }
            // The tint r00.c differs from the r00.b used by every fill in this class.
            long tint = r00.c;
            // The only k11.a call here that fills both the third argument, c.g(modifier, 42.0F),
            // and the fourth, the tint. Its trailing ints are 3504 and 0 instead of 48 and 12.
            k11.a(icon, null, c.g(modifier, 42.0F), tint, composer, 3504, 0);
            // Last call of the else branch; it pairs with W() above.
            nodeComposer.q(true);
        }
        return gd3.a;
    }

    private static final gd3 lambda_416810051$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Cached in ch2.o. ch2 also supplies y() for the back lambdas and z() for
            // plainIconFour.
            z11 icon = ch2.o;
            if (icon == null) {
                x11 builder = new x11("Rounded.CameraAlt", false);
                int fillType = fg3.a;
                long fillColor;
                wy2 fill = new wy2(fillColor = r00.b);
                // First part as a direct node list: xa2(12, 12), db2(3), then za2 with 6 and with
                // -6.
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new xa2(12.0F, 12.0F));
                nodes.add(new db2(3));
                nodes.add(new za2(6.0F));
                nodes.add(new za2(-6.0F));
                x11.a(builder, nodes, fill);
                // Second part reuses fillColor in a new wy2 and goes through ru0 with two groups,
                // opened at (20, 4) and (12, 17).
                wy2 secondFill = new wy2(fillColor);
                ru0 path = new ru0(2);
                path.m(20.0F, 4.0F);
                path.j(-3.17F);
                path.l(-1.24F, -1.35F);
                path.g(-0.37F, -0.41F, -0.91F, -0.65F, -1.47F, -0.65F);
                path.k(9.88F, 2.0F);
                path.g(-0.56F, 0.0F, -1.1F, 0.24F, -1.48F, 0.65F);
                path.k(7.17F, 4.0F);
                path.k(4.0F, 4.0F);
                path.g(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.s(12.0F);
                path.g(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                path.j(16.0F);
                path.g(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.k(22.0F, 6.0F);
                path.g(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                path.e();
                path.m(12.0F, 17.0F);
                path.g(-2.76F, 0.0F, -5.0F, -2.24F, -5.0F, -5.0F);
                path.o(2.24F, -5.0F, 5.0F, -5.0F);
                path.o(5.0F, 2.24F, 5.0F, 5.0F);
                path.o(-2.24F, 5.0F, -5.0F, 5.0F);
                path.e();
                x11.a(builder, path.d, secondFill);
                icon = builder.b();
                ch2.o = icon;
            }
            r03 localColorScheme = w00.a;
            // Description "Media" with field s of the v00, so the last int is 4.
            k11.a(icon, "Media", null, ((v00) ((q40) composer).k(localColorScheme)).s, composer, 48, 4);
        }
        return gd3.a;
    }

    private static final gd3 lambda_463958460$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through messageLabel; key 463958460, from q10(18).
            z63.b("Message", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_496116631$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Cached in ta0.p; ta0 also supplies F(), which the campaign lambda calls.
            z11 icon = ta0.p;
            if (icon == null) {
                x11 builder = new x11("Rounded.KeyboardArrowDown", false);
                int fillType = fg3.a;
                wy2 fill = new wy2(r00.b);
                ru0 path = new ru0(2);
                // One group, opened at (8.12, 9.29) and ended by the single e().
                path.m(8.12F, 9.29F);
                path.k(12.0F, 13.17F);
                path.l(3.88F, -3.88F);
                path.g(0.39F, -0.39F, 1.02F, -0.39F, 1.41F, 0.0F);
                path.g(0.39F, 0.39F, 0.39F, 1.02F, 0.0F, 1.41F);
                path.l(-4.59F, 4.59F);
                path.g(-0.39F, 0.39F, -1.02F, 0.39F, -1.41F, 0.0F);
                path.k(6.7F, 10.7F);
                path.g(-0.39F, -0.39F, -0.39F, -1.02F, 0.0F, -1.41F);
                path.g(0.39F, -0.38F, 1.03F, -0.39F, 1.42F, 0.0F);
                path.e();
                x11.a(builder, path.d, fill);
                icon = builder.b();
                ta0.p = icon;
            }
            r03 localColorScheme = w00.a;
            // Description "Jump to latest messages" with field b, the same field newChatButton
            // passes.
            k11.a(icon, "Jump to latest messages", null, ((v00) ((q40) composer).k(localColorScheme)).b, composer, 48, 4);
        }
        return gd3.a;
    }

    private static final gd3 lambda_533209719$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // A single literal written over two source lines; it is still only the first argument,
            // and the trailing ints match every other z63.b call.
            z63.b("Your session will stay signed in. You can reopen the app from recent apps or notifications.", null,
                    0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_543375682$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same string as the lambda behind cancelDialog; key 543375682, from r30(11).
            z63.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_55328576$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through createButton; its m30 is in previewCreateButtonLambda.
            z63.b("Create", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_576451789$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through saveLabel; key 576451789, from r30(12).
            z63.b("Save", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_578394913$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // One of three sibling strings, with "Chats" and "Contacts", each with its own key.
            z63.b("Calls", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_597973739$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // lb3.I() by itself, with no description. signOutDivider's lambda uses the same icon
            // followed by a sized element and text.
            k11.a(lb3.I(), null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda_656516002$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through contactsLabel; key 656516002, from q10(6).
            z63.b("Contacts", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_664714081$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through openChatLabel; to2-scoped, so the guard uses 0x11.
            z63.b("Open chat", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_794619002$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // rf2.h() is also passed by the lambda behind plainIconTwo; these are the only two
            // callers of rf2 here.
            k11.a(rf2.h(), null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda_811495594$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through chatsLabel; key 811495594, from s30(23).
            z63.b("Chats", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda_8575022$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // jv1.w() is shared with the lambda behind plainIcon and with the attach lambda, which
            // adds "Attach" and a colour.
            k11.a(jv1.w(), null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda_951907591$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // The only use of mh2 here, with "Video call" and no colour, so the trailing ints stay
            // 48 and 12.
            k11.a(mh2.g(), "Video call", null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1095938860$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through editMessageLabel; key -1095938860, so its getter is named
            // getLambda$_1095938860$chatapp.
            z63.b("Edit message", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1117702338$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // fw1.t() is the same icon that newChatButton's lambda shows with "New chat" and field
            // b as the colour.
            k11.a(fw1.t(), null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1136773418$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through declineLabel; to2-scoped, built from r30(5).
            z63.b("Decline", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1222132291$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through stayLabel; the first av0 field filled after leaveApp's in the static
            // block.
            z63.b("Stay", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1228283025$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // The only use of vm3.y() here, with no description or colour.
            k11.a(vm3.y(), null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1230549633$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same string as the lambda behind settingsTitle, under a different key, -1230549633.
            z63.b("Settings", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__127062933$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through descriptionLabel; key -127062933, from s30(14).
            z63.b("Description", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__130144817$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same string as the cancelButton lambda; this one is reached through cancelDialog.
            z63.b("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__137519682$lambda$0(zq scope, j40 composer, int changed) {
        q40 composerImpl;
        // The zq scope brings the 0x11 mask here too, the same as for the to2-scoped lambdas.
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same fw1.s() icon as the voice call lambda, but passed without a description.
            k11.a(fw1.s(), null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1461122356$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through groupLabel, beside "Direct" and "Group title" in sibling lambdas.
            z63.b("Group", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1477698629$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through editLabel; key -1477698629, from q10(27).
            z63.b("Edit", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__162160500$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Identical body to the lambda behind plainIconTen, but under key -162160500 and its
            // own field.
            k11.a(rf2.h(), null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__164737885$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Cached in xe3.b, the only xe3 field read here.
            z11 icon = xe3.b;
            if (icon == null) {
                x11 builder = new x11("Rounded.Settings", false);
                int fillType = fg3.a;
                wy2 fill = new wy2(r00.b);
                ru0 path = new ru0(2);
                // Two groups: the first runs from m(19.5, 12) to the e() after f(19.49, ...), and
                // the second is opened at (12.04, 15.5).
                path.m(19.5F, 12.0F);
                path.g(0.0F, -0.23F, -0.01F, -0.45F, -0.03F, -0.68F);
                path.l(1.86F, -1.41F);
                path.g(0.4F, -0.3F, 0.51F, -0.86F, 0.26F, -1.3F);
                path.l(-1.87F, -3.23F);
                path.g(-0.25F, -0.44F, -0.79F, -0.62F, -1.25F, -0.42F);
                path.l(-2.15F, 0.91F);
                path.g(-0.37F, -0.26F, -0.76F, -0.49F, -1.17F, -0.68F);
                path.l(-0.29F, -2.31F);
                path.f(14.8F, 2.38F, 14.37F, 2.0F, 13.87F, 2.0F);
                path.j(-3.73F);
                path.f(9.63F, 2.0F, 9.2F, 2.38F, 9.14F, 2.88F);
                path.k(8.85F, 5.19F);
                path.g(-0.41F, 0.19F, -0.8F, 0.42F, -1.17F, 0.68F);
                path.k(5.53F, 4.96F);
                path.g(-0.46F, -0.2F, -1.0F, -0.02F, -1.25F, 0.42F);
                path.k(2.41F, 8.62F);
                path.g(-0.25F, 0.44F, -0.14F, 0.99F, 0.26F, 1.3F);
                path.l(1.86F, 1.41F);
                path.f(4.51F, 11.55F, 4.5F, 11.77F, 4.5F, 12.0F);
                path.o(0.01F, 0.45F, 0.03F, 0.68F);
                path.l(-1.86F, 1.41F);
                path.g(-0.4F, 0.3F, -0.51F, 0.86F, -0.26F, 1.3F);
                path.l(1.87F, 3.23F);
                path.g(0.25F, 0.44F, 0.79F, 0.62F, 1.25F, 0.42F);
                path.l(2.15F, -0.91F);
                path.g(0.37F, 0.26F, 0.76F, 0.49F, 1.17F, 0.68F);
                path.l(0.29F, 2.31F);
                path.f(9.2F, 21.62F, 9.63F, 22.0F, 10.13F, 22.0F);
                path.j(3.73F);
                path.g(0.5F, 0.0F, 0.93F, -0.38F, 0.99F, -0.88F);
                path.l(0.29F, -2.31F);
                path.g(0.41F, -0.19F, 0.8F, -0.42F, 1.17F, -0.68F);
                path.l(2.15F, 0.91F);
                path.g(0.46F, 0.2F, 1.0F, 0.02F, 1.25F, -0.42F);
                path.l(1.87F, -3.23F);
                path.g(0.25F, -0.44F, 0.14F, -0.99F, -0.26F, -1.3F);
                path.l(-1.86F, -1.41F);
                path.f(19.49F, 12.45F, 19.5F, 12.23F, 19.5F, 12.0F);
                path.e();
                path.m(12.04F, 15.5F);
                path.g(-1.93F, 0.0F, -3.5F, -1.57F, -3.5F, -3.5F);
                path.o(1.57F, -3.5F, 3.5F, -3.5F);
                path.o(3.5F, 1.57F, 3.5F, 3.5F);
                path.n(13.97F, 15.5F, 12.04F, 15.5F);
                path.e();
                x11.a(builder, path.d, fill);
                icon = builder.b();
                xe3.b = icon;
            }
            // No description and the default trailing pair, like the copy and delete icons.
            k11.a(icon, null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1697480302$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same jv1.w() call as the lambda behind plainIconFive.
            k11.a(jv1.w(), null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1697793937$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Two-argument counterpart of the "Check for updates" lambda reached through
            // checkUpdatesDialog.
            z63.b("Check for updates", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1792301184$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same body as the lambda behind backButton, under key -1792301184.
            k11.a(ch2.y(), "Back", null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__1918848313$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through startConversation; key -1918848313, from s30(8).
            z63.b("Start a conversation", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__2054828707$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through emailOrPhone; key -2054828707, from s30(19).
            z63.b("Email or phone", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__2139878055$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through updateAvailable; key -2139878055, from s30(17).
            z63.b("Update available", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__370006120$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // The only string here that names the app; reached through leaveChatLabel.
            z63.b("Leave FiniteChat?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__408868945$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        // Scope-taking counterpart of the checkForUpdates lambda; the 0x11 mask decides whether
        // z() is asked.
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            z63.b("Check for updates", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__461307578$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same string as the settingsItem lambda, under key -461307578.
            z63.b("Settings", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__490335291$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // The only use of ba1.A() here.
            k11.a(ba1.A(), null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__540506625$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Cached in n51.o. Two groups, opened at (6, 19) and (18, 4), go to the builder
            // together.
            z11 icon = n51.o;
            if (icon == null) {
                x11 builder = new x11("Rounded.Delete", false);
                int fillType = fg3.a;
                wy2 fill = new wy2(r00.b);
                ru0 path = new ru0(2);
                path.m(6.0F, 19.0F);
                path.g(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                path.j(8.0F);
                path.g(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.r(9.0F);
                path.g(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                path.i(8.0F);
                path.g(-1.1F, 0.0F, -2.0F, 0.9F, -2.0F, 2.0F);
                path.s(10.0F);
                path.e();
                path.m(18.0F, 4.0F);
                path.j(-2.5F);
                path.l(-0.71F, -0.71F);
                path.g(-0.18F, -0.18F, -0.44F, -0.29F, -0.7F, -0.29F);
                path.i(9.91F);
                path.g(-0.26F, 0.0F, -0.52F, 0.11F, -0.7F, 0.29F);
                path.k(8.5F, 4.0F);
                path.i(6.0F);
                path.g(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
                path.o(0.45F, 1.0F, 1.0F, 1.0F);
                path.j(12.0F);
                path.g(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.o(-0.45F, -1.0F, -1.0F, -1.0F);
                path.e();
                x11.a(builder, path.d, fill);
                icon = builder.b();
                n51.o = icon;
            }
            // No description and the default trailing pair; the "Delete" string is supplied by a
            // separate lambda.
            k11.a(icon, null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    private static final gd3 lambda__548607677$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through laterLabel; to2-scoped, built from r30(7).
            z63.b("Later", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__549111437$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through groupTitleLabel; key -549111437, from s30(11).
            z63.b("Group title", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__664443959$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // First of the "System", "Light" and "Dark" strings; key -664443959.
            z63.b("System", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__700186684$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through copyLabel; the icon for the same action comes from the lambda
            // caching fw1.i.
            z63.b("Copy", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__744455142$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same jv1.w() source as plainIcon and plainIconFive, but this lambda adds a
            // description and a colour.
            z11 icon = jv1.w();
            r03 localColorScheme = w00.a;
            // Field s of the v00 with "Attach"; because a colour is supplied, the last int is 4.
            k11.a(icon, "Attach", null, ((v00) ((q40) composer).k(localColorScheme)).s, composer, 48, 4);
        }
        return gd3.a;
    }

    private static final gd3 lambda__89812619$lambda$0(to2 scope, j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 0x11) == 16 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through clearLabel; to2-scoped, built from r30(3).
            z63.b("Clear", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__900502916$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through deleteLabel; key -900502916, from q10(29), the highest q10 index.
            z63.b("Delete", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__925838507$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Reached through directLabel; key -925838507, from s30(9).
            z63.b("Direct", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__937659698$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Same string as the third call in signOutDivider's lambda, which stands alone here.
            z63.b("Sign out", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return gd3.a;
    }

    private static final gd3 lambda__96460793$lambda$0(j40 composer, int changed) {
        q40 composerImpl;
        if ((changed & 3) == 2 && (composerImpl = (q40) composer).z()) {
            composerImpl.N();
        } else {
            // Cached in fw1.i; fw1 also supplies s() and t() for other lambdas.
            z11 icon = fw1.i;
            if (icon == null) {
                x11 builder = new x11("Rounded.ContentCopy", false);
                int fillType = fg3.a;
                wy2 fill = new wy2(r00.b);
                ru0 path = new ru0(2);
                // Three groups, opened at (15, 20), (20, 16) and (18, 16), all sent to the builder
                // with one fill.
                path.m(15.0F, 20.0F);
                path.i(5.0F);
                path.r(7.0F);
                path.g(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                path.j(0.0F);
                path.f(3.45F, 6.0F, 3.0F, 6.45F, 3.0F, 7.0F);
                path.s(13.0F);
                path.g(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                path.j(10.0F);
                path.g(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.s(0.0F);
                path.f(16.0F, 20.45F, 15.55F, 20.0F, 15.0F, 20.0F);
                path.e();
                path.m(20.0F, 16.0F);
                path.r(4.0F);
                path.g(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                path.i(9.0F);
                path.f(7.9F, 2.0F, 7.0F, 2.9F, 7.0F, 4.0F);
                path.s(12.0F);
                path.g(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                path.j(9.0F);
                path.f(19.1F, 18.0F, 20.0F, 17.1F, 20.0F, 16.0F);
                path.e();
                path.m(18.0F, 16.0F);
                path.i(9.0F);
                path.r(4.0F);
                path.j(9.0F);
                path.r(16.0F);
                path.e();
                x11.a(builder, path.d, fill);
                icon = builder.b();
                fw1.i = icon;
            }
            k11.a(icon, null, null, 0L, composer, 48, 12);
        }
        return gd3.a;
    }

    /**
     * Reaches the "Leave app" lambda, whose key 1266403327 is the first one set in the static
     * block.
     */
    public static gd3 leaveAppLabel(to2 scope, j40 composer, int changed) {
        return lambda_1266403327$lambda$0(scope, composer, changed);
    }

    public static gd3 plainIconNine(j40 composer, int changed) {
        return lambda_597973739$lambda$0(composer, changed);
    }

    public static gd3 editMessageLabel(j40 composer, int changed) {
        return lambda__1095938860$lambda$0(composer, changed);
    }

    public static gd3 voiceCallLabel(j40 composer, int changed) {
        return lambda_182708016$lambda$0(composer, changed);
    }

    public static gd3 replyLabel(j40 composer, int changed) {
        return lambda_1898740457$lambda$0(composer, changed);
    }

    /**
     * Reaches the lambda with the single long literal.
     */
    public static gd3 sessionNotice(j40 composer, int changed) {
        return lambda_533209719$lambda$0(composer, changed);
    }

    /**
     * Reaches the three-call lambda; its to2 scope makes the guard use 0x11.
     */
    public static gd3 signOutDivider(to2 scope, j40 composer, int changed) {
        return lambda_1624975910$lambda$0(scope, composer, changed);
    }

    public static gd3 plainIconTen(j40 composer, int changed) {
        return lambda_794619002$lambda$0(composer, changed);
    }

    public static gd3 declineLabel(to2 scope, j40 composer, int changed) {
        return lambda__1136773418$lambda$0(scope, composer, changed);
    }

    public static gd3 copyLabel(j40 composer, int changed) {
        return lambda__700186684$lambda$0(composer, changed);
    }

    /**
     * Reaches the lambda that caches its icon in o51.i.
     */
    public static gd3 moreVertIcon(j40 composer, int changed) {
        return lambda_1058321029$lambda$0(composer, changed);
    }

    public static gd3 systemLabel(j40 composer, int changed) {
        return lambda__664443959$lambda$0(composer, changed);
    }

    public static gd3 contactsLabel(j40 composer, int changed) {
        return lambda_656516002$lambda$0(composer, changed);
    }

    public static gd3 darkLabel(j40 composer, int changed) {
        return lambda_1721454209$lambda$0(composer, changed);
    }

    public static gd3 callsLabel(j40 composer, int changed) {
        return lambda_578394913$lambda$0(composer, changed);
    }

    /**
     * Instance getters return the static fields unchanged. The getter name carries the key, with a
     * leading underscore for negative keys, and the return type matches the field's av0 or zu0
     * type.
     */
    public final zu0 getLambda$_1095938860$chatapp() {
        return previewEditMessageLabelLambda;
    }

    public final zu0 getLambda$_1117702338$chatapp() {
        return previewPlainIconEightLambda;
    }

    /**
     * Returns av0, as does every getter whose field the static block fills from an r30.
     */
    public final av0 getLambda$_1136773418$chatapp() {
        return previewDeclineLabelLambda;
    }

    public final av0 getLambda$_1222132291$chatapp() {
        return previewStayLabelLambda;
    }

    public final zu0 getLambda$_1228283025$chatapp() {
        return previewPlainIconSixLambda;
    }

    public final zu0 getLambda$_1230549633$chatapp() {
        return previewSettingsItemLambda;
    }

    public final zu0 getLambda$_127062933$chatapp() {
        return previewDescriptionLabelLambda;
    }

    public final av0 getLambda$_130144817$chatapp() {
        return previewCancelDialogLambda;
    }

    /**
     * One of only two getters returning a field whose lambda takes a zq scope; the other is
     * getLambda$1025275527$chatapp.
     */
    public final av0 getLambda$_137519682$chatapp() {
        return previewPlainIconThreeLambda;
    }

    public final zu0 getLambda$_1461122356$chatapp() {
        return previewGroupLabelLambda;
    }

    public final zu0 getLambda$_1477698629$chatapp() {
        return previewEditLabelLambda;
    }

    public final zu0 getLambda$_162160500$chatapp() {
        return previewPlainIconTwoLambda;
    }

    public final zu0 getLambda$_164737885$chatapp() {
        return previewSettingsIconLambda;
    }

    public final zu0 getLambda$_1697480302$chatapp() {
        return previewPlainIconLambda;
    }

    public final zu0 getLambda$_1697793937$chatapp() {
        return previewCheckForUpdatesLambda;
    }

    public final zu0 getLambda$_1792301184$chatapp() {
        return previewBackIconLambda;
    }

    public final zu0 getLambda$_1918848313$chatapp() {
        return previewStartConversationLambda;
    }

    public final zu0 getLambda$_2054828707$chatapp() {
        return previewEmailOrPhoneLambda;
    }

    public final zu0 getLambda$_2139878055$chatapp() {
        return previewUpdateAvailableLambda;
    }

    public final zu0 getLambda$_370006120$chatapp() {
        return previewLeaveChatLabelLambda;
    }

    /**
     * Returns the av0 field for the scope-taking "Check for updates" lambda;
     * getLambda$_1697793937$chatapp returns the zu0 one.
     */
    public final av0 getLambda$_408868945$chatapp() {
        return previewCheckUpdatesDialogLambda;
    }

    public final zu0 getLambda$_461307578$chatapp() {
        return previewSettingsTitleLambda;
    }

    public final zu0 getLambda$_490335291$chatapp() {
        return previewPlainIconSevenLambda;
    }

    public final zu0 getLambda$_540506625$chatapp() {
        return previewDeleteIconLambda;
    }

    public final av0 getLambda$_548607677$chatapp() {
        return previewLaterLabelLambda;
    }

    public final zu0 getLambda$_549111437$chatapp() {
        return previewGroupTitleLabelLambda;
    }

    public final zu0 getLambda$_664443959$chatapp() {
        return previewSystemLabelLambda;
    }

    public final zu0 getLambda$_700186684$chatapp() {
        return previewCopyLabelLambda;
    }

    public final zu0 getLambda$_744455142$chatapp() {
        return previewAttachButtonLambda;
    }

    public final av0 getLambda$_89812619$chatapp() {
        return previewClearLabelLambda;
    }

    public final zu0 getLambda$_900502916$chatapp() {
        return previewDeleteLabelLambda;
    }

    public final zu0 getLambda$_925838507$chatapp() {
        return previewDirectLabelLambda;
    }

    public final zu0 getLambda$_937659698$chatapp() {
        return previewSignOutLabelLambda;
    }

    public final zu0 getLambda$_96460793$chatapp() {
        return previewCopyIconLambda;
    }

    public final av0 getLambda$1025275527$chatapp() {
        return previewPlainIconFourLambda;
    }

    public final zu0 getLambda$1056246816$chatapp() {
        return previewNewChatButtonLambda;
    }

    public final zu0 getLambda$1058321029$chatapp() {
        return previewMoreVertIconLambda;
    }

    public final zu0 getLambda$1193662675$chatapp() {
        return previewBackButtonLambda;
    }

    public final av0 getLambda$1266403327$chatapp() {
        return previewLeaveAppLabelLambda;
    }

    public final zu0 getLambda$1474211974$chatapp() {
        return previewPasswordLabelLambda;
    }

    /**
     * Returns the field for the three-call lambda.
     */
    public final av0 getLambda$1624975910$chatapp() {
        return previewSignOutDividerLambda;
    }

    public final zu0 getLambda$1721454209$chatapp() {
        return previewDarkLabelLambda;
    }

    public final zu0 getLambda$182708016$chatapp() {
        return previewVoiceCallLabelLambda;
    }

    public final zu0 getLambda$1898740457$chatapp() {
        return previewReplyLabelLambda;
    }

    public final zu0 getLambda$1955488426$chatapp() {
        return previewTopicLabelLambda;
    }

    public final av0 getLambda$196270036$chatapp() {
        return previewAcceptLabelLambda;
    }

    public final zu0 getLambda$1994687212$chatapp() {
        return previewReplyIconLambda;
    }

    public final zu0 getLambda$2037999124$chatapp() {
        return previewEmojiIconLambda;
    }

    public final zu0 getLambda$2097287680$chatapp() {
        return previewLightLabelLambda;
    }

    /**
     * Returns the field whose lambda sets up a node and draws the cached campaign icon inside it.
     */
    public final zu0 getLambda$2110932431$chatapp() {
        return previewCampaignRowLambda;
    }

    public final zu0 getLambda$416810051$chatapp() {
        return previewCameraIconLambda;
    }

    public final zu0 getLambda$463958460$chatapp() {
        return previewMessageLabelLambda;
    }

    public final zu0 getLambda$496116631$chatapp() {
        return previewKeyboardArrowDownIconLambda;
    }

    public final zu0 getLambda$533209719$chatapp() {
        return previewSessionNoticeLambda;
    }

    public final av0 getLambda$543375682$chatapp() {
        return previewCancelButtonLambda;
    }

    public final av0 getLambda$55328576$chatapp() {
        return previewCreateButtonLambda;
    }

    public final av0 getLambda$576451789$chatapp() {
        return previewSaveLabelLambda;
    }

    public final zu0 getLambda$578394913$chatapp() {
        return previewCallsLabelLambda;
    }

    public final zu0 getLambda$597973739$chatapp() {
        return previewPlainIconNineLambda;
    }

    public final zu0 getLambda$656516002$chatapp() {
        return previewContactsLabelLambda;
    }

    public final av0 getLambda$664714081$chatapp() {
        return previewOpenChatLabelLambda;
    }

    public final zu0 getLambda$794619002$chatapp() {
        return previewPlainIconTenLambda;
    }

    public final zu0 getLambda$811495594$chatapp() {
        return previewChatsLabelLambda;
    }

    public final zu0 getLambda$8575022$chatapp() {
        return previewPlainIconFiveLambda;
    }

    /**
     * Last getter; key 951907591 matches the video call lambda and its wrapper videoCallLabel.
     */
    public final zu0 getLambda$951907591$chatapp() {
        return previewVideoCallLabelLambda;
    }
}
