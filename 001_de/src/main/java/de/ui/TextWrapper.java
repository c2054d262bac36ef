/*
 * Greedy word wrapper that measures words with a Font and fills each line until the next word
 * would overflow it. Text that already fits and has no '\n' or '|' comes back as one line.
 * Otherwise characters gather into a word, and each space, hyphen, '|', tab, newline or the final
 * character decides whether that word joins the current line or starts a new one.
 */
package de.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {
    // Splits text into lines that fit boxWidth; '|' marks an optional hyphenation point
    public static Vector wrapText(String text, Font font, int boxWidth) {
        if (font.stringWidth(text) < boxWidth && text.indexOf('\n') < 0 && text.indexOf('|') < 0) {
            Vector result = new Vector(1);
            result.addElement(text);
            return result;
        }
        char[] chars = text.toCharArray();
        Vector lines = new Vector(32, 16);
        boolean hyphenLastWord = false;
        int lineWidth = 0;
        int wordWidth = 0;
        StringBuffer lineBuffer = new StringBuffer();
        StringBuffer wordBuffer = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            // '-' stays in the word, so a hyphenated word can break right after its hyphen.
            if (chars[i] != ' ' && chars[i] != '\n' && chars[i] != '\t' && chars[i] != '|') {
                wordBuffer.append(chars[i]);
                wordWidth += font.charWidth(chars[i]);
            }
            if (chars[i] == ' ' || chars[i] == '-' || chars[i] == '|' || chars[i] == '\n' || chars[i] == '\t'
                    || i == chars.length - 1) {
                // The hyphen's width is counted so the fragment before '|' still fits if the line
                // breaks there.
                if (chars[i] == '|')
                    wordWidth += font.charWidth('-');
                if (lineWidth + wordWidth > boxWidth) {
                    // The hyphen is added only when the word after a '|' does not fit. E.g.
                    // "exam|ple" stays "example" when it fits, and otherwise becomes "exam-"
                    // followed by "ple".
                    if (hyphenLastWord)
                        lineBuffer.append('-');
                    String line = lineBuffer.toString().trim();
                    // An empty line is dropped, so a word wider than boxWidth still goes on its
                    // own line and overflows it.
                    if (line.length() > 0)
                        lines.addElement(line);
                    lineBuffer.delete(0, lineBuffer.length());
                    lineWidth = 0;
                }
                hyphenLastWord = chars[i] == '|';
                lineBuffer.append(wordBuffer.toString());
                lineWidth += wordWidth;
                if (chars[i] == ' ') {
                    lineBuffer.append(' ');
                    lineWidth += font.charWidth(' ');
                }
                if (chars[i] == '\t') {
                    lineBuffer.append(' ');
                    lineBuffer.append(' ');
                    lineBuffer.append(' ');
                    lineBuffer.append(' ');
                    // A tab becomes four spaces and adds four space widths.
                    lineWidth += font.charWidth(' ') * 4;
                }
                wordBuffer.delete(0, wordBuffer.length());
                wordWidth = 0;
            }
            if (chars[i] == '\n') {
                String line = lineBuffer.toString().trim();
                // A newline always ends the line, even an empty one, so blank lines are kept.
                lines.addElement(line);
                lineBuffer.delete(0, lineBuffer.length());
                lineWidth = 0;
            }
        }
        String trimmedLine = lineBuffer.toString().trim();
        if (trimmedLine.length() > 0)
            lines.addElement(trimmedLine);
        return lines;
    }
}
