/*
 * Holds a linear constraint system and solves it by pivoting. Variables come from variableFor for
 * anchors or from newSlackVariable and newErrorVariable, each registered under the next id in the
 * cache's slot table. Rows come from newConstraint and the builders below and join through
 * addConstraint, which rewrites them against existing rows and picks a basic variable. solve calls
 * the goal solver, restores feasibility with dualOptimize, runs the primal phase in optimize, then
 * writes each row's constant into its basic variable. reset returns rows and variables to the
 * pools in cache so the instance can be reused.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.SolverVariable.Type2;

public final class LinearSystem {
    /**
     * Static, so shared by every instance: newVariable doubles it when an instance's variables
     * array fills, e.g. 1000 to 2000, and instances created afterwards start at the grown size.
     */
    private static int variableCapacity = 1000;
    /**
     * Ids are incremented before use, so the first registered variable gets id 1 and slot 0 stays
     * empty; dualOptimize scans ids from 1 for that reason.
     */
    int lastVariableId = 0;
    private HashMap<String, SolverVariable> variablesByName = null;
    private GoalSolver goalRow = new GoalSolver();
    /**
     * One capacity sizes the constraint array, the cache's variable slots and variableUsed
     * together; grow doubles it, e.g. 32 to 64.
     */
    private int capacity = 32;
    private int maxVariables = this.capacity;
    private LinearConstraint[] constraints = null;
    /**
     * Per-id flags used by optimize so each variable enters the basis at most once per call.
     */
    private boolean[] variableUsed = new boolean[this.capacity];
    /**
     * Starts at 1 to count the empty slot 0, so it stays lastVariableId + 1 as ids are assigned by
     * the methods here.
     */
    int variableCount = 1;
    private int constraintCount = 0;
    private int maxConstraints = this.capacity;
    /**
     * Every variable made by newVariable, kept so reset can hand them back to the pool;
     * variableTotal counts the filled entries.
     */
    private SolverVariable[] variables = new SolverVariable[variableCapacity];
    private int variableTotal = 0;
    /**
     * Scratch copy of a basic variable's row references, so addConstraint can walk them while
     * those rows are being rewritten.
     */
    private LinearConstraint[] scratchConstraints = new LinearConstraint[this.capacity];
    final ResourcePools cache;

    public LinearSystem() {
        // The fresh array holds only nulls, so clearConstraints never reaches cache here, which is
        // why creating cache after the call works.
        this.constraints = new LinearConstraint[this.capacity];
        this.clearConstraints();
        this.cache = new ResourcePools();
    }

    /**
     * Called before an id or row index can reach capacity. Rows and slots are copied over,
     * variableUsed is simply reallocated because optimize clears it on every call, and the goal's
     * row list is emptied.
     */
    private void grow() {
        this.capacity *= 2;
        this.constraints = Arrays.copyOf(this.constraints, this.capacity);
        this.cache.variableSlots = Arrays.copyOf(this.cache.variableSlots, this.capacity);
        this.variableUsed = new boolean[this.capacity];
        this.maxVariables = this.capacity;
        this.maxConstraints = this.capacity;
        this.goalRow.rows.clear();
    }

    private void clearConstraints() {
        // Walks the whole array, not just constraintCount entries, so rows left beyond the live
        // count also return to the pool.
        for (int i = 0; i < this.constraints.length; ++i) {
            LinearConstraint constraint = this.constraints[i];
            if (constraint != null) {
                this.cache.constraintPool.release(constraint);
            }

            this.constraints[i] = null;
        }

    }

    /**
     * Brings ids and rows back to the starting state: lastVariableId 0, variableCount 1, no rows.
     * isNegated is cleared on live rows before clearConstraints, because that call releases them
     * to the pool and nulls the array.
     */
    public final void reset() {
        for (int i = 0; i < this.cache.variableSlots.length; ++i) {
            SolverVariable variable = this.cache.variableSlots[i];
            if (variable != null) {
                variable.reset();
            }
        }

        this.cache.variablePool.releaseAll(this.variables, this.variableTotal);
        this.variableTotal = 0;
        Arrays.fill(this.cache.variableSlots, null);
        if (this.variablesByName != null) {
            this.variablesByName.clear();
        }

        this.lastVariableId = 0;
        this.goalRow.rows.clear();
        this.variableCount = 1;

        for (int i = 0; i < this.constraintCount; ++i) {
            this.constraints[i].isNegated = false;
        }

        this.clearConstraints();
        this.constraintCount = 0;
    }

    /**
     * Only a ConstraintAnchor yields a variable; null or any other object gives null. An anchor
     * without a variable is resolved first.
     */
    public final SolverVariable variableFor(Object obj) {
        SolverVariable variable = null;
        if (obj != null) {
            // With capacity 32, a variableCount of 31 triggers grow to 64 before id 31 is stored,
            // keeping the slot table ahead of the ids.
            if (this.variableCount + 1 >= this.maxVariables) {
                this.grow();
            }

            if (obj instanceof ConstraintAnchor) {
                variable = ((ConstraintAnchor) obj).getSolverVariable();
                if (variable == null) {
                    ((ConstraintAnchor) obj).resolve();
                    variable = ((ConstraintAnchor) obj).getSolverVariable();
                }

                // Registers a variable that was never registered (id -1), carries an id from
                // before a reset (e.g. id 5 while lastVariableId is 0), or whose slot was cleared;
                // a stale id is reset first, then the variable takes the next id as unrestricted.
                if (variable.id == -1 || variable.id > this.lastVariableId || this.cache.variableSlots[variable.id] == null) {
                    if (variable.id != -1) {
                        variable.reset();
                    }

                    ++this.lastVariableId;
                    ++this.variableCount;
                    variable.id = this.lastVariableId;
                    variable.type = Type2.UNRESTRICTED;
                    this.cache.variableSlots[this.lastVariableId] = variable;
                }
            }
        }

        return variable;
    }

    /**
     * Recycled rows lose their constant term, terms, constant and solved flag so nothing carries
     * over from a previous use; a pool miss builds a new row bound to the same cache.
     */
    public final LinearConstraint newConstraint() {
        LinearConstraint constraint = this.cache.constraintPool.acquire();
        if (constraint == null) {
            constraint = new LinearConstraint(this.cache);
        } else {
            constraint.constantTerm = null;
            constraint.variables.clear();
            constraint.constantValue = 0.0F;
            constraint.isSolved = false;
        }

        return constraint;
    }

    /**
     * Grows if needed, then registers a pooled or new variable under the next id; unlike
     * variableFor, its type stays SLACK instead of becoming unrestricted. newErrorVariable follows
     * the same steps with ERROR.
     */
    public final SolverVariable newSlackVariable() {
        if (this.variableCount + 1 >= this.maxVariables) {
            this.grow();
        }

        SolverVariable variable = this.newVariable(Type2.SLACK);
        ++this.lastVariableId;
        ++this.variableCount;
        variable.id = this.lastVariableId;
        this.cache.variableSlots[this.lastVariableId] = variable;
        return variable;
    }

    /**
     * Appends a fresh error variable to the row with the given integer coefficient; the row
     * builders below use it.
     */
    private void addSingleError(LinearConstraint constraint, int sign) {
        SolverVariable errorVariable = newErrorVariable();
        constraint.variables.add(errorVariable, sign);
    }

    public final SolverVariable newErrorVariable() {
        if (this.variableCount + 1 >= this.maxVariables) {
            this.grow();
        }

        SolverVariable variable = this.newVariable(Type2.ERROR);
        ++this.lastVariableId;
        ++this.variableCount;
        variable.id = this.lastVariableId;
        this.cache.variableSlots[this.lastVariableId] = variable;
        return variable;
    }

    /**
     * Takes a variable from the pool, resetting it and setting its type, or creates one, and
     * records it so reset can release it; callers assign the id.
     */
    private SolverVariable newVariable(Type2 varType) {
        SolverVariable variable = this.cache.variablePool.acquire();
        if (variable == null) {
            variable = new SolverVariable(varType);
        } else {
            variable.reset();
            variable.type = varType;
        }

        if (this.variableTotal >= this.variables.length) {
            variableCapacity *= 2;
            this.variables = Arrays.copyOf(this.variables, variableCapacity);
        }

        this.variables[this.variableTotal++] = variable;
        return variable;
    }

    final LinearConstraint getConstraint(int index) {
        return this.constraints[index];
    }

    /**
     * Expects a ConstraintAnchor and gives 0 when it has no variable. Adding 0.5 and truncating
     * turns 2.5 into 3 and 2.4 into 2, but negatives truncate toward zero, e.g. -2.7 gives -2.
     */
    public static int roundedValueOf(Object anchor) {
        SolverVariable variable = ((ConstraintAnchor) anchor).getSolverVariable();
        return variable != null ? (int) (variable.value + 0.5F) : 0;
    }

    /**
     * An exception from this first dualOptimize propagates to the caller, while those raised
     * inside optimize are printed there. The final loop is how results reach the variables: each
     * basic variable receives its row's constant.
     */
    public final void solve() throws Exception {
        GoalSolver goal = this.goalRow;
        goal.solve(this);
        this.dualOptimize(goal);
        this.optimize(goal);

        for (int i = 0; i < this.constraintCount; ++i) {
            LinearConstraint constraint = this.constraints[i];
            constraint.constantTerm.value = constraint.constantValue;
        }

    }

    /**
     * A null row is ignored. An unsolved row is rewritten against the rows already present,
     * normalised to a non-negative constant and given a basic variable; it is dropped unstored if
     * it ends with no basic variable, or with a restricted one and a negative constant.
     */
    public final void addConstraint(LinearConstraint constraint) {
        int solvedFlag = 1;
        int index = 0;
        if (constraint != null) {
            if (this.constraintCount + 1 >= this.maxConstraints || this.variableCount + 1 >= this.maxVariables) {
                this.grow();
            }

            if (!constraint.isSolved) {
                if (this.constraintCount > 0) {
                    constraint.variables.updateFromRows(constraint, this.constraints);
                    if (constraint.variables.size == 0) {
                        constraint.isSolved = true;
                    }
                }

                // E.g. a row with constant -3 becomes constant 3 with every coefficient's sign
                // flipped, the same equation multiplied by -1.
                if (constraint.constantValue < 0.0F) {
                    constraint.constantValue *= -1.0F;
                    constraint.variables.negate();
                }

                SolverVariable pivot = constraint.variables.pickPivot();
                if (pivot != null) {
                    constraint.setConstantVariable(pivot);
                }

                if (constraint.variables.size == 0) {
                    constraint.isSolved = true;
                }

                solvedFlag = constraint.constantTerm == null
                        || constraint.constantTerm.type != Type2.UNRESTRICTED
                        && constraint.constantValue < 0.0F ? 0 : 1;
                if (solvedFlag == 0) {
                    return;
                }
            }

            // A row still parked in the next slot is returned to the pool before being
            // overwritten.
            if (this.constraints[this.constraintCount] != null) {
                this.cache.constraintPool.release(this.constraints[this.constraintCount]);
            }

            if (!constraint.isSolved) {
                constraint.updateConstraint();
            }

            this.constraints[this.constraintCount] = constraint;
            // Storing the row number on the basic variable is how addValueConstraint and the
            // pivots find a row from its variable.
            constraint.constantTerm.index = this.constraintCount;
            ++this.constraintCount;
            // solvedFlag is reused as the number of rows referencing the new basic variable; each
            // is rewritten with the new row. The references are first copied into
            // scratchConstraints, doubled until they fit, e.g. 40 references grow it from 32 to
            // 64.
            solvedFlag = constraint.constantTerm.constraintCount;
            if (solvedFlag > 0) {
                while (this.scratchConstraints.length < solvedFlag) {
                    this.scratchConstraints = new LinearConstraint[this.scratchConstraints.length * 2];
                }

                LinearConstraint[] cloned = this.scratchConstraints;

                int idx;
                for (idx = 0; idx < solvedFlag; ++idx) {
                    cloned[idx] = constraint.constantTerm.constraintRefs[idx];
                }

                for (idx = index; idx < solvedFlag; ++idx) {
                    LinearConstraint ref = cloned[idx];
                    if (ref != constraint) {
                        ref.variables.updateFromConstraint(ref, constraint);
                        ref.updateConstraint();
                    }
                }
            }

        }
    }

    /**
     * Primal phase: each pass picks an entering variable from the goal rows, chooses the leaving
     * row by a ratio test, pivots and restores feasibility. It stops when nothing qualifies, no
     * row bounds the entering variable, or pivots reach variableCount; solve ignores the returned
     * pass count.
     */
    private int optimize(GoalSolver goal) {
        int done = 0;

        for (int i = 0; i < this.variableCount; ++i) {
            this.variableUsed[i] = false;
        }

        int iterations;
        int pivotCount;
        for (iterations = pivotCount = 0; done == 0; ++iterations) {
            int goalSize = goal.rows.size();
            SolverVariable entering = null;
            int bestStrength = 0;

            // pick the goal variable with a negative weight at the highest strength level
            for (int g = 0; g < goalSize; ++g) {
                SolverVariable candidate = goal.rows.get(g);

                // Levels are scanned from 5 down. A negative weight is taken only when nothing is
                // chosen and its level is at least the bar; a positive weight at a strictly higher
                // level clears the choice and raises the bar. E.g. +1 at level 3 and -1 at level 1
                // leave nothing chosen.
                for (int strength = 5; strength >= 0; --strength) {
                    float weight = candidate.values[strength];
                    if (entering == null && weight < 0.0F && strength >= bestStrength) {
                        bestStrength = strength;
                        entering = candidate;
                    }

                    if (weight > 0.0F && strength > bestStrength) {
                        entering = null;
                        bestStrength = strength;
                    }
                }
            }

            if (entering != null) {
                // Refusing a variable that already entered ends the loop, so each variable enters
                // at most once and the number of passes is bounded.
                if (this.variableUsed[entering.id]) {
                    entering = null;
                } else {
                    this.variableUsed[entering.id] = true;
                    ++pivotCount;
                    if (pivotCount >= this.variableCount) {
                        done = 1;
                    }
                }
            }

            if (entering != null) {
                float minRatio = 3.4028235E38F;
                int pivotRow = -1;

                // Only restricted rows with a negative coefficient on the entering variable bound
                // it, and the smallest -constant/coefficient wins: constant 6 with -2 (ratio 3)
                // beats constant 4 with -1 (ratio 4).
                for (int row = 0; row < this.constraintCount; ++row) {
                    LinearConstraint constraint = this.constraints[row];
                    if (constraint.constantTerm.type != Type2.UNRESTRICTED && constraint.variables.hasVariable(entering)) {
                        float coefficient = constraint.variables.getCoefficient(entering);
                        if (coefficient < 0.0F) {
                            float ratio = -constraint.constantValue / coefficient;
                            if (ratio < minRatio) {
                                minRatio = ratio;
                                pivotRow = row;
                            }
                        }
                    }
                }

                if (pivotRow >= 0) {
                    LinearConstraint pivot = this.constraints[pivotRow];
                    // The outgoing basic variable is marked non-basic with -1 before
                    // setConstantVariable swaps it out; the entering variable then takes this
                    // row's index.
                    pivot.constantTerm.index = -1;
                    pivot.setConstantVariable(entering);
                    pivot.constantTerm.index = pivotRow;

                    // The pivot row is substituted into every row, then goal.solve runs again
                    // before feasibility is checked.
                    for (int row = 0; row < this.constraintCount; ++row) {
                        this.constraints[row].addToSystem(pivot);
                    }

                    goal.solve(this);

                    try {
                        this.dualOptimize(goal);
                        continue;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    done = 1;
                }
            } else {
                done = 1;
            }
        }

        return iterations;
    }

    /**
     * Does any work only if a restricted row has a negative constant, i.e. the current values are
     * infeasible; otherwise it returns 0. The loop ends once no such row has a positive
     * coefficient on any registered variable.
     */
    private int dualOptimize(GoalSolver goal) throws Exception {
        int i = 0;

        boolean restart;
        for (restart = false; i < this.constraintCount; ++i) {
            if (this.constraints[i].constantTerm.type != Type2.UNRESTRICTED && this.constraints[i].constantValue < 0.0F) {
                restart = true;
                break;
            }
        }

        int iterations = 0;
        if (restart) {
            boolean done = false;

            while (!done) {
                ++iterations;
                float minRatio = Float.MAX_VALUE;
                int enterCol = 0;
                int exitRow = -1;
                int enterVariable = -1;

                for (int row = 0; row < this.constraintCount; ++row) {
                    LinearConstraint constraint = this.constraints[row];
                    if (constraint.constantTerm.type != Type2.UNRESTRICTED && constraint.constantValue < 0.0F) {
                        for (int id = 1; id < this.variableCount; ++id) {
                            SolverVariable nextVar = this.cache.variableSlots[id];
                            float coeff = constraint.variables.getCoefficient(nextVar);
                            if (!(coeff <= 0.0F)) {
                                for (int level = 0; level < 6; ++level) {
                                    float rowCoeff = nextVar.values[level] / coeff;
                                    // && binds before ||: a higher level replaces the choice
                                    // whatever its ratio, while at the same level only a smaller
                                    // value/coefficient ratio does. E.g. with a level-0 ratio of 1
                                    // chosen, a level-3 ratio of 10 still takes over.
                                    if (rowCoeff < minRatio && level == enterCol || level > enterCol) {
                                        minRatio = rowCoeff;
                                        enterCol = level;
                                        enterVariable = id;
                                        exitRow = row;
                                    }
                                }
                            }
                        }
                    }
                }

                if (exitRow != -1) {
                    LinearConstraint constraint = this.constraints[exitRow];
                    // Same pivot as in optimize: the leaving variable is marked non-basic, the
                    // chosen one becomes basic in this row, and the row is substituted everywhere.
                    constraint.constantTerm.index = -1;
                    constraint.setConstantVariable(this.cache.variableSlots[enterVariable]);
                    constraint.constantTerm.index = exitRow;

                    for (int row = 0; row < this.constraintCount; ++row) {
                        this.constraints[row].addToSystem(constraint);
                    }

                    goal.solve(this);
                } else {
                    done = true;
                }
            }
        }

        // the result of this scan is not used
        for (i = 0; i < this.constraintCount
                && (this.constraints[i].constantTerm.type == Type2.UNRESTRICTED || !(this.constraints[i].constantValue < 0.0F)); ++i) {
        }

        return iterations;
    }

    public final ResourcePools getCache() {
        return this.cache;
    }

    /**
     * Builds a sumEquals row from the two variables, a fresh slack and the margin, with slackRef
     * as the slack's referenceCount, and adds it at once; addGreaterConstraint differs only in
     * using mixedEquals.
     */
    public final void addLowerConstraint(SolverVariable minVar, SolverVariable maxVar, int margin, int slackRef) {
        LinearConstraint constraint = newConstraint();
        SolverVariable slack = newSlackVariable();
        slack.referenceCount = slackRef;
        constraint.sumEquals(minVar, maxVar, slack, margin);
        addConstraint(constraint);
    }

    public final void addGreaterConstraint(SolverVariable minVar, SolverVariable maxVar, int margin, int slackRef) {
        LinearConstraint constraint = newConstraint();
        SolverVariable slack = newSlackVariable();
        slack.referenceCount = slackRef;
        constraint.mixedEquals(minVar, maxVar, slack, margin);
        addConstraint(constraint);
    }

    /**
     * The row receives a pair of error variables through equalsVariables, both with referenceCount
     * 4, and is added at once.
     */
    public final void addCenteringConstraint(SolverVariable mainVar, SolverVariable target, int min, float bias, SolverVariable minVar, SolverVariable maxVar, int max, int strength) {
        LinearConstraint constraint = newConstraint();
        constraint.centeringEquals(mainVar, target, min, bias, minVar, maxVar, max);
        SolverVariable positiveError = newErrorVariable();
        SolverVariable negativeError = newErrorVariable();
        positiveError.referenceCount = 4;
        negativeError.referenceCount = 4;
        constraint.equalsVariables(positiveError, negativeError);
        addConstraint(constraint);
    }

    /**
     * Same shape as addCenteringConstraint but with a differenceEquals row and the error pair's
     * referenceCount taken from strength; the added row is also returned to the caller.
     */
    public final LinearConstraint addEqualityConstraint(SolverVariable sourceVar, SolverVariable targetVar, int offset, int strength) {
        LinearConstraint constraint = newConstraint();
        constraint.differenceEquals(sourceVar, targetVar, offset);
        SolverVariable positiveError = newErrorVariable();
        SolverVariable negativeError = newErrorVariable();
        positiveError.referenceCount = strength;
        negativeError.referenceCount = strength;
        constraint.equalsVariables(positiveError, negativeError);
        addConstraint(constraint);
        return constraint;
    }

    /**
     * A basic variable (index set by addConstraint or a pivot) whose row is solved only has that
     * constant overwritten, e.g. 40 replaces the old value; an unsolved basic row gets a new
     * equalTo row. A non-basic variable gets a ready-made solved row, which addConstraint stores
     * without rewriting.
     */
    public final void addValueConstraint(SolverVariable variable, int value) {
        int index = variable.index;
        if (variable.index != -1) {
            LinearConstraint existing = this.constraints[index];
            if (existing.isSolved) {
                existing.constantValue = value;
            } else {
                LinearConstraint newConstraint = newConstraint();
                newConstraint.equalTo(variable, value);
                addConstraint(newConstraint);
            }
        } else {
            LinearConstraint constraint = newConstraint();
            constraint.constantTerm = variable;
            variable.value = value;
            constraint.constantValue = value;
            constraint.isSolved = true;
            addConstraint(constraint);
        }
    }

    /**
     * The static builders only create rows; callers must pass them to addConstraint. This row
     * carries -1 on center, 1 - percent on begin and percent on end, so percent 0.25 weights begin
     * 0.75 and end 0.25. Unlike createCenteringRow, the error pair's referenceCount is not set.
     */
    public static LinearConstraint createMidpointRow(LinearSystem system, SolverVariable center, SolverVariable begin, SolverVariable end, float percent, boolean addError) {
        LinearConstraint constraint = system.newConstraint();
        if (addError) {
            SolverVariable positiveError = system.newErrorVariable();
            SolverVariable negativeError = system.newErrorVariable();
            constraint.equalsVariables(positiveError, negativeError);
        }

        constraint.variables.add(center, -1.0F);
        constraint.variables.add(begin, 1.0F - percent);
        constraint.variables.add(end, percent);
        return constraint;
    }

    /**
     * When addError is set, one error variable with coefficient 1 is appended; no slack is
     * created.
     */
    public static LinearConstraint createLowerRow(LinearSystem system, SolverVariable first, SolverVariable second, int margin, boolean addError) {
        LinearConstraint constraint = system.newConstraint();
        constraint.differenceEquals(first, second, margin);
        if (addError) {
            system.addSingleError(constraint, 1);
        }

        return constraint;
    }

    public static LinearConstraint createGreaterRow(LinearSystem system, SolverVariable first, SolverVariable second, int margin, boolean addError) {
        SolverVariable slack = system.newSlackVariable();
        LinearConstraint constraint = system.newConstraint();
        constraint.sumEquals(first, second, slack, margin);
        if (addError) {
            // The error coefficient is the slack's coefficient negated and truncated to int, e.g.
            // a slack coefficient of 1 gives -1, so the error term opposes the slack.
            system.addSingleError(constraint, (int) (constraint.variables.getCoefficient(slack) * -1.0F));
        }

        return constraint;
    }

    public static LinearConstraint createEqualityRow(LinearSystem system, SolverVariable first, SolverVariable second, int margin, boolean addError) {
        SolverVariable slack = system.newSlackVariable();
        LinearConstraint constraint = system.newConstraint();
        constraint.mixedEquals(first, second, slack, margin);
        if (addError) {
            // Same error rule as createGreaterRow, applied to a mixedEquals row.
            system.addSingleError(constraint, (int) (constraint.variables.getCoefficient(slack) * -1.0F));
        }

        return constraint;
    }

    /**
     * Same row as addCenteringConstraint, with the error pair at referenceCount 4 only when
     * addError is set, and not added to the system.
     */
    public static LinearConstraint createCenteringRow(LinearSystem system, SolverVariable mainVar, SolverVariable target, int min, float bias, SolverVariable minVar, SolverVariable maxVar, int max, boolean addError) {
        LinearConstraint constraint = system.newConstraint();
        constraint.centeringEquals(mainVar, target, min, bias, minVar, maxVar, max);
        if (addError) {
            SolverVariable positiveError = system.newErrorVariable();
            SolverVariable negativeError = system.newErrorVariable();
            positiveError.referenceCount = 4;
            negativeError.referenceCount = 4;
            constraint.equalsVariables(positiveError, negativeError);
        }

        return constraint;
    }
}
