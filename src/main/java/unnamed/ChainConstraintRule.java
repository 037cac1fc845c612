/*
 * Dependency-graph run for a helper widget that aligns to one edge of a group of child widgets.
 * addDependencies links the run's start node to the chosen edge node of each counted child, and to
 * the helper's own start and end on that axis. applyToGroup later resolves the start to the
 * smallest or largest child edge plus the margin, and updateDimension copies that value into the
 * helper's x or y. The run never reports itself resolved, and reset clears its group and its start
 * node.
 */
package unnamed;

import java.util.ArrayList;

public final class ChainConstraintRule extends DependencyRun {
    public ChainConstraintRule(LayoutWidget widget) {
        super(widget);
    }

    @Override
    public void addDependencies() {
        LayoutWidget widget = this.widget;
        if (!(widget instanceof HelperWidget)) {
            return;
        }
        AnchorNode node = this.start;
        // Set before the direction check, so even an unknown direction marks the start node as
        // delegating.
        node.delegateToRun = true;
        ArrayList targets = node.targets;
        HelperWidget helper = (HelperWidget) widget;
        int direction = helper.direction;
        boolean allowsGone = helper.allowsGoneWidget;
        int index = 0;
        if (direction != 0) {
            if (direction != 1) {
                if (direction == 2) {
                    node.type = 6;
                    int count = helper.widgetsCount;
                    while (index < count) {
                        LayoutWidget child = helper.widgets[index];
                        if (allowsGone || child.visibility != 8) {
                            AnchorNode anchor = child.verticalRun.start;
                            // Each child edge depends on this node and is also listed in its
                            // targets. applyToGroup reads those target values to resolve the node.
                            anchor.dependencies.add(node);
                            targets.add(anchor);
                        }

                        ++index;

                    }
                    this.addDependency(this.widget.verticalRun.start);
                    this.addDependency(this.widget.verticalRun.end);
                } else if (direction == 3) {
                    node.type = 7;
                    int count = helper.widgetsCount;
                    while (index < count) {
                        LayoutWidget child = helper.widgets[index];
                        if (allowsGone || child.visibility != 8) {
                            AnchorNode anchor = child.verticalRun.end;
                            anchor.dependencies.add(node);
                            targets.add(anchor);
                        }

                        ++index;

                    }
                    this.addDependency(this.widget.verticalRun.start);
                    this.addDependency(this.widget.verticalRun.end);
                }
            } else {
                node.type = 5;
                int count = helper.widgetsCount;
                while (index < count) {
                    LayoutWidget child = helper.widgets[index];
                    if (allowsGone || child.visibility != 8) {
                        AnchorNode anchor = child.horizontalRun.end;
                        anchor.dependencies.add(node);
                        targets.add(anchor);
                    }

                    ++index;

                }
                this.addDependency(this.widget.horizontalRun.start);
                this.addDependency(this.widget.horizontalRun.end);
            }
        } else {
            node.type = 4;
            int count = helper.widgetsCount;
            while (index < count) {
                LayoutWidget child = helper.widgets[index];
                if (allowsGone || child.visibility != 8) {
                    AnchorNode anchor = child.horizontalRun.start;
                    anchor.dependencies.add(node);
                    targets.add(anchor);
                }

                ++index;

            }
            this.addDependency(this.widget.horizontalRun.start);
            this.addDependency(this.widget.horizontalRun.end);
        }
    }

    /**
     * Makes the start node depend on target, and adds the start node to target's targets. This is
     * the reverse of the child links made above.
     */
    public final void addDependency(AnchorNode target) {
        AnchorNode node = this.start;
        node.dependencies.add(target);
        target.targets.add(node);
    }

    @Override
    public void updateDimension() {
        LayoutWidget widget = this.widget;
        if (widget instanceof HelperWidget) {
            int direction = ((HelperWidget) widget).direction;
            AnchorNode node = this.start;
            // Directions 0 and 1 are horizontal, so the value goes to x. Directions 2, 3 and any
            // other value go to y.
            if (direction == 0 || direction == 1) {
                widget.resolvedX = node.value;
            } else {
                widget.resolvedY = node.value;
            }
        }
    }

    @Override
    public void reset() {
        this.runGroup = null;
        this.start.clear();
    }

    @Override
    public boolean isResolved() {
        return false;
    }

    /**
     * Scans the child edges in targets for their smallest and largest values. Directions 0 and 2
     * resolve to the minimum plus margin, and the others to the maximum plus margin. Example:
     * edges 10, 40 and 25 with margin 8 give 18 for direction 0 and 48 for direction 1. With no
     * targets, the minimum stays -1 and the maximum stays 0.
     */
    @Override
    public void applyToGroup(NodeDependency dependency) {
        HelperWidget helper = (HelperWidget) this.widget;
        int direction = helper.direction;
        ArrayList targets = this.start.targets;
        int crossSize = 0;
        int count = targets.size();
        int n = 0;
        int minSize = -1;

        while (n < count) {
            int size = ((AnchorNode) targets.get(n)).value;
            if (minSize == -1 || size < minSize) {
                minSize = size;
            }
            // crossSize starts at 0, so when every value is negative the maximum stays 0.
            if (crossSize < size) {
                crossSize = size;
            }
            ++n;
        }

        if (!(direction == 0) && !(direction == 2)) {
            this.start.resolve(crossSize + helper.margin);
        } else {
            this.start.resolve(minSize + helper.margin);
        }

    }
}
