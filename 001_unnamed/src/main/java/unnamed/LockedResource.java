/*
 * Wraps a resource in a pooled holder that holds off recycling while it is locked. obtain takes a
 * holder from the static pool and locks it. recycle on a locked holder only marks it, and unlock
 * then does the held-off recycle, which recycles the inner resource and returns the holder to the
 * pool.
 */
package unnamed;

public final class LockedResource<Z> implements Resource2<Z>, FactoryPools.Poolable {
    public static final Pool<LockedResource<?>> pool = FactoryPools.a(20, new FactoryPools.Factory<LockedResource<?>>() {
        @Override
        public LockedResource<?> create() {
            return new LockedResource<>();
        }
    });
    public boolean isLocked;
    public boolean isRecycled;
    public Resource2<Z> resource;
    public final PoolState stateVerifier = PoolState.create();

    /**
     * A reused holder comes back with resource null, so setResource must run before any getter is
     * used.
     */
    public static <Z> LockedResource<Z> obtain(Resource2<Z> resource2) {
        LockedResource<?> acquire = pool.acquire();
        Checks.checkNotNull(acquire);
        LockedResource<Z> lockedResource = (LockedResource<Z>) acquire;
        lockedResource.setResource(resource2);
        return lockedResource;
    }

    public final void setResource(Resource2<Z> resource2) {
        this.isRecycled = false;
        this.isLocked = true;
        this.resource = resource2;
    }

    @Override
    public PoolState getVerifier() {
        return this.stateVerifier;
    }

    /**
     * Clearing the reference lets the pool hand this holder out again without keeping the old
     * resource reachable.
     */
    public final void release() {
        this.resource = null;
        pool.release(this);
    }

    @Override
    public int getSize() {
        return this.resource.getSize();
    }

    @Override
    public Class<Z> getResourceClass() {
        return this.resource.getResourceClass();
    }

    @Override
    public Z get() {
        return this.resource.get();
    }

    @Override
    public synchronized void recycle() {
        this.stateVerifier.throwIfReleased();
        this.isRecycled = true;
        if (!this.isLocked) {
            this.resource.recycle();
            release();
        }
    }

    /**
     * Example: after obtain, recycle only sets isRecycled; unlock then clears isLocked and calls
     * recycle again, which now recycles the wrapped resource. A second unlock throws.
     */
    public synchronized void unlock() {
        this.stateVerifier.throwIfReleased();
        if (!this.isLocked) {
            throw new IllegalStateException("Already unlocked");
        }
        this.isLocked = false;
        if (this.isRecycled) {
            recycle();
        }
    }
}
