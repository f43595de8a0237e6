package unnamed;

import app.editor.model.Point2;

public final class IgnoreThreeArgsFunction extends w.o.b.k implements w.o.a.q<Point2, Point2, Point2, w.j> {
    /**
     * Both shared instances check their three Point2 arguments with w.o.b.j.e, then return w.j.a
     * without using them.
     */
    public static final IgnoreThreeArgsFunction noOp = new IgnoreThreeArgsFunction(0);
    public static final IgnoreThreeArgsFunction noOpAlt = new IgnoreThreeArgsFunction(1);
    public final int kind;

    public IgnoreThreeArgsFunction(int i) {
        super(3);
        this.kind = i;
    }

    @Override // w.o.a.q
    public final Object c(Object first, Object second, Object third) {
        // Kinds 0 and 1 take identical paths. Any other kind throws NullPointerException.
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            Point2 point24 = (Point2) first;
            Point2 point25 = (Point2) second;
            Point2 point26 = (Point2) third;
            w.o.b.j.e(point24, "<anonymous parameter 0>");
            w.o.b.j.e(point25, "<anonymous parameter 1>");
            w.o.b.j.e(point26, "<anonymous parameter 2>");
            return w.j.a;
        }
        Point2 point27 = (Point2) first;
        Point2 point28 = (Point2) second;
        Point2 point29 = (Point2) third;
        w.o.b.j.e(point27, "<anonymous parameter 0>");
        w.o.b.j.e(point28, "<anonymous parameter 1>");
        w.o.b.j.e(point29, "<anonymous parameter 2>");
        return w.j.a;
    }
}
