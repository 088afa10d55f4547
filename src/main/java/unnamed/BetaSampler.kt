package unnamed

import org.apache.commons.math3.distribution.BetaDistribution

/**
 * One draw from Beta(alpha, beta) per sample(), for ThompsonSampling's per-category scores.
 */
class BetaSampler {
    var alpha = 1.0
    var beta = 1.0

    fun sample(): Double = BetaDistribution(alpha, beta).sample()
}
