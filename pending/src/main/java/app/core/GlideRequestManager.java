package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Request manager that hands out {@link GlideRequestBuilder} and {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends b.c.a.j {

    public GlideRequestManager(b.c.a.c glide, b.c.a.o.h lifecycle, b.c.a.o.m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every request builder comes from here, so chained calls keep the GlideRequestBuilder type.
     */
    @Override
    public b.c.a.i i(Class resourceClass) {
        return new GlideRequestBuilder<>(g_2, this, resourceClass, h);
    }

    @Override
    public b.c.a.i j() {
        return (GlideRequestBuilder<Bitmap>) i(Bitmap.class).B_2(r);
    }

    @Override
    public b.c.a.i k() {
        return (GlideRequestBuilder) super.k();
    }

    /**
     * Plain options, and null, go through a() on a new GlideRequestOptions, so the superclass
     * always receives that type.
     */
    @Override
    public void o(b.c.a.r.e requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.o(requestOptions);
        } else {
            super.o(new GlideRequestOptions().a(requestOptions));
        }
    }
}
