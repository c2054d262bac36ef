package de.brironor;

/**
 * Seeded pseudo-random number generator using a linear congruential algorithm.
 *
 * The linear congruential generator algorithm:
 *   seed = (multiplier * seed + increment) mod (2^48)
 *   multiplier = 25214903917
 *   increment = 11
 *
 * Note: This is NOT cryptographically secure.
 */
public final class SeedRandom {
	// Current seed state (48-bit, using only lower 48 bits)
	private long seed = 0L;

	/**
	 * Default constructor uses current system time as seed.
	 */
	public SeedRandom() {
		this(System.currentTimeMillis());
	}

	/**
	 * Constructor with explicit seed value.
	 *
	 * @param seed the initial seed value
	 */
	private SeedRandom(long seed) {
		setSeed(seed);
	}

	/**
	 * Sets the seed value and initializes the generator state.
	 * The seed is XORed with 0x5deece66d and masked to 48 bits.
	 *
	 * @param seed the new seed value
	 */
	private synchronized void setSeed(long seed) {
		// XORing with the multiplier keeps a seed of zero from starting the state at zero; the
		// mask keeps only the low 48 bits.
		this.seed = (seed ^ 0x5deece66dL) & ((1L << 48) - 1L);
	}

	/**
	 * Advances the random number generator by one step and returns the upper
	 * 'bits' bits of the 48-bit state.
	 *
	 * Algorithm: seed = (seed * 25214903917 + 11) mod 2^48
	 *
	 * @param bits number of random bits to return (typically 32)
	 * @return random value with specified bit width
	 */
	private synchronized int next(int bits) {
		// The mask takes the product modulo 2^48, and long overflow discards only bits above that.
		seed = (seed * 25214903917L + 11L) & ((1L << 48) - 1L);
		// Returns the top bits, which have longer periods than the low bits of this generator;
		// with bits 32 the cast keeps all 32 bits including the sign.
		return (int) (seed >>> (48 - bits));
	}

	/**
	 * Returns a random integer across the full int range [Integer.MIN_VALUE, Integer.MAX_VALUE].
	 *
	 * @return random int value
	 */
	public final int nextInt() {
		return next(32);
	}
}
