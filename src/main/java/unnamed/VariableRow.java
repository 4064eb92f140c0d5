/*
 * Holds one sparse row of nonzero coefficients for a constraint. Entries live in slots of three
 * parallel arrays and are chained through mNextIndices, so an insert never shifts data. Removed
 * slots are reused before the arrays double. Each traversal walks from headIndex for at most mSize
 * steps. Removing a variable through removeValue, or through addToValue reaching zero, also
 * unregisters this row's constraint from that variable in the pool. The substitute methods rewrite
 * the row by replacing a variable with another row scaled by its coefficient, then restart the
 * walk because the chain has changed.
 */
package unnamed;

import java.util.Arrays;

/**
 * Keeps track of the variables used in a constraint and their values.
 * Variable ids, values and next indices are kept in parallel arrays,
 * linked as a list ordered by variable id.
 */
public final class VariableRow {
    /**
     * Passed to removeConstraint whenever a variable drops out of this row.
     */
    private final LinearConstraint constraint;
    /**
     * Its aeSlots array turns a stored variable id back into the SolverVariable object.
     */
    private final ResourcePools pool;

    // Current capacity of the arrays
    private int capacity = 8;
    private SolverVariable mLastVariable = null;

    // Arrays of variables and values ordered by variables
    private int[] mVariableIds = new int[capacity];
    /**
     * Each entry holds the slot of the next entry in id order, or -1 at the end.
     */
    private int[] mNextIndices = new int[capacity];
    private float[] mValues = new float[capacity];

    // Index of the first entry of the linked list
    private int headIndex = -1;
    /**
     * While slots fill in order, this is the last slot used, so tail + 1 is free. Once mIgnoreTail
     * is set, it points at the most recently freed slot instead.
     */
    private int tail = -1;
    /**
     * Set once the row fills its arrays. From then on, free slots are found through tail or by
     * scanning for an id of -1.
     */
    private boolean mIgnoreTail = false;
    /**
     * Number of live entries. It also caps every walk of the chain.
     */
    int mSize = 0;

    VariableRow(LinearConstraint constraint, ResourcePools pool) {
        this.constraint = constraint;
        this.pool = pool;
    }

    /**
     * A value of 0 removes the variable instead of storing it. An existing entry is overwritten in
     * place.
     */
    public final void putValue(SolverVariable variable, float value) {
        if (value == 0) {
            removeValue(variable);
        } else {
            if (headIndex == -1) {
                headIndex = 0;
                mValues[headIndex] = value;
                mVariableIds[headIndex] = variable.id;
                mNextIndices[headIndex] = -1;
                mSize++;
                if (!mIgnoreTail) {
                    tail++;
                }
                return;
            }

            // previous ends at the last entry with a smaller id, which is where the new entry
            // goes. With ids 2 and 5 in slots 0 and 1, inserting 3 gives previous = 0. The new
            // slot 2 then links to slot 1, and slot 0 links to slot 2.
            int current = headIndex, previous = -1;

            // First, let's see if we're already referencing the given variable...
            for (int i = 0; current != -1 && i < mSize; i++) {
                if (mVariableIds[current] == variable.id) {
                    mValues[current] = value;
                    return;
                }

                if (mVariableIds[current] < variable.id) {
                    previous = current;
                }
                current = mNextIndices[current];
            }

            // Not found, so let's find a free spot...
            int nextFreeIndex = tail + 1;
            // When the row is full, the freed slot at tail is used if it is marked -1. Otherwise
            // the index is pushed out of range so the scan below runs.
            if (mIgnoreTail) {
                if (mVariableIds[tail] == -1) {
                    nextFreeIndex = tail;
                } else {
                    nextFreeIndex = mVariableIds.length;
                }
            }

            // Scans only when there is room to spare, finding the first slot marked -1 by
            // removeValue.
            if (nextFreeIndex >= mVariableIds.length && mSize < mVariableIds.length) {
                for (int i = 0; i < mVariableIds.length; i++) {
                    if (mVariableIds[i] == -1) {
                        nextFreeIndex = i;
                        break;
                    }
                }
            }

            // Expand arrays (DOUBLE!) if needed...
            if (nextFreeIndex >= mVariableIds.length) {
                // After doubling, the new entry takes the first new slot. tail is set one below it
                // so the increment below lands on it.
                nextFreeIndex = mVariableIds.length;
                capacity = capacity * 2;
                mIgnoreTail = false;
                tail = nextFreeIndex - 1;
                mValues = Arrays.copyOf(mValues, capacity);
                mVariableIds = Arrays.copyOf(mVariableIds, capacity);
                mNextIndices = Arrays.copyOf(mNextIndices, capacity);
            }

            // Reserve spot!
            mVariableIds[nextFreeIndex] = variable.id;
            mValues[nextFreeIndex] = value;
            // With no smaller id, the new entry becomes the head.
            if (previous != -1) {
                mNextIndices[nextFreeIndex] = mNextIndices[previous];
                mNextIndices[previous] = nextFreeIndex;
            } else {
                mNextIndices[nextFreeIndex] = headIndex;
                headIndex = nextFreeIndex;
            }
            mSize++;
            if (!mIgnoreTail) {
                tail++;
            }
            // Reaching full capacity switches to free-slot reuse, so the next insert doesn't
            // simply use tail + 1.
            if (mSize >= mVariableIds.length) {
                mIgnoreTail = true;
                tail = mVariableIds.length - 1;
            }
        }
    }

    /**
     * Adds to an existing coefficient or inserts a new entry, following the same placement steps
     * as putValue. Adding 0 does nothing.
     */
    private void addToValue(SolverVariable variable, float value) {
        if (value == 0.0f) {
            return;
        }
        if (headIndex == -1) {
            headIndex = 0;
            mValues[headIndex] = value;
            mVariableIds[headIndex] = variable.id;
            mNextIndices[headIndex] = -1;
            mSize++;
            if (!mIgnoreTail) {
                tail++;
            }
            return;
        }

        int current = headIndex, previous = -1;

        // First, let's see if we're already referencing the given variable...
        for (int i = 0; current != -1 && i < mSize; i++) {
            int id = mVariableIds[current];
            if (id == variable.id) {
                mValues[current] += value;
                // A sum of exactly 0 unlinks the entry and unregisters the constraint from that
                // variable. The slot's id isn't marked -1 here, so the scan in putValue won't find
                // it. When the row is full, the slot is reused through tail.
                if (mValues[current] == 0) {
                    if (current == headIndex) {
                        headIndex = mNextIndices[current];
                    } else {
                        mNextIndices[previous] = mNextIndices[current];
                    }
                    pool.aeSlots[id].removeConstraint(constraint);

                    if (mIgnoreTail) {
                        tail = current;
                    }
                    mSize--;
                }
                return;
            }

            if (mVariableIds[current] < variable.id) {
                previous = current;
            }
            current = mNextIndices[current];
        }

        // Not found, so let's find a free spot...
        int nextFreeIndex = tail + 1;
        if (mIgnoreTail) {
            if (mVariableIds[tail] == -1) {
                nextFreeIndex = tail;
            } else {
                nextFreeIndex = mVariableIds.length;
            }
        }

        if (nextFreeIndex >= mVariableIds.length && mSize < mVariableIds.length) {
            for (int i = 0; i < mVariableIds.length; i++) {
                if (mVariableIds[i] == -1) {
                    nextFreeIndex = i;
                    break;
                }
            }
        }

        // Expand arrays (DOUBLE!) if needed...
        if (nextFreeIndex >= mVariableIds.length) {
            nextFreeIndex = mVariableIds.length;
            capacity = capacity * 2;
            mIgnoreTail = false;
            tail = nextFreeIndex - 1;
            mValues = Arrays.copyOf(mValues, capacity);
            mVariableIds = Arrays.copyOf(mVariableIds, capacity);
            mNextIndices = Arrays.copyOf(mNextIndices, capacity);
        }

        // Reserve spot!
        mVariableIds[nextFreeIndex] = variable.id;
        mValues[nextFreeIndex] = value;
        if (previous != -1) {
            mNextIndices[nextFreeIndex] = mNextIndices[previous];
            mNextIndices[previous] = nextFreeIndex;
        } else {
            mNextIndices[nextFreeIndex] = headIndex;
            headIndex = nextFreeIndex;
        }
        mSize++;
        if (!mIgnoreTail) {
            tail++;
        }
        // This check uses tail rather than mSize, unlike putValue.
        if (tail >= mVariableIds.length) {
            mIgnoreTail = true;
            tail = mVariableIds.length - 1;
        }
    }

    /** Removes a variable in the row. Return the previous value.
     *
     * @param variable the variable to remove
     * @return previous value
     */
    public final float removeValue(SolverVariable variable) {
        if (mLastVariable == variable) {
            mLastVariable = null;
        }
        if (headIndex == -1) {
            return 0;
        }
        int current = headIndex, previous = -1;
        for (int i = 0; current != -1 && i < mSize; i++) {
            if (mVariableIds[current] == variable.id) {
                if (current == headIndex) {
                    headIndex = mNextIndices[current];
                } else {
                    mNextIndices[previous] = mNextIndices[current];
                }
                pool.aeSlots[variable.id].removeConstraint(constraint);
                mSize--;
                // Marking the slot -1 lets the free-slot scan reuse it.
                mVariableIds[current] = -1;
                // When the row is full, tail points at this slot so the next insert takes it
                // directly.
                if (mIgnoreTail) {
                    tail = current;
                }
                return mValues[current];
            }
            previous = current;
            current = mNextIndices[current];
        }

        return 0;
    }

    /**
     * An absent variable reads as 0, the same as a zero coefficient.
     */
    public final float getValueFor(SolverVariable variable) {
        int current = headIndex;
        for (int i = 0; current != -1 && i < mSize; i++) {
            if (mVariableIds[current] == variable.id) {
                return mValues[current];
            }
            current = mNextIndices[current];
        }
        return 0;
    }

    /**
     * Only the bookkeeping is reset, and slot contents are left as they are. The next insert
     * starts again from slot 0.
     */
    public final void clear() {
        headIndex = -1;
        tail  = -1;
        mIgnoreTail = false;
        mSize = 0;
    }

    final boolean hasVariable(SolverVariable variable) {
        if (headIndex == -1) {
            return false;
        }
        int current = headIndex;
        for (int i = 0; current != -1 && i < mSize; i++) {
            if (mVariableIds[current] == variable.id) {
                return true;
            }
            current = mNextIndices[current];
        }

        return false;
    }

    /**
     * Negates every coefficient in place.
     */
    final void invert() {
        int current = headIndex;
        for (int i = 0; current != -1 && i < mSize; i++) {
            mValues[current] *= -1;
            current = mNextIndices[current];
        }
    }

    /**
     * Divides every coefficient in place. A divisor of 0 gives infinities or NaN under float rules
     * instead of throwing.
     */
    final void divideAll(float value) {
        int current = headIndex;
        for (int i = 0; current != -1 && i < mSize; i++) {
            mValues[current] /= value;
            current = mNextIndices[current];
        }
    }

    /**
     * Registers referenceConstraint with every variable in the row, at most once per variable. A
     * full constraintRefs array doubles before the append.
     */
    final void addConstraintReferences(LinearConstraint referenceConstraint) {
        int current = headIndex;
        for (int i = 0; current != -1 && i < mSize; i++) {
            SolverVariable variable = pool.aeSlots[mVariableIds[current]];

            // Let's check if we are already in the list of references...
            boolean found = false;
            for (int j = 0; j < variable.constraintCount; j++) {
                if (variable.constraintRefs[j] == referenceConstraint) {
                    found = true;
                    break;
                }
            }
            // Not found, let's add ourselves to the list...
            if (!found) {
                if (variable.constraintCount >= variable.constraintRefs.length) {
                    variable.constraintRefs = Arrays.copyOf(variable.constraintRefs, variable.constraintRefs.length * 2);
                }
                variable.constraintRefs[variable.constraintCount] = referenceConstraint;
                variable.constraintCount++;
            }
            current = mNextIndices[current];
        }
    }

    /**
     * Coefficients within 0.001 of zero are written back as 0 and skipped. An unrestricted
     * variable with a negative coefficient is returned at once. Otherwise the first unrestricted
     * variable seen wins. Failing that, the negative restricted variable with the smallest
     * referenceCount is chosen, and null is returned if there is none. For restricted entries of
     * -2 with referenceCount 3 and -1 with referenceCount 1, the result is the second.
     */
    final SolverVariable pickEnteringVariable() {
        int current = headIndex;
        SolverVariable restrictedCandidate = null;
        SolverVariable unrestrictedCandidate = null;
        for (int i = 0; current != -1 && i < mSize; i++) {
            float value = mValues[current];
            if (value < 0) {
                if (value > -0.001f) {
                    mValues[current] = 0;
                    value = 0;
                }
            } else if (value < 0.001f) {
                mValues[current] = 0;
                value = 0;
            }
            if (value == 0.0f) {
                current = mNextIndices[current];
                continue;
            }
            SolverVariable candidate = pool.aeSlots[mVariableIds[current]];
            if (candidate.type == SolverVariable.Type2.UNRESTRICTED) {
                if (value < 0) {
                    // we got the best possible candidate we can find, return right away!
                    return candidate;
                }
                if (unrestrictedCandidate == null) {
                    unrestrictedCandidate = candidate;
                }
            } else if (value < 0 && (restrictedCandidate == null ||  candidate.referenceCount < restrictedCandidate.referenceCount)) {
                restrictedCandidate = candidate;
            }
            current = mNextIndices[current];
        }
        return unrestrictedCandidate != null ? unrestrictedCandidate : restrictedCandidate;
    }

    /**
     * Replaces each occurrence of constraint.constantTerm with the entries of constraint's row,
     * scaled by its coefficient, and adds the scaled constant to definition. If x has coefficient
     * 2 and constraint's row holds y:3 with constant 4, y gains 6 and definition.constantValue
     * gains 8.
     */
    final void substitute(LinearConstraint definition, LinearConstraint constraint) {
        int current = headIndex;
        int i = 0;
        while (current != -1 && i < mSize) {
            if (mVariableIds[current] != constraint.constantTerm.id) {
                current = mNextIndices[current];
                i++;
                continue;
            }
            float coefficient = mValues[current];
            removeValue(constraint.constantTerm);

            VariableRow row = constraint.variables;

            int current2 = row.headIndex;
            for (int i2 = 0; current2 != -1 && i2 < row.mSize; i2++) {
                SolverVariable variable = pool.aeSlots[row.mVariableIds[current2]];
                float value2 = row.mValues[current2] * coefficient;
                addToValue(variable, value2);
                current2 = row.mNextIndices[current2];
            }

            definition.constantValue += constraint.constantValue * coefficient;
            constraint.constantTerm.removeConstraint(definition);

            // The linked list we were traversing changed, let's restart (:()
            current = headIndex;
            i = 0;
        }
    }

    /**
     * Replaces every variable with a row index by the row at that index in solvedConstraints,
     * scaled by its coefficient. If that row is already solved, only its scaled constant is added.
     * The walk restarts after each replacement.
     */
    final void substituteSolved(LinearConstraint definition, LinearConstraint[] solvedConstraints) {
        int current = headIndex;
        int i = 0;
        while (current != -1 && i < mSize) {
            SolverVariable variable = pool.aeSlots[mVariableIds[current]];
            if (variable.index == -1) {
                current = mNextIndices[current];
                i++;
                continue;
            }
            float coefficient = mValues[current];
            removeValue(variable);

            LinearConstraint sv = solvedConstraints[variable.index];
            if (!sv.isSolved) {
                VariableRow row = sv.variables;

                int current2 = row.headIndex;
                for (int i2 = 0; current2 != -1 && i2 < row.mSize; i2++) {
                    SolverVariable variable2 = pool.aeSlots[row.mVariableIds[current2]];
                    float value2 = row.mValues[current2] * coefficient;
                    addToValue(variable2, value2);
                    current2 = row.mNextIndices[current2];
                }
            }
            definition.constantValue += sv.constantValue * coefficient;
            sv.constantTerm.removeConstraint(definition);

            // The linked list we were traversing changed, let's restart (:()
            current = headIndex;
            i = 0;
        }
    }

    /**
     * index counts positions in id order, not array slots. Returns null when index is past the
     * end.
     */
    final SolverVariable getVariable(int index) {
        int current = headIndex;
        for (int i = 0; current != -1 && i < mSize; i++) {
            if (i == index) {
                return pool.aeSlots[mVariableIds[current]];
            }
            current = mNextIndices[current];
        }

        return null;
    }

    /**
     * Uses the same positional indexing as getVariable. Returns 0 when index is past the end.
     */
    final float getValueAt(int index) {
        int current = headIndex;
        for (int i = 0; current != -1 && i < mSize; i++) {
            if (i == index) {
                return mValues[current];
            }
            current = mNextIndices[current];
        }

        return 0;
    }

    /**
     * Lists entries in id order, each written as " -> value : variable".
     */
    @Override
    public final String toString() {
        String result = "";
        int current = headIndex;
        for (int i = 0; current != -1 && i < mSize; i++) {
            result += " -> ";
            result += mValues[current] + " : ";
            SolverVariable v = pool.aeSlots[mVariableIds[current]];
            result += v;
            current = mNextIndices[current];
        }
        return result;
    }
}
