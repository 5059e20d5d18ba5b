package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class MutexKt
{
    /**
     * Each marker is a separate instance.
     */
    private static final Symbol noOwner = new Symbol("NO_OWNER");
    private static final Symbol alreadyLockedByOwner = new Symbol("ALREADY_LOCKED_BY_OWNER");

    public static final Mutex createMutex(boolean flag)
    {
        return new MutexImpl(flag);
    }
    /**
     * If bit 0 of mask is set, flag becomes false whatever was passed. unused is ignored.
     */
    public static Mutex createMutex(boolean flag, int mask, Object unused) {
        if ((mask & 1) != 0) flag = false;
        return createMutex(flag);
    }

    public static final Symbol getNoOwner() {
        return noOwner;
    }
}
