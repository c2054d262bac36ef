/*
 * Splits text into lines no wider than maxWidth, breaking at spaces, tabs, hyphens, newlines and
 * '|' soft-hyphen marks. A line that ends at a '|' gets a visible hyphen.
 */
package de.dravorio;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {
    
    public static Vector wrapText(String text, Font font, int maxWidth) {
        // Fast path: text with no newline or '|' that already fits is returned as a single line.
        if (font.stringWidth(text) < maxWidth && text.indexOf('\n') 
                < 0 && text.indexOf('|') < 0) {
            Vector tempText = new Vector(1);
            tempText.addElement(text);
            return tempText;
        }
        char[] textData = text.toCharArray();
        Vector temp = new Vector(32, 16);
        StringBuffer currentLine = new StringBuffer();
        StringBuffer currentString = new StringBuffer();
        int currentStringWidth = 0, lineWidth = 0;
        boolean previousHyphen = false;
        for (int textIterator = 0; textIterator < textData.length; textIterator++) {
            // Separators are left out of the word, but '-' is kept in it.
            if (textData[textIterator] != ' ' && textData[textIterator] != '\n' 
                && textData[textIterator] != '\t' && textData[textIterator] != '|') {
                currentString.append(textData[textIterator]);
                currentStringWidth += font.charWidth(textData[textIterator]);
            }
            if (textData[textIterator] == ' ' || textData[textIterator] == '-' 
                    || textData[textIterator] == '|' || textData[textIterator] == '\n' 
                    || textData[textIterator] == '\t' || 
                    textIterator == textData.length - 1) {
                // Room for a hyphen is reserved, because a break at this mark prints one.
                if (textData[textIterator] == '|') {
                    currentStringWidth += font.charWidth('-');
                }
                // When the word does not fit, the current line is emitted first. For example, with
                // "ab|cd" too wide for one line, the output is "ab-" and then "cd". A single word
                // wider than maxWidth is still placed whole on its own line.
                if (currentStringWidth + lineWidth > maxWidth) { 
                    if (previousHyphen) {
                        currentLine.append('-');
                    }
                    String next = currentLine.toString().trim();
                    if (next.length() > 0) {
                        temp.addElement(next);
                    }
                    currentLine.delete(0, currentLine.length());
                    lineWidth = 0;
                }
                previousHyphen = textData[textIterator] == '|';
                currentLine.append(currentString.toString());
                lineWidth += currentStringWidth;
                if (textData[textIterator] == ' ') {
                    currentLine.append(' ');
                    lineWidth += font.charWidth(' ');
                }
                if (textData[textIterator] == '\t') {
                    currentLine.append(' ');
                    currentLine.append(' ');
                    currentLine.append(' ');
                    currentLine.append(' ');
                    lineWidth += 4 * font.charWidth(' ');
                }
                currentString.delete(0, currentString.length());
                currentStringWidth = 0;
            }
            // A newline always emits the line, even when it is empty, so blank lines are kept.
            if (textData[textIterator] == '\n') {
                temp.addElement(currentLine.toString().trim());
                currentLine.delete(0, currentLine.length());
                lineWidth = 0;
            }
        }
        // Emits whatever is left after the last character.
        String next = currentLine.toString().trim();
        if (next.length() > 0) {
            temp.addElement(next);
        }
        return temp;
    }
}
