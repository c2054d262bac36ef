package de.velvinex;

/**
 * Version made of major.minor with an optional label. The label takes no part in comparison.
 */
public final class Version
{
	/** Major version number part. */
	public int major;
	
	/** Optional name of version number. */
	public String name;
	
	/** Minor version number part. */
	public int minor;
	
	
	public Version(int major, String name, int minor)
	{
		this.major = major;
		this.name = name;
		this.minor = minor;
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
		if(this.major < other.major || (this.major == other.major && this.minor < other.minor))
		{
			return -1;
		}
		
		if(this.major > other.major || (this.major == other.major && this.minor > other.minor))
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
		if(this.name != null)
		{
			throw new IllegalStateException("Name is already set.");
		}
		
		this.name = name;
	}
}
