package de.ui;

/**
 * One row of the highscore table: points, player name and the level reached.
 */
public final class ScoreRecord {
	public int score;
	public String name;
	public int level;

	public ScoreRecord(int score, String name, int level) {
		this.score = score;
		this.name = name;
		this.level = level;
	}

	/** A record that is not yet named. */
	public ScoreRecord(int score, int level) {
		this(score, null, level);
	}

	/** Orders by score, then by level: negative when this one ranks lower. */
	public final int compareTo(ScoreRecord other) {
		// The score decides first, and the level only breaks a tie: 500 at level 2 ranks above 500
		// at level 1.
		if (score != other.score) return score < other.score ? -1 : 1;
		if (level != other.level) return level < other.level ? -1 : 1;
		return 0;
	}
}
