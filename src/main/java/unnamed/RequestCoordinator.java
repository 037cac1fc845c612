/*
 * Joins a primary and a secondary request under one shared lock and presents the pair to an
 * optional parent coordinator as a single request. Running, complete and failed are all read from
 * the primary's state alone. begin starts the secondary before the primary. A primary failure
 * clears a secondary that has not completed. Every permission check first asks the parent, if
 * there is one, and then tests which child is asking. primary and secondary must be set before
 * begin, clear, pause or isAnyResourceSet is called.
 */
package unnamed;

public final class RequestCoordinator
	implements Coordinator,
	Request
{
	public volatile PrimaryRequest primary;
	public volatile Request secondary;
	public boolean beginning;
	// Request states: 1 running, 2 paused, 3 cleared; 4 and 5 are set when a request reports back.
	public int primaryState = 3;
	public int secondaryState = 3;
	/**
	 * Every method except isEquivalentTo holds this monitor, including while it calls into the
	 * parent or the two children.
	 */
	public final Object lock;
	public final Coordinator parent;

	public RequestCoordinator(Object lock, Coordinator parent)
	{
		this.lock = lock;
		this.parent = parent;
	}

	@Override
	public boolean isAnyResourceSet()
	{
		boolean set;

		synchronized (lock) {
			set = secondary.isAnyResourceSet()
				|| primary.isAnyResourceSet();
		}
		return set;
	}

	@Override
	public boolean canSetImage(Request request)
	{
		boolean allowed;

		synchronized (lock) {
			Coordinator parent = this.parent;
			// An image may be set only for the primary, only when the parent allows it, and only
			// while the primary is not paused.
			allowed = (parent == null || parent.canSetImage(this))
				&& request.equals(primary) && primaryState != 2;
		}
		return allowed;
	}

	@Override
	public boolean isComplete()
	{
		synchronized (lock) {
			return primaryState == 5;
		}
	}

	@Override
	public void clear()
	{
		synchronized (lock) {
			beginning = false;
			primaryState = 3;
			secondaryState = 3;
			secondary.clear();
			primary.clear();
		}
	}

	@Override
	public boolean isFailed()
	{
		synchronized (lock) {
			return primaryState == 4;
		}
	}

	@Override
	public boolean isEquivalentTo(Request request)
	{
		if (request instanceof RequestCoordinator) {
			RequestCoordinator other = (RequestCoordinator) request;
			// Compares child by child without taking the lock; two coordinators whose children are
			// both null count as equivalent.
			if ((primary == null ? other.primary == null : primary.isEquivalentTo(other.primary))
				&& (secondary == null ? other.secondary == null : secondary.isEquivalentTo(other.secondary))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRequestSuccess(Request request)
	{
		synchronized (lock) {
			// Only a primary success moves the primary to 5 and is passed up to the parent; any
			// other request just moves the secondary to 5.
			if (request.equals(primary)) {
				primaryState = 5;
				Coordinator parent = this.parent;
				if (parent != null) {
					parent.onRequestSuccess(this);
				}
				return;
			}
			secondaryState = 5;
		}
	}

	@Override
	public void onRequestFailed(Request request)
	{
		synchronized (lock) {
			// Any request other than the secondary is treated as the primary. On that failure the
			// parent is told, and the secondary is cleared unless NumberUtils.isComplete accepts
			// its state.
			if (!request.equals(secondary)) {
				primaryState = 4;
				Coordinator parent = this.parent;
				if (parent != null) {
					parent.onRequestFailed(this);
				}
				if (!NumberUtils.isComplete(secondaryState)) {
					secondary.clear();
				}
				return;
			}
			secondaryState = 4;
		}
	}

	@Override
	public Coordinator getRoot()
	{
		Coordinator root;

		synchronized (lock) {
			Coordinator parent = this.parent;
			root = parent != null ? parent.getRoot() : this;
		}
		return root;
	}

	@Override
	public boolean canNotifyStatusChanged(Request request)
	{
		boolean allowed;

		synchronized (lock) {
			Coordinator parent = this.parent;
			// Status changes are allowed only for the primary, and only while neither child has
			// set a resource.
			allowed = (parent == null || parent.canNotifyStatusChanged(this))
				&& request.equals(primary) && !isAnyResourceSet();
		}
		return allowed;
	}

	@Override
	public boolean canNotifyCleared(Request request)
	{
		boolean allowed;

		synchronized (lock) {
			Coordinator parent = this.parent;
			// A clear from a non-primary request is refused once the primary has failed (state 4).
			allowed = (parent == null || parent.canNotifyCleared(this))
				&& (request.equals(primary) || primaryState != 4);
		}
		return allowed;
	}

	@Override
	public boolean isRunning()
	{
		synchronized (lock) {
			return primaryState == 1;
		}
	}

	@Override
	public void begin()
	{
		synchronized (lock) {
			// beginning is true only inside this block, because the finally resets it even when a
			// child's begin throws.
			beginning = true;
			try {
				// The secondary starts first and is skipped if the primary has failed or the
				// secondary is already running; the primary is skipped only if it is already
				// running. Example: after a primary failure, begin restarts only the primary.
				if (primaryState != 4 && secondaryState != 1) {
					secondaryState = 1;
					secondary.begin();
				}
				if (beginning && primaryState != 1) {
					primaryState = 1;
					primary.begin();
				}
			}
			finally {
				beginning = false;
			}
		}
	}

	@Override
	public void pause()
	{
		synchronized (lock) {
			// Each child whose state NumberUtils.isComplete rejects is marked 2 before its own
			// pause call; the secondary is handled first.
			if (!NumberUtils.isComplete(secondaryState)) {
				secondaryState = 2;
				secondary.pause();
			}
			if (!NumberUtils.isComplete(primaryState)) {
				primaryState = 2;
				primary.pause();
			}
		}
	}
}
