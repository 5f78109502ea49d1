package app.backoff;

import java.math.BigDecimal;
import java.math.BigInteger;

// Implements a simple incremental backoff counter with jitter.
public class BackoffCounter {

    // The base for this counter.
    private long base = 100;
    // The amount of jitter when calculating the next value.
    private double jitterRatio;
    // The maximum value for the counter.
    private long maximum = 10000;
    // The factor that is raised to the current count to scale the base.
    private int multiplier = 2;
    // The current power of the multiplier.
    private int count;

    /**
     * Returns base * multiplier^count, then advances count, so repeated calls grow the delay. With
     * the defaults (base 100, multiplier 2) the sequence is 100, 200, 400 up to 6400; the eighth
     * call gives 12800, which is capped to 10000.
     */
    public long next() {
        // BigInteger keeps the power exact for large counts, and the cap is applied before
        // narrowing to long.
        BigInteger current = BigInteger.valueOf(base)
                .multiply(BigInteger.valueOf(multiplier).pow(count++));
        // With a zero ratio the result is exact and repeatable.
        if (jitterRatio != 0) {
            double r = Math.random();
            // Deviation is r * ratio * value, truncated. For example, r = 0.37, ratio 0.5 and
            // value 400 give 74; floor(3.7) = 3 is odd, so the result is 474.
            BigInteger deviation = BigDecimal.valueOf(r)
                    .multiply(BigDecimal.valueOf(jitterRatio))
                    .multiply(new BigDecimal(current))
                    .toBigInteger();
            // The first decimal digit of the random value decides the direction of the jitter.
            if (((int) Math.floor(r * 10) & 1) == 0) {
                current = current.subtract(deviation);
            } else {
                current = current.add(deviation);
            }
        }
        return current
                .min(BigInteger.valueOf(maximum))
                .longValue();
    }

    // Returns the number of times this counter has been used.
    public int getCount() {
        return this.count;
    }

    // Resets the counter.
    public void reset() {
        // Only the exponent is reset; base, jitter and maximum keep their values.
        this.count = 0;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public BackoffCounter setBase(long newBase) {
        this.base = newBase;
        return this;
    }
    public BackoffCounter setJitterRatio(double ratio) {
        this.jitterRatio = ratio;
        return this;
    }
    public BackoffCounter setMaximum(long newMax) {
        maximum = newMax;
        return this;
    }
}
