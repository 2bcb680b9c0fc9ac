/*
 * Turns a chat message body into an AnnotatedString with inline markup styled: fenced and inline
 * code, bold, two italic forms, strikethrough, mentions and links. renderMessageText walks the
 * body one position at a time. At a character that can open a token, it tries the anchored
 * patterns in a fixed order against the rest of the body. On the first match it pushes a
 * SpanStyle, appends the token text, pops the style and jumps past the whole match. Unmatched text
 * is copied one character at a time, and every SpanStyle is built by spanStyle through a
 * constructor found by reflection.
 */
package com.torvavia.finitechat;

import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.intl.LocaleList;
import androidx.compose.ui.text.style.BaselineShift;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextGeometricTransform;

import java.lang.reflect.Constructor;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class RichTextKt {
    /**
     * Every pattern starts with ^ and is run with find(input, 0) on the text from the current
     * position, so a match must begin exactly there. The fence body is lazy and may span lines, so
     * "```a``` ```b```" yields two separate blocks.
     */
    private static final Regex RE_FENCE = new Regex("^```([\\s\\S]*?)```");
    /**
     * Inline code cannot hold a backtick or newline, so "``" or a span broken across lines never
     * matches and its backticks are copied literally.
     */
    private static final Regex RE_CODE = new Regex("^`([^`\\n]+)`");
    private static final Regex RE_BOLD = new Regex("^\\*\\*([^*\\n]+)\\*\\*");
    private static final Regex RE_ITALIC_STAR = new Regex("^\\*([^*\\n]+)\\*");
    private static final Regex RE_ITALIC_US = new Regex("^_([^_\\n]+)_");
    private static final Regex RE_STRIKE = new Regex("^~~([^~\\n]+)~~");
    private static final Regex RE_MENTION = new Regex("^@(channel|here|everyone|[A-Za-z][A-Za-z0-9._-]{1,30})");
    private static final Regex RE_LINK = new Regex("^https?://[^\\s]+[A-Za-z0-9/#=_&%-]");


    /**
     * SpanStyle's constructors take value-class parameters (Color, TextUnit), so Kotlin makes the
     * callable ones synthetic and javac cannot see them. The defaults constructor is reached by
     * reflection: each set bit of mask leaves that parameter at its Kotlin default.
     */
    private static final Constructor<SpanStyle> SPAN_STYLE_DEFAULTS;

    static {
        try {
            // If this signature is absent at runtime, the static initializer throws, so the class
            // fails to initialize and every call into it fails.
            SPAN_STYLE_DEFAULTS = SpanStyle.class.getConstructor(long.class, long.class, FontWeight.class,
                    FontStyle.class, FontSynthesis.class, FontFamily.class, String.class, long.class,
                    BaselineShift.class, TextGeometricTransform.class, LocaleList.class, long.class,
                    TextDecoration.class, Shadow.class, int.class, DefaultConstructorMarker.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A parameter takes effect only when its bit in mask is clear, so the 0L and null arguments at
     * call sites are placeholders. Reflection failures surface as IllegalStateException.
     */
    private static SpanStyle spanStyle(long color, long fontSize, FontWeight fontWeight, FontStyle fontStyle,
            FontSynthesis fontSynthesis, FontFamily fontFamily, String fontFeatureSettings, long letterSpacing,
            BaselineShift baselineShift, TextGeometricTransform textGeometricTransform, LocaleList localeList,
            long background, TextDecoration textDecoration, Shadow shadow, int mask) {
        try {
            return SPAN_STYLE_DEFAULTS.newInstance(color, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily,
                    fontFeatureSettings, letterSpacing, baselineShift, textGeometricTransform, localeList, background,
                    textDecoration, shadow, mask, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each pass either styles one whole token or copies one character, and every match is at least
     * two characters long, so i always advances; an empty body gives an empty result. Token
     * contents are appended as plain text and are not scanned again, so "**_a_**" shows "_a_" in
     * bold.
     */
    public static final AnnotatedString renderMessageText(String body, long mentionColor, long codeBackground) {
        AnnotatedString.Builder out = new AnnotatedString.Builder();
        int n = body.length();
        int i = 0;
        while (i < n) {
            char ch = body.charAt(i);
            // Leaving this block with break markup falls through to the literal append below; a
            // successful match continues the loop before reaching it.
            markup:
            {
                // Only these characters can start an inline markup token
                if (ch == '*' || ch == '@' || ch == 'h' || ch == '~' || ch == '_' || ch == '`') {
                    String input = body.substring(i);
                    MatchResult linkMatch = null;
                    MatchResult fenceMatch;
                    if (ch == '`') {
                        fenceMatch = RE_FENCE.find(input, 0);
                    } else {
                        fenceMatch = null;
                    }
                    FontFamily monospace = FontFamily.Companion.getMonospace();
                    int scan;
                    if (fenceMatch != null) {
                        // 63455 has only bits 5 and 11 clear, so only fontFamily (monospace) and
                        // background (codeBackground) override the defaults; inline code uses the
                        // same mask.
                        out.pushStyle(spanStyle(0L, 0L, null, null, null, monospace, null, 0L, null, null, null,
                                codeBackground, null, null, 63455));
                        // Group 1 is everything between the fences, including any text right after
                        // the opening ticks, so "```kotlin\nx```" displays "kotlin\nx".
                        String fenced = fenceMatch.getGroupValues().get(1);
                        char[] chars = {'\n'};
                        int endIndex = fenced.length() - 1;
                        int startIndex = 0;
                        boolean startFound = false;
                        // Strips leading and trailing newlines from the fenced block
                        while (startIndex <= endIndex) {
                            // Until a non-newline is found, the loop inspects startIndex, then it
                            // inspects endIndex. "\nab\n\n" ends with startIndex 1 and endIndex 2,
                            // giving "ab", and an all-newline body leaves an empty string.
                            boolean match = ArraysKt.contains(chars, fenced.charAt(!startFound ? startIndex : endIndex));
                            if (!startFound) {
                                if (!match) {
                                    startFound = true;
                                } else {
                                    startIndex++;
                                }
                            } else if (!match) {
                                break;
                            } else {
                                endIndex--;
                            }
                        }
                        out.append(fenced.subSequence(startIndex, endIndex + 1).toString());
                        out.pop();
                        // The skip covers both fences and the trimmed newlines, so none of them is
                        // scanned again.
                        scan = fenceMatch.getValue().length();
                    } else {
                        MatchResult codeMatch;
                        if (ch == '`') {
                            codeMatch = RE_CODE.find(input, 0);
                        } else {
                            codeMatch = null;
                        }
                        if (codeMatch != null) {
                            out.pushStyle(spanStyle(0L, 0L, null, null, null, monospace, null, 0L, null, null,
                                    null, codeBackground, null, null, 63455));
                            out.append(codeMatch.getGroupValues().get(1));
                            out.pop();
                            scan = codeMatch.getValue().length();
                        } else {
                            MatchResult boldMatch;
                            if (ch == '*') {
                                boldMatch = RE_BOLD.find(input, 0);
                            } else {
                                boldMatch = null;
                            }
                            if (boldMatch != null) {
                                // 65531 clears only bit 2, so only fontWeight is applied.
                                out.pushStyle(spanStyle(0L, 0L, FontWeight.Companion.getBold(), null, null, null, null,
                                        0L, null, null, null, 0L, null, null, 65531));
                                out.append(boldMatch.getGroupValues().get(1));
                                out.pop();
                                scan = boldMatch.getValue().length();
                            } else {
                                MatchResult italicMatch;
                                // When bold fails, a '*' still gets an italic attempt. For "**a*",
                                // both attempts fail at index 0, so '*' is copied, and "*a*" at
                                // index 1 becomes italic "a".
                                if (ch != '*') {
                                    if (ch != '_') {
                                        italicMatch = null;
                                    } else {
                                        italicMatch = RE_ITALIC_US.find(input, 0);
                                    }
                                } else {
                                    italicMatch = RE_ITALIC_STAR.find(input, 0);
                                }
                                if (italicMatch != null) {
                                    // 65527 clears only bit 3, so only the fontStyle argument is
                                    // applied.
                                    out.pushStyle(spanStyle(0L, 0L, null, FontStyle.Companion.values().get(1), null, null,
                                            null, 0L, null, null, null, 0L, null, null, 65527));
                                    out.append(italicMatch.getGroupValues().get(1));
                                    out.pop();
                                    scan = italicMatch.getValue().length();
                                } else {
                                    MatchResult strikeMatch;
                                    if (ch == '~') {
                                        strikeMatch = RE_STRIKE.find(input, 0);
                                    } else {
                                        strikeMatch = null;
                                    }
                                    if (strikeMatch != null) {
                                        // 61439 clears only bit 12, leaving textDecoration as the
                                        // single applied value.
                                        out.pushStyle(spanStyle(0L, 0L, null, null, null, null, null, 0L, null,
                                                null, null, 0L, TextDecoration.Companion.getLineThrough(), null, 61439));
                                        out.append(strikeMatch.getGroupValues().get(1));
                                        out.pop();
                                        scan = strikeMatch.getValue().length();
                                    } else {
                                        MatchResult mentionMatch;
                                        if (ch == '@') {
                                            mentionMatch = RE_MENTION.find(input, 0);
                                        } else {
                                            mentionMatch = null;
                                        }
                                        if (mentionMatch != null) {
                                            // 65530 clears bits 0 and 2, which applies
                                            // mentionColor and a semi-bold weight. The whole
                                            // match, including '@', is appended, unlike the
                                            // marker-stripping styles above.
                                            out.pushStyle(spanStyle(mentionColor, 0L, FontWeight.Companion.getSemiBold(),
                                                    null, null, null, null, 0L, null, null, null, 0L, null, null,
                                                    65530));
                                            out.append(mentionMatch.getValue());
                                            out.pop();
                                            scan = mentionMatch.getValue().length();
                                        } else {
                                            if (ch == 'h') {
                                                linkMatch = RE_LINK.find(input, 0);
                                            }
                                            if (linkMatch == null) {
                                                break markup;
                                            }
                                            // 61438 clears bits 0 and 12, so link text takes
                                            // mentionColor and an underline.
                                            out.pushStyle(spanStyle(mentionColor, 0L, null, null, null, null,
                                                    null, 0L, null, null, null, 0L, TextDecoration.Companion.getUnderline(), null,
                                                    61438));
                                            out.append(linkMatch.getValue());
                                            out.pop();
                                            scan = linkMatch.getValue().length();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    i += scan;
                    continue;
                }
            }
            // Plain characters, and markup characters that open no token, are copied one at a
            // time.
            out.append(ch);
            i++;
        }
        return out.toAnnotatedString();
    }
}
