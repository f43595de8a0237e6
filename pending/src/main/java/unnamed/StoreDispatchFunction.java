package unnamed;

import java.util.Objects;

public final class StoreDispatchFunction extends w.o.b.k implements w.o.a.l<z.a.a, w.j> {

    public final int kind;
    public final Object store;

    public StoreDispatchFunction(int i, Object obj) {
        super(1);
        this.kind = i;
        this.store = obj;
    }

    @Override // w.o.a.l
    public final Object e(Object value) {
        try {
            // Kind 0 passes the action to the store's a method. Kind 1 runs the reducer directly
            // against the store's fields.
            int i = this.kind;
            if (i != 0) {
                if (i == 1) {
                    z.a.a action2 = (z.a.a) value;
                    w.o.b.j.f(action2, "action");
                    z.a.e targetStore = (z.a.e) this.store;
                    Objects.requireNonNull(targetStore);
                    w.o.b.j.f(action2, "action");
                    // d is true only around the reducer call. Finding it already set throws the
                    // concurrent-mutation error instead of nesting.
                    if (!targetStore.d) {
                        targetStore.d = true;
                        z.a.c newState = (z.a.c) targetStore.e.d(action2, targetStore.a);
                        targetStore.d = false;
                        // d is cleared before c runs, so a dispatch made from inside c passes this
                        // check.
                        targetStore.c(newState);
                        return w.j.a;
                    }
                    throw new Exception("ReKotlin:ConcurrentMutationError- Action has been dispatched while a previous action is action is being processed. A reducer is dispatching an action, or ReKotlin is used in a concurrent context (e.g. from multiple threads).");
                }
                throw null;
            }
            z.a.a action3 = (z.a.a) value;
            w.o.b.j.f(action3, "action");
            ((z.a.e) this.store).a(action3);
            return w.j.a;
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, is rethrown unchanged and not wrapped.
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape undeclared. The return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
