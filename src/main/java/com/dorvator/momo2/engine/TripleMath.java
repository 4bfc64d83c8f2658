/*
 * Small float helpers for eased back-and-forth timing and for scaling an image to cover a screen.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;

public class TripleMath {

    /**
     * A triangle wave with period 2: for non-negative time, abs goes 1 to 0 to 1 as time goes 0 to
     * 1 to 2. Within offset of either end the value is eased with pow2In, which keeps the result
     * between offset/2 and 1 - offset/2; with offset 0.2 and time 1, abs is 0 and the result is
     * 0.1.
     */
    public static float smoothTimeOffset(float time, float offset) {
        float dv = time % 2 - 1;
        float abs = Math.abs(dv);
        float va = abs;
        if (abs < offset) va = Interpolation.pow2In.apply(abs / offset) * offset / 2 + offset / 2;
        if (abs > 1 - offset) va = 1 - (Interpolation.pow2In.apply((1 - abs) / offset)) * offset / 2 - offset / 2;
        return va;
    }

    /**
     * Returns the larger of the two axis scales, so the region covers the whole screen and may
     * spill past one axis: a 100x50 region on 200x200 gives 4.
     */
    public static float getScaleToFit(TextureRegion region, float screenw,float screenh){
        float regionw =   region.getRegionWidth();
        float regionh =  region.getRegionHeight();
        float s1=screenw/regionw;
        float s2=screenh/regionh;
        if (s1>s2) return s1; else return s2;
    }
}
