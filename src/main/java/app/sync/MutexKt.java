package app.sync;

import c8.f0_2;

public abstract class MutexKt
{
    /**
     * Each marker is a separate instance.
     */
    private static final f0_2 noOwner = new f0_2("NO_OWNER");
    private static final f0_2 alreadyLockedByOwner = new f0_2("ALREADY_LOCKED_BY_OWNER");

    public static final Mutex createMutex(boolean flag)
    {
        return new MutexImpl(flag);
    }
    /**
     * If bit 0 of i is set, flag becomes false whatever was passed. obj is ignored.
     */
    public static Mutex createMutex(boolean flag, int i, Object obj) {
        if ((i & 1) != 0) flag = false;
        return createMutex(flag);
    }

    public static final f0_2 getNoOwner() {
        return noOwner;
    }
}
