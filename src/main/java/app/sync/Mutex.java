package app.sync;

public interface Mutex
{
    /**
     * Returns Object rather than void.
     */
    Object lock(Object owner, final f7.e_2 _completion);

    void unlock(Object owner);
}
