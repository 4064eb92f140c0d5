/*
 * A layout node with a single anchor, placed either at a fixed offset from one side of its parent
 * or at a fraction between two sides. Orientation 1 makes it vertical, anchored on its left side;
 * any other value makes it horizontal, anchored on top. applyConstraints turns whichever of begin,
 * end or percent is set into one solver row. applyBounds reads the solved anchor position back and
 * stretches the guideline across the parent with zero thickness.
 */
package unnamed;

import java.util.ArrayList;

public final class Guideline extends ViewNode {

    /**
     * percent, begin and end are mutually exclusive, -1 means unset, and each setter clears the
     * other two.
     */
    protected float percent = -1.0f;

    protected int begin = -1;

    protected int end = -1;

    /**
     * The only entry in anchors; it is swapped when the orientation changes.
     */
    private ConstraintAnchor anchor = topAnchor;

    private int orientation = 0;

    private boolean inverseRatio = false;

    private int spacing = 0;

    private LayoutState helper = new LayoutState();

    private int defaultSize = 8;

    public Guideline() {
        // Replaces the inherited anchor list, so getAnchors exposes only this guideline's one
        // anchor.
        anchors.clear();
        anchors.add(anchor);
    }

    public void setOrientation(int orientation) {
        // Returning early leaves the anchor list untouched when nothing changes.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        anchors.clear();
        if (this.orientation == 1) {
            anchor = leftAnchor;
        } else {
            anchor = topAnchor;
        }
        anchors.add(anchor);
    }

    public int getOrientation() {
        return orientation;
    }

    // orientation 1 uses the left/right sides, orientation 0 the top/bottom sides
    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Side side) {
        switch (side) {
            case LEFT:
            case RIGHT: {
                if (orientation == 1) {
                    return anchor;
                }
                break;
            }
            case TOP:
            case BOTTOM: {
                if (orientation == 0) {
                    return anchor;
                }
                break;
            }
        }
        return null;
    }

    @Override
    public ArrayList<ConstraintAnchor> getAnchors() {
        return anchors;
    }

    public void setPercent(float percent) {
        // Values of -1 or less are ignored, so this cannot clear the percent; setPercent(0.5f),
        // for example, stores 0.5 and resets begin and end to -1.
        if (percent > -1) {
            this.percent = percent;
            begin = -1;
            end = -1;
        }
    }

    public void setBegin(int begin) {
        // Negative offsets are ignored; 0 is accepted.
        if (begin >= 0) {
            this.percent = -1;
            this.begin = begin;
            this.end = -1;
        }
    }

    public void setEnd(int end) {
        if (end >= 0) {
            this.percent = -1;
            this.begin = -1;
            this.end = end;
        }
    }

    public float getPercent() {
        return percent;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public void applyConstraints(LinearSystem system, int pass) {
        // Does nothing without a parent; the parent is cast to LeafNode to read its side anchors.
        LeafNode container = (LeafNode) parent;
        if (container == null) {
            return;
        }

        ConstraintAnchor parentA = container.getAnchor(ConstraintAnchor.Side.LEFT);
        ConstraintAnchor parentB = container.getAnchor(ConstraintAnchor.Side.RIGHT);
        if (orientation == 0) {
            parentA = container.getAnchor(ConstraintAnchor.Side.TOP);
            parentB = container.getAnchor(ConstraintAnchor.Side.BOTTOM);
        }

        // Precedence is begin, then end, then percent. end is passed negated against the far side,
        // so end 20 becomes offset -20 relative to the right or bottom anchor.
        if (begin != -1) {
            SolverVariable solverVariable = system.variableFor(anchor);
            SolverVariable parentSolverVariable = system.variableFor(parentA);
            system.addConstraint(LinearSystem.createLowerRow(system, solverVariable,
                    parentSolverVariable, begin, false));
        } else if (end != -1) {
            SolverVariable solverVariable = system.variableFor(anchor);
            SolverVariable parentSolverVariable = system.variableFor(parentB);
            system.addConstraint(LinearSystem.createLowerRow(system, solverVariable,
                    parentSolverVariable, -end, false));
        } else if (percent != -1) {
            SolverVariable solverVariable = system.variableFor(anchor);
            SolverVariable parentASolverVariable = system.variableFor(parentA);
            SolverVariable parentBSolverVariable = system.variableFor(parentB);
            system.addConstraint(LinearSystem.createMidpointRow(system, solverVariable,
                    parentASolverVariable, parentBSolverVariable, percent, inverseRatio));
        }
    }

    @Override
    public void applyBounds(LinearSystem system, int pass) {
        if (parent == null) {
            return;
        }
        // A vertical guideline takes the solved position as x and spans the full parent height
        // with zero width; a horizontal one mirrors this on y and width.
        int position = LinearSystem.roundedValueOf(anchor);
        if (orientation == 1) {
            setX(position);
            setY(0);
            setHeight(parent.getHeight());
            setWidth(0);
        } else {
            setX(0);
            setY(position);
            setWidth(parent.getWidth());
            setHeight(0);
        }
    }
}
