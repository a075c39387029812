/*
 * Shows a text cut to closedLines lines with an ellipsis and a tappable open label, or in full
 * with a close label, and rebuilds the spanned text on each change. show measures with a
 * StaticLayout built from the view's own paint and spacing, at the width given to initWidth minus
 * padding. Until that width is set, or when the text already fits, the plain text is shown.
 * Tapping a label's ClickableSpan calls switchOpenClose, which flips opened, rebuilds, can fade
 * in, and reports the new state.
 */
package com.ellara.light.universepage.views;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 展开收起文本
 * A text cut to its first lines with "...展开" at the end when it is longer; tapping "展开" shows
 * all of it with "收起" after it (on a line of its own if so set), which cuts it again. The width
 * the text is laid out in is given by initWidth.
 */
public class ExpandableTextView extends TextView {
    private static final String ELLIPSIS = "...";
    private static final String OPEN = "展开";
    private static final String CLOSE = "收起";

    private CharSequence originalText = "";
    private int closedLines;
    private boolean closedLinesSet;
    private int width;
    private boolean hasAnimation;
    private boolean closeInNewLine;
    private boolean opened;
    private OnOpenListener onOpenListener;

    public interface OnOpenListener {
        void onOpen(boolean isOpen);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor may already have called the overridden setMaxLines for an XML
        // maxLines attribute. These fields have no initializers, so that value is kept, and 3 is
        // used only when none was given.
        if (!closedLinesSet) {
            closedLines = 3;
        }
        // Without this movement method the ClickableSpan labels would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void initWidth(int width) {
        this.width = width;
    }

    /**
     * The number of lines the text is cut to.
     */
    @Override
    public void setMaxLines(int maxLines) {
        // super is not called, so the TextView's own line limit is not changed here and the opened
        // text can show in full.
        closedLines = maxLines;
        closedLinesSet = true;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setItemListner(OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        // New text always starts closed.
        opened = false;
        show();
    }

    public void switchOpenClose() {
        opened = !opened;
        show();
        if (hasAnimation) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
        if (onOpenListener != null) {
            onOpenListener.onOpen(opened);
        }
    }

    private void show() {
        int textWidth = width - getPaddingLeft() - getPaddingRight();
        if (textWidth <= 0 || lineCount(originalText, textWidth) <= closedLines) {
            setText(originalText);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (opened) {
            text.append(originalText).append(closeInNewLine ? "\n" : "");
            appendSwitch(text, CLOSE);
        } else {
            Layout full = layout(originalText, textWidth);
            // The line index is zero-based; with 3 lines this is the end of line index 2, the last
            // line kept.
            int end = full.getLineEnd(closedLines - 1);
            // Trims one character at a time until prefix, ellipsis and label fit in closedLines
            // lines. For example, if the third line was full, the label pushes onto a fourth line,
            // and characters are dropped until it fits back.
            while (end > 0 && lineCount(originalText.subSequence(0, end) + ELLIPSIS + OPEN, textWidth) > closedLines) {
                end--;
            }
            text.append(originalText.subSequence(0, end)).append(ELLIPSIS);
            appendSwitch(text, OPEN);
        }
        setText(text);
    }

    private void appendSwitch(SpannableStringBuilder text, String label) {
        int start = text.length();
        text.append(label);
        // The span covers only the label, from start to the new end of the text.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                switchOpenClose();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // Sets the link colour without calling super, so the label is coloured but not
                // underlined.
                paint.setColor(paint.linkColor);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private int lineCount(CharSequence text, int textWidth) {
        return layout(text, textWidth).getLineCount();
    }

    /**
     * Uses the view's paint, line spacing and font padding so the line counts match what the
     * TextView draws at that width.
     */
    private Layout layout(CharSequence text, int textWidth) {
        return new StaticLayout(text, getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
