package app.core;

import android.content.Context;

import b.c.a.n.s_2;
import b.c.a.r.a;

import java.io.File;
import java.util.ArrayList;

/**
 * Request builder whose chained calls keep this type.
 */
public class GlideRequestBuilder<TranscodeType> extends b.c.a.i<TranscodeType> implements Cloneable {

    /**
     * Passes every argument straight to the superclass; this class declares no fields of its own.
     */
    public GlideRequestBuilder(b.c.a.c glide, b.c.a.j requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Null is ignored. The list M is created on the first add, keeps insertion order and accepts
     * the same listener twice. Returns this, not a new builder.
     */
    @Override
    public b.c.a.i A(b.c.a.r.d requestListener) {
        if (requestListener != null) {
            if (M == null) {
                M = new ArrayList<>();
            }
            M.add(requestListener);
        }
        return this;
    }

    @Override
    public b.c.a.i B_2(a requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.B_2(requestOptions);
    }

    @Override
    public b.c.a.i H(File model) {
        L = model;
        O = true;
        return this;
    }

    @Override
    public b.c.a.i I(Object model) {
        L = model;
        O = true;
        return this;
    }

    @Override
    public b.c.a.i J(String model) {
        L = model;
        O = true;
        return this;
    }

    /**
     * Same as B_2, but typed for chaining without a cast at the call site.
     */
    public GlideRequestBuilder<TranscodeType> applyOptions(a<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.B_2(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Typed alias of o.
     */
    public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.o(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.p(resourceId);
    }

    /**
     * Routed to B_2 rather than super.a, so a and applyOptions behave alike.
     */
    @Override
    public a a(a requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.B_2(requestOptions);
    }

    /**
     * Goes through clone(), so d_5 and clone stay identical.
     */
    @Override
    public a d_5() {
        return clone();
    }

    @Override
    public a e(Class clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.e(clazz);
    }

    @Override
    public a f(b.c.a.n.u.k strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @Override
    public a g(b.c.a.n.w.c.l strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public a j() {
        return (GlideRequestBuilder<TranscodeType>) super.j();
    }

    @Override
    public a k() {
        return (GlideRequestBuilder<TranscodeType>) super.k();
    }

    @Override
    public a l() {
        return (GlideRequestBuilder<TranscodeType>) super.l();
    }

    @Override
    public a o(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.o(width, height);
    }

    @Override
    public a q(b.c.a.g priority) {
        return (GlideRequestBuilder<TranscodeType>) super.q(priority);
    }

    @Override
    public a s(b.c.a.n.n option, Object value) {
        return (GlideRequestBuilder<TranscodeType>) super.s(option, value);
    }

    @Override
    public a t(b.c.a.n.m key) {
        return (GlideRequestBuilder<TranscodeType>) super.t(key);
    }

    @Override
    public a u(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.u(skip);
    }

    /**
     * Uses w with true, matching v in GlideRequestOptions.
     */
    @Override
    public a v(s_2 transformation) {
        return (GlideRequestBuilder<TranscodeType>) w(transformation, true);
    }

    @Override
    public a z(boolean enabled) {
        return (GlideRequestBuilder<TranscodeType>) super.z(enabled);
    }
}
