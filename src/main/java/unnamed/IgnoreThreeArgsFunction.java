/*
 * A three-argument Kotlin function whose two kinds behave the same: each casts its arguments to
 * Point, rejects null through checkNotNullParameter and returns Unit without using them. super(3)
 * gives the Lambda base its arity of three. A non-Point argument fails at the cast with
 * ClassCastException; null passes the cast and is then rejected by the check.
 */
package unnamed;

import app.editor.model.Point;

public final class IgnoreThreeArgsFunction extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    /**
     * Both shared instances check their three Point arguments are not null, then return Unit
     * without using them.
     */
    public static final IgnoreThreeArgsFunction noOp = new IgnoreThreeArgsFunction(0);
    /**
     * Kind 1; its result and checks match noOp's.
     */
    public static final IgnoreThreeArgsFunction noOpAlt = new IgnoreThreeArgsFunction(1);
    public final int kind;

    public IgnoreThreeArgsFunction(int i) {
        super(3);
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object first, Object second, Object third) {
        // Kinds other than 0 and 1 throw before any argument is touched.
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            // The casts run before the null checks, so a wrongly typed argument fails here.
            Point point24 = (Point) first;
            Point point25 = (Point) second;
            Point point26 = (Point) third;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point24, "<anonymous parameter 0>");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point25, "<anonymous parameter 1>");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point26, "<anonymous parameter 2>");
            // Unit.INSTANCE is the only value returned, so callers get nothing back from the
            // arguments.
            return kotlin.Unit.INSTANCE;
        }
        Point point27 = (Point) first;
        Point point28 = (Point) second;
        Point point29 = (Point) third;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point27, "<anonymous parameter 0>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point28, "<anonymous parameter 1>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point29, "<anonymous parameter 2>");
        return kotlin.Unit.INSTANCE;
    }
}
