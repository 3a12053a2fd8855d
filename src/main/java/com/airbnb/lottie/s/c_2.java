/*
 * Supplies a value of type T for a keyframe span. b hands the frame bounds, endpoint values and
 * progress figures to the single field a, then passes that call's result to a(frameInfo).
 * a(frameInfo) ignores its argument and returns c, the value given to the constructor.
 */
package com.airbnb.lottie.s;

public class c_2<T> {
    com.airbnb.lottie.n.b.a<?, ?> b;
    private final b_2<T> a = new b_2<>();
    protected T c = null;


    public c_2(T staticValue) {
        c = staticValue;
    }


    public T a(b_2<T> frameInfo) {
        // A null constructor value is not rejected when the object is built; it only fails here,
        // at the first lookup.
        if (c == null) {
            throw new IllegalArgumentException("You must provide a static value in the constructor , call setValue, or override getValue.");
        }
        return c;
    }

    public final T b(
            float startFrame, float endFrame,
            T startValue, T endValue,
            float linearKeyframeProgess, float interpolatedKeyframeProgress,
            float overallProgress) {

        return a(a.a(startFrame, endFrame, startValue, endValue, linearKeyframeProgess, interpolatedKeyframeProgress, overallProgress));
    }

    public final void c(com.airbnb.lottie.n.b.a<?, ?> animation) {
        b = animation;
    }
}
