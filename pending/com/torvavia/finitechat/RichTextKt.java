package com.torvavia.finitechat;

import unnamed.AnnotatedBuilder;
import unnamed.AnnotatedText;
import unnamed.ArrayUtils;
import unnamed.FontFamilyValue;
import unnamed.FontStyleValue;
import unnamed.FontWeightValue;
import unnamed.MatchGroups;
import unnamed.PatternMatcher;
import unnamed.RegexMatch;
import unnamed.SpanStyleSpec;
import unnamed.TextDecorations;
import unnamed.TextDefaults;

/**
 * Renders a chat message body into styled text, converting inline markup, mentions and links into
 * spans.
 */
public final class RichTextKt {
    /**
     * Every pattern is anchored with ^ and run on the rest of the body from the current index, so
     * a match can only begin at that index. The fence body is lazy and may span lines, so it stops
     * at the first closing ```.
     */
    private static final PatternMatcher RE_FENCE = new PatternMatcher("^```([\\s\\S]*?)```");
    /**
     * Inline code must be non-empty and on one line, so "``" and a backtick pair broken by a
     * newline stay plain text.
     */
    private static final PatternMatcher RE_CODE = new PatternMatcher("^`([^`\\n]+)`");
    private static final PatternMatcher RE_BOLD = new PatternMatcher("^\\*\\*([^*\\n]+)\\*\\*");
    private static final PatternMatcher RE_ITALIC_STAR = new PatternMatcher("^\\*([^*\\n]+)\\*");
    private static final PatternMatcher RE_ITALIC_US = new PatternMatcher("^_([^_\\n]+)_");
    private static final PatternMatcher RE_STRIKE = new PatternMatcher("^~~([^~\\n]+)~~");
    private static final PatternMatcher RE_MENTION = new PatternMatcher("^@(channel|here|everyone|[A-Za-z][A-Za-z0-9._-]{1,30})");
    private static final PatternMatcher RE_LINK = new PatternMatcher("^https?://[^\\s]+[A-Za-z0-9/#=_&%-]");

    /**
     * At each trigger character the patterns are tried in a fixed order: fence, code, bold,
     * italic, strike, mention, link. The first match is styled and skipped whole. Styled markup
     * emits only its inner text, while mentions and links keep their full text. Links also use
     * mentionColor. An empty body yields empty text.
     */
    public static final AnnotatedText renderMessageText_WkMS_hQ(String body, long mentionColor, long codeBackground) {
        AnnotatedBuilder out = new AnnotatedBuilder();
        int n = body.length();
        int i = 0;
        while (i < n) {
            char ch = body.charAt(i);
            markup:
            {
                // Only these characters can start an inline markup token
                if (ch == '*' || ch == '@' || ch == 'h' || ch == '~' || ch == '_' || ch == '`') {
                    String input = body.substring(i);
                    RegexMatch linkMatch = null;
                    RegexMatch fenceMatch;
                    // The fence is tried before inline code, so a triple-backtick block is taken
                    // as one monospace block.
                    if (ch == '`') {
                        fenceMatch = PatternMatcher.match(RE_FENCE, input);
                    } else {
                        fenceMatch = null;
                    }
                    FontFamilyValue monospace = TextDefaults.monospace;
                    int scan;
                    if (fenceMatch != null) {
                        out.pushStyle(new SpanStyleSpec(0L, 0L, null, null, null, monospace, null, 0L, null, null, null,
                                codeBackground, null, null, 63455));
                        // The group can be empty for "``````". Then endIndex is -1, the trim loop
                        // does not run, and nothing is appended.
                        String fenced = (String) ((MatchGroups) fenceMatch.groups()).get(1);
                        char[] chars = {'\n'};
                        int endIndex = fenced.length() - 1;
                        int startIndex = 0;
                        boolean startFound = false;
                        // Strips leading and trailing newlines from the fenced block
                        while (startIndex <= endIndex) {
                            boolean match = ArrayUtils.contains(chars, fenced.charAt(!startFound ? startIndex : endIndex));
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
                        // For example "\nx = 1\n\n" appends "x = 1". An all-newline block leaves
                        // startIndex past endIndex and appends nothing. Inner newlines are kept.
                        out.append(fenced.subSequence(startIndex, endIndex + 1).toString());
                        out.pop();
                        // Advance by the whole match, including both fences.
                        scan = fenceMatch.value().length();
                    } else {
                        RegexMatch codeMatch;
                        if (ch == '`') {
                            codeMatch = PatternMatcher.match(RE_CODE, input);
                        } else {
                            codeMatch = null;
                        }
                        if (codeMatch != null) {
                            out.pushStyle(new SpanStyleSpec(0L, 0L, null, null, null, monospace, null, 0L, null, null,
                                    null, codeBackground, null, null, 63455));
                            out.append((String) ((MatchGroups) codeMatch.groups()).get(1));
                            out.pop();
                            scan = codeMatch.value().length();
                        } else {
                            RegexMatch boldMatch;
                            if (ch == '*') {
                                boldMatch = PatternMatcher.match(RE_BOLD, input);
                            } else {
                                boldMatch = null;
                            }
                            if (boldMatch != null) {
                                out.pushStyle(new SpanStyleSpec(0L, 0L, FontWeightValue.bold, null, null, null, null,
                                        0L, null, null, null, 0L, null, null, 65531));
                                out.append((String) ((MatchGroups) boldMatch.groups()).get(1));
                                out.pop();
                                scan = boldMatch.value().length();
                            } else {
                                RegexMatch italicMatch;
                                // Star italic is tried only after bold has failed, so "**a**"
                                // never renders as italic.
                                if (ch != '*') {
                                    if (ch != '_') {
                                        italicMatch = null;
                                    } else {
                                        italicMatch = PatternMatcher.match(RE_ITALIC_US, input);
                                    }
                                } else {
                                    italicMatch = PatternMatcher.match(RE_ITALIC_STAR, input);
                                }
                                if (italicMatch != null) {
                                    out.pushStyle(new SpanStyleSpec(0L, 0L, null, new FontStyleValue(1), null, null,
                                            null, 0L, null, null, null, 0L, null, null, 65527));
                                    out.append((String) ((MatchGroups) italicMatch.groups()).get(1));
                                    out.pop();
                                    scan = italicMatch.value().length();
                                } else {
                                    RegexMatch strikeMatch;
                                    if (ch == '~') {
                                        strikeMatch = PatternMatcher.match(RE_STRIKE, input);
                                    } else {
                                        strikeMatch = null;
                                    }
                                    if (strikeMatch != null) {
                                        out.pushStyle(new SpanStyleSpec(0L, 0L, null, null, null, null, null, 0L, null,
                                                null, null, 0L, TextDecorations.lineThrough, null, 61439));
                                        out.append((String) ((MatchGroups) strikeMatch.groups()).get(1));
                                        out.pop();
                                        scan = strikeMatch.value().length();
                                    } else {
                                        RegexMatch mentionMatch;
                                        if (ch == '@') {
                                            mentionMatch = PatternMatcher.match(RE_MENTION, input);
                                        } else {
                                            mentionMatch = null;
                                        }
                                        if (mentionMatch != null) {
                                            out.pushStyle(new SpanStyleSpec(mentionColor, 0L, FontWeightValue.semiBold,
                                                    null, null, null, null, 0L, null, null, null, 0L, null, null,
                                                    65530));
                                            // The '@' is part of the styled text.
                                            out.append(mentionMatch.value());
                                            out.pop();
                                            scan = mentionMatch.value().length();
                                        } else {
                                            if (ch == 'h') {
                                                linkMatch = PatternMatcher.match(RE_LINK, input);
                                            }
                                            if (linkMatch == null) {
                                                // No pattern matched, so only the trigger character
                                                // is copied as plain text, e.g. a lone '*' or '@'.
                                                break markup;
                                            }
                                            out.pushStyle(new SpanStyleSpec(mentionColor, 0L, null, null, null, null,
                                                    null, 0L, null, null, null, 0L, TextDecorations.underline, null,
                                                    61438));
                                            out.append(linkMatch.value());
                                            out.pop();
                                            scan = linkMatch.value().length();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every pattern consumes at least three characters, so the loop always
                    // advances.
                    i += scan;
                    continue;
                }
            }
            // Plain characters are added without a style span.
            out.buffer.append(ch);
            i++;
        }
        return out.build();
    }
}
