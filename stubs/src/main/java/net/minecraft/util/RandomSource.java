// Stand-in for Minecraft 1.20.1: RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextInt(bound). */
    int m_188503_(int bound);
    /** nextDouble. */
    double m_188500_();
    /** nextBoolean. */
    boolean m_188499_();

    /** create: an unseeded source. */
    static RandomSource m_216327_() { return new JavaRandom(new Random()); }

    /**
     * Backed by java.util.Random, unlike Minecraft's create, which gives a LegacyRandomSource.
     */
    final class JavaRandom implements RandomSource {
        private final Random random;
        JavaRandom(Random random) { this.random = random; }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
    }
}
