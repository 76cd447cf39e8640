/*
 * Supplies fixed tuning values for random teleport, contraption force-loading, the wither factory
 * and stabilizer, and build height through static getters; each one returns a hard-coded literal,
 * so changing a setting means editing this class.
 */
package com.evrotia.kineticcommerce;

public final class KineticCommerceConfig {
	private KineticCommerceConfig() {
	}

	public static String ownerName() {
		return "ExampleOwner";
	}

	public static int rtpRadiusBlocks() {
		return 5000;
	}

	public static int rtpMinRadiusBlocks() {
		return 160;
	}

	public static int rtpMaxAttempts() {
		return 64;
	}

	public static boolean createContraptionForceLoadHelperEnabled() {
		return true;
	}

	public static int createContraptionForceLoadRadius() {
		return 1;
	}

	/**
	 * This is kept separately from the seconds value below, and 100 ticks equals 5 seconds only at
	 * the standard 20 ticks per second, so change both together.
	 */
	public static long createContraptionForceLoadIntervalTicks() {
		return 100L;
	}

	public static int createContraptionForceLoadIntervalSeconds() {
		return 5;
	}

	public static int witherFactoryMaxKillsPerChunk() {
		return 1000;
	}

	public static int witherFactorySummonCooldownTicks() {
		return 200;
	}

	public static int witherStabilizerRadius() {
		return 8;
	}

	public static int witherStabilizerRequiredRpm() {
		return 16;
	}

	public static int getBuildHeightMinY() {
		return -64;
	}

	public static int getBuildHeightHeight() {
		return 384;
	}

	/**
	 * maxY is derived as minY plus height, so the current values give "minY=-64, height=384
	 * (maxY=320)".
	 */
	public static String getBuildHeightStatus() {
		return "minY="
			+ getBuildHeightMinY()
			+ ", height="
			+ getBuildHeightHeight()
			+ " (maxY="
			+ (getBuildHeightMinY() + getBuildHeightHeight())
			+ ")";
	}
}
