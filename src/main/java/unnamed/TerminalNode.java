/*
 * A job that always reports itself as simple and decides at construction whether it is terminal.
 * After attaching to its parent, it climbs through ancestor jobs linked by ChildHandleNode
 * handles. It becomes terminal if any ancestor reports isTerminal, and non-terminal otherwise.
 */
package unnamed;

public class TerminalNode extends JobSupport implements CompletableJob {
    public final boolean isTerminal;

    public TerminalNode(Job parent) {
        super(true);
        boolean terminal = true;
        // This must run first because the walk starts from the parent handle it installs.
        initParentJob(parent);
        ChildHandle parentHandle = getParentHandle();
        JobNode node;
        if (parentHandle instanceof ChildHandleNode) {
            node = (ChildHandleNode) parentHandle;
        } else {
            node = null;
        }
        // Walk up the parent chain until a parent reports isTerminal.
        if (node != null) {
            JobSupport job = node.getJob();
            while (true) {
                // Checks begin at the direct parent and never at this job itself.
                if (job.isTerminal()) {
                    this.isTerminal = terminal;
                    return;
                }
                ChildHandle handle = job.getParentHandle();
                JobNode nextNode;
                if (handle instanceof ChildHandleNode) {
                    nextNode = (ChildHandleNode) handle;
                } else {
                    nextNode = null;
                }
                if (nextNode == null) {
                    // A handle that is not a ChildHandleNode ends the walk, which leaves the job
                    // non-terminal.
                    break;
                }
                job = nextNode.getJob();
            }
        }
        terminal = false;
        this.isTerminal = terminal;
    }

    @Override
    public final boolean isSimple() {
        return true;
    }

    @Override // unnamed.JobSupport
    public final boolean isTerminal() {
        return this.isTerminal;
    }
}
