/*
 * Holds one linear equation: constantTerm = constantValue + the sum of coefficient times variable
 * stored in variables, or 0 = that sum while constantTerm is null. Each builder method writes
 * coefficients and a constant so that the row expresses one relation between solver variables, and
 * returns this for chaining. setConstantVariable then solves the row for a chosen variable, while
 * addToSystem and updateConstraint hand the row to VariableRow.
 */
package unnamed;

public final class LinearConstraint {
    SolverVariable constantTerm = null;
    /**
     * The integer builders keep this non-negative: a negative offset flips every coefficient sign
     * instead.
     */
    float constantValue = 0;
    boolean isNegated = false;
    boolean isSolved = false;
    final VariableRow variables;
    
    public LinearConstraint(final ResourcePools cache) {
        this.variables = new VariableRow(this, cache);
    }
    
    final void updateConstraint() {
        variables.updateFromConstraint(this);
    }
    
    /**
     * Prints the equation in the form the row keeps. For example, constantTerm x, constantValue 5
     * and coefficients 2 for y and -1 for z print as "x = 5.0 + 2.0 y - z". The first term carries
     * no plus sign, a coefficient of 1 or -1 shows the bare name, and an empty row prints "0 =
     * 0.0".
     */
    @Override
    public final String toString() {
        String s = "" + ((this.constantTerm == null) ?
                (new StringBuilder()).append("").append(0).toString() :
                this.constantTerm) +
                " = ";
        boolean flag = false;
        if (this.constantValue != 0) {
            s += this.constantValue;
            flag = true;
        }
        final int count = this.variables.variableCount;
        for (int i = 0; i < count; ++i) {
            final SolverVariable variable = this.variables.getVariable(i);
            if (variable != null) {
                float value = this.variables.getValueAt(i);
                final String s2 = variable.toString();
                if (!flag) {
                    if (value < 0) {
                        s = s + "- ";
                        value *= -1;
                    }
                }
                else if (value > 0) {
                    s = s + " + ";
                }
                else {
                    s = s + " - ";
                    value *= -1;
                }
                if (value == 1) {
                    s = s + s2;
                }
                else {
                    s = s + value + " " + s2;
                }
                flag = true;
            }
        }
        if (!flag) {
            s += "0.0";
        }
        return s;
    }
    
    /**
     * Encodes variable = n: for n = 7 the row is 0 = 7 - variable, and for n = -3 it is 0 = 3 +
     * variable.
     */
    public final LinearConstraint equalTo(final SolverVariable variable, final int n) {
        if (n < 0) {
            this.constantValue = n * -1;
            this.variables.putValue(variable, 1.0f);
        }
        else {
            this.constantValue = (float)n;
            this.variables.putValue(variable, -1.0f);
        }
        return this;
    }
    
    /**
     * Encodes variable - variable2 = n; for example, n = -8 stores 0 = 8 + variable - variable2.
     * With n = 0, constantValue is left as it was.
     */
    public final LinearConstraint differenceEquals(final SolverVariable variable, final SolverVariable variable2, int n) {
        boolean flag = false;
        if (n != 0) {
            if (n < 0) {
                n *= -1;
                flag = true;
            }
            this.constantValue = (float)n;
        }
        if (!flag) {
            this.variables.putValue(variable, -1.0f);
            this.variables.putValue(variable2, 1.0f);
        }
        else {
            this.variables.putValue(variable, 1.0f);
            this.variables.putValue(variable2, -1.0f);
        }
        return this;
    }
    
    /**
     * Encodes variable = variable2 + variable3 + n, using the same sign flip for negative n.
     */
    public final LinearConstraint sumEquals(final SolverVariable variable, final SolverVariable variable2, final SolverVariable variable3, int n) {
        boolean flag = false;
        if (n != 0) {
            if (n < 0) {
                n *= -1;
                flag = true;
            }
            this.constantValue = (float)n;
        }
        if (!flag) {
            this.variables.putValue(variable, -1.0f);
            this.variables.putValue(variable2, 1.0f);
            this.variables.putValue(variable3, 1.0f);
        }
        else {
            this.variables.putValue(variable, 1.0f);
            this.variables.putValue(variable2, -1.0f);
            this.variables.putValue(variable3, -1.0f);
        }
        return this;
    }
    
    /**
     * Encodes variable = variable2 - variable3 + n, with the same sign handling.
     */
    public final LinearConstraint mixedEquals(final SolverVariable variable, final SolverVariable variable2, final SolverVariable variable3, int n) {
        boolean flag = false;
        if (n != 0) {
            if (n < 0) {
                n *= -1;
                flag = true;
            }
            this.constantValue = (float)n;
        }
        if (!flag) {
            this.variables.putValue(variable, -1.0f);
            this.variables.putValue(variable2, 1.0f);
            this.variables.putValue(variable3, -1.0f);
        }
        else {
            this.variables.putValue(variable, 1.0f);
            this.variables.putValue(variable2, -1.0f);
            this.variables.putValue(variable3, 1.0f);
        }
        return this;
    }
    
    /**
     * Encodes variable - variable2 - n4 - n5 = r * (variable3 - variable4 - n6 - n7), where r = n
     * / n3 because n2 cancels; for example, n = 2, n2 = 1, n3 = 4 gives r = 0.5. When n2 is 0 or n
     * equals n3, r is taken as 1.
     */
    public final LinearConstraint ratioEquals(final float n, final float n2, final float n3, final SolverVariable variable, final int n4, final SolverVariable variable2, final int n5, final SolverVariable variable3, final int n6, final SolverVariable variable4, final int n7) {
        if (n2 != 0 && n != n3) {
            final float constantValue = n / n2;
            final float constantValue2 = n3 / n2;
            final float n8 = constantValue / constantValue2;
            this.constantValue = -n4 - n5 + n8 * n6 + n8 * n7;
            this.variables.putValue(variable, 1.0f);
            this.variables.putValue(variable2, -1.0f);
            this.variables.putValue(variable4, n8);
            this.variables.putValue(variable3, -n8);
        }
        else {
            this.constantValue = -n4 - n5 + n6 + n7;
            this.variables.putValue(variable, 1.0f);
            this.variables.putValue(variable2, -1.0f);
            this.variables.putValue(variable4, 1.0f);
            this.variables.putValue(variable3, -1.0f);
        }
        return this;
    }
    
    /**
     * In the general case this encodes (1 - n2)(variable2 - variable + n) = n2(variable4 -
     * variable3 + n3).
     */
    final LinearConstraint rangeEquals(final SolverVariable variable, final SolverVariable variable2, final int n, final float n2, final SolverVariable variable3, final SolverVariable variable4, final int n3) {
        // When variable2 and variable3 are the same variable, it becomes the midpoint, variable2 =
        // (variable + variable4) / 2, and the offsets and fraction are ignored.
        if (variable2 == variable3) {
            this.variables.putValue(variable, 1.0f);
            this.variables.putValue(variable4, 1.0f);
            this.variables.putValue(variable2, -2.0f);
            return this;
        }
        // An exact 0.5 weights both sides equally: variable2 - variable + n = variable4 -
        // variable3 + n3. The constant is set only when n or n3 is positive.
        if (n2 == 0.5f) {
            this.variables.putValue(variable, 1.0f);
            this.variables.putValue(variable2, -1.0f);
            this.variables.putValue(variable3, -1.0f);
            this.variables.putValue(variable4, 1.0f);
            if (n > 0 || n3 > 0) {
                this.constantValue = -n + n3;
            }
        }
        else if (n2 <= 0.0f) {
            this.variables.putValue(variable, -1.0f);
            this.variables.putValue(variable2, 1.0f);
            this.constantValue = n;
        }
        else if (n2 >= 1.0f) {
            this.variables.putValue(variable3, -1.0f);
            this.variables.putValue(variable4, 1.0f);
            this.constantValue = n3;
        }
        else {
            // For example, n2 = 0.25 gives coefficients 0.75, -0.75, -0.25 and 0.25, that is
            // 0.75(variable2 - variable + n) = 0.25(variable4 - variable3 + n3).
            final float n4 = (1.0f - n2) * 1.0f;
            this.variables.putValue(variable, (float)n4);
            final float n5 = (1.0f - n2) * -1.0f;
            this.variables.putValue(variable2, (float)n5);
            final float n6 = n2 * -1.0f;
            this.variables.putValue(variable3, (float)n6);
            final float n7 = n2 * 1.0f;
            this.variables.putValue(variable4, (float)n7);
            if (n > 0 || n3 > 0) {
                this.constantValue = -n * (1.0f - n2) + n3 * n2;
            }
        }
        return this;
    }
    
    public final LinearConstraint equalsVariables(final SolverVariable variable, final SolverVariable variable2) {
        this.variables.putValue(variable, 1.0f);
        this.variables.putValue(variable2, -1.0f);
        return this;
    }
    
    /**
     * Encodes variable - variable2 = n * (variable3 - variable4), with no constant.
     */
    public final LinearConstraint weightedEquals(final SolverVariable variable, final SolverVariable variable2, final SolverVariable variable3, final SolverVariable variable4, final float n) {
        this.variables.putValue(variable, -1.0f);
        this.variables.putValue(variable2, 1.0f);
        this.variables.putValue(variable3, n);
        this.variables.putValue(variable4, -n);
        return this;
    }
    
    /**
     * The merge itself is done by VariableRow.mergeRows; the result is always true.
     */
    final boolean addToSystem(final LinearConstraint linearConstraint) {
        this.variables.mergeRows(this, linearConstraint);
        return true;
    }
    
    /**
     * Solves the row for constantTerm. A previous constant variable is moved back into the sum,
     * the new variable's coefficient c is removed, and the row is divided by -c. For example, 0 =
     * 6 + 2y - 3x solved for x gives x = 2 + 0.667y; a coefficient of -1 needs no division.
     */
    final void setConstantVariable(final SolverVariable constantTerm) {
        if (this.constantTerm != null) {
            // Reinserting with -1 turns old = C + sum back into 0 = C + sum - old.
            this.variables.putValue(this.constantTerm, -1.0f);
            this.constantTerm = null;
        }
        final float value = this.variables.removeValue(constantTerm) * -1.0f;
        this.constantTerm = constantTerm;
        if (value == 1.0f) {
            return;
        }
        this.constantValue /= value;
        this.variables.divideRow(value);
    }
}
