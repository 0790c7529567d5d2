package taldevo.com.SpotsDialogLibrary;

import android.view.animation.Interpolator;

/**
 * Maps 0..1 onto 0..1 with fixed points 0, 0.5 and 1; e.g. input 0.125 gives 0.25, and input 0.875
 * gives 0.75.
 */
class HesitateInterpolator implements Interpolator {

    /**
     * An exponent below 1 keeps the curve steep near 0 and 1 and flat around 0.5.
     */
    private static double POW = 0.5;

    // Rises quickly to the midpoint, lingers there, then speeds up towards the end
    @Override
    public float getInterpolation(float input) {
        return
                input < 0.5 ?
                        0.5f * (float) Math.pow(input * 2, POW) :
                        -0.5f * (float) Math.pow((1.0f - input) * 2, POW) + 1;

    }
}
