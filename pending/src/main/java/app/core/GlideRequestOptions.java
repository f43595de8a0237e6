package app.core;

import b.c.a.n.s_2;
import b.c.a.r.a;

/**
 * Request options whose chained calls keep this type.
 */
public final class GlideRequestOptions extends b.c.a.r.e implements Cloneable {
    /**
     * Each override only narrows the return type by casting the superclass result. The cast throws
     * ClassCastException if that result is not a GlideRequestOptions.
     */
    @Override
    public GlideRequestOptions a(a<?> v) {
        return (GlideRequestOptions) super.a(v);
    }

    @Override
    public a b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public a c() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * Delegates to d_5 rather than Object.clone, so clone and d_5 yield the same kind of result.
     */
    @Override
    public Object clone() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public a d_5() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public a e(Class clazz) {
        return (GlideRequestOptions) super.e(clazz);
    }

    @Override
    public a f(b.c.a.n.u.k strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @Override
    public a g(b.c.a.n.w.c.l strategy) {
        return (GlideRequestOptions) super.g(strategy);
    }

    /**
     * Unlike the other overrides, this one skips the superclass. It sets z on this instance and
     * returns it.
     */
    @Override
    public a i() {
        z = true;
        return this;
    }

    @Override
    public a j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    public a k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public a l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public a o(int width, int height) {
        return (GlideRequestOptions) super.o(width, height);
    }

    @Override
    public a p(int resourceId) {
        return (GlideRequestOptions) super.p(resourceId);
    }

    @Override
    public a q(b.c.a.g priority) {
        return (GlideRequestOptions) super.q(priority);
    }

    @Override
    public a s(b.c.a.n.n option, Object value) {
        return (GlideRequestOptions) super.s(option, value);
    }

    @Override
    public a t(b.c.a.n.m key) {
        return (GlideRequestOptions) super.t(key);
    }

    @Override
    public a u(boolean skip) {
        return (GlideRequestOptions) super.u(skip);
    }

    /**
     * Calls w with true instead of super.v, and the cast applies to w's result.
     */
    @Override
    public a v(s_2 transformation) {
        return (GlideRequestOptions) w(transformation, true);
    }

    @Override
    public a z(boolean enabled) {
        return (GlideRequestOptions) super.z(enabled);
    }
}
