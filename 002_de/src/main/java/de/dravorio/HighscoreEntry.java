package de.dravorio;

/**
 * Highscore entry: a score with an optional name, a tie break and a rank.
 */
public final class HighscoreEntry {

    public String name;

    /**
     * Neither constructor sets rank, so it starts at 0.
     */
    public int score, tieBreak, rank;

    public HighscoreEntry(int score, String name, int tieBreak) {
        this.score = score;
        this.name = name;
        this.tieBreak = tieBreak;
    }
    
    public HighscoreEntry(int score, int tieBreak) {
        // name stays null here, so setName can fill it in once later.
        this(score, null, tieBreak);
    }

    /**
     * Orders by score, then tieBreak; name and rank are ignored.
     */
    public final int compareTo(HighscoreEntry other) {
        // A lower score compares as smaller. With equal scores tieBreak decides, so 100/2 against
        // 100/5 gives -1.
        return score < other.score || (score == other.score && tieBreak < other.tieBreak)
                ? -1
                : (score > other.score || (score == other.score && tieBreak > other.tieBreak))
                    ? 1
                    : 0;
    }

    /**
     * Name may be set only once.
     */
    public final void setName(String name) {
        if (this.name != null) {
            throw new IllegalStateException("Name is already set.");
        }
        this.name = name;
    }
}
