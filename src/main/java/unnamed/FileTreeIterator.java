/*
 * Walks a file tree lazily and produces one File per computeNext call. The constructor seeds a
 * stack with a directory state or a single-file state for the start path. When the path is
 * neither, iteration ends at once. Each step asks the top state for a file and pops that state
 * when it is exhausted. Each subdirectory it meets gets a new state pushed, so that subdirectory
 * is walked before its parent resumes.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Objects;

public final class FileTreeIterator extends BaseIterator {
    public final ArrayDeque stack;
    public final FileWalk source;

    public FileTreeIterator(FileWalk source) {
        this.source = source;
        this.stack = new ArrayDeque<>();
        File file = (File) source.start;
        if (file.isDirectory()) {
            this.stack.push(createNode(file));
        } else if (file.isFile()) {
            this.stack.push(new SingleFileState(Objects.requireNonNull(file)));
        } else {
            this.state = 2;
        }
    }

    public final DirectoryState createNode(File root) {
        int ordinal = ((WalkDirection) this.source.direction).ordinal();
        if (ordinal == 0) {
            return new TopDownDirectoryState(Objects.requireNonNull(root));
        }
        if (ordinal == 1) {
            return new BottomUpDirectoryState(Objects.requireNonNull(root));
        }
        Errors.noWhenBranchMatched();
        return null;
    }

    @Override
    public final void computeNext() {
        File file;
        while (true) {
            ArrayDeque stack = this.stack;
            WalkState current = (WalkState) stack.peek();
            if (current == null) {
                file = null;
                break;
            }
            file = current.step();
            if (file != null) {
                // Plain files and a directory's own root, as its state returns it, are yielded;
                // any other directory is descended into.
                if (file.equals(current.root) || !file.isDirectory() || stack.size() >= Integer.MAX_VALUE) {
                    break;
                } else {
                    stack.push(createNode(file));
                }
            } else {
                stack.pop();
            }
        }
        if (file != null) {
            this.nextValue = file;
            this.state = 1;
        } else {
            this.state = 2;
        }
    }
}
