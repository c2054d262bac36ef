package de.velvinex;

/**
 * Highscore entry of points, player name and level. The name takes no part in comparison.
 */
public final class HighscoreEntry
{
	/** Points scored. */
	public int points;
	
	/** Name of the player, null until set. */
	public String player;
	
	/** Level reached. */
	public int level;
	
	
	public HighscoreEntry(int points, String player, int level)
	{
		this.points = points;
		this.player = player;
		this.level = level;
	}
	
	/**
	 * The name stays null so that setName can set it later.
	 */
	public HighscoreEntry(int points, int level)
	{
		this(points, null, level);
	}
	
	
	/**
	 * Orders by points first, then level, and ignores the name.
	 */
	public final int compareTo(HighscoreEntry other)
	{
		// Example: 100 points at level 3 rank below 100 points at level 4 and above 90 points at
		// level 9.
		if(this.points < other.points || (this.points == other.points && this.level < other.level))
		{
			return -1;
		}
		
		if(this.points > other.points || (this.points == other.points && this.level > other.level))
		{
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * The name can be set only once. A second call throws IllegalStateException, even if it passes
	 * the same value.
	 */
	public final void setName(String name)
	{
		// A null name leaves the entry unset, so a later call still succeeds.
		if(this.player != null)
		{
			throw new IllegalStateException("Name is already set.");
		}
		
		this.player = name;
	}
}
