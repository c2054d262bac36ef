package de.velvinex;

/**
 * Version made of major.minor with an optional label. The label takes no part in comparison.
 */
public final class Version
{
	/** Major version number part. */
	public int points;
	
	/** Optional name of version number. */
	public String player;
	
	/** Minor version number part. */
	public int level;
	
	
	public Version(int major, String name, int minor)
	{
		this.points = major;
		this.player = name;
		this.level = minor;
	}
	
	public Version(int major, int minor)
	{
		this(major, null, minor);
	}
	
	
	/**
	 * Orders by major first, then minor, and ignores name.
	 */
	public final int compareTo(Version other)
	{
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
		if(this.player != null)
		{
			throw new IllegalStateException("Name is already set.");
		}
		
		this.player = name;
	}
}
