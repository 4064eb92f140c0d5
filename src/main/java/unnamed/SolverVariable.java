/*
 * A named variable that holds a kind from a_2, an id, a six-element float array and a fixed array
 * of LinearConstraint references, of which the first cK entries are in use. reset returns the
 * scalar fields to their defaults so the object can be reused.
 */
package unnamed;

public final class SolverVariable {
    private static int cD = 1;
    private String mName;
    public int id = -1;
    int cE = -1;
    public int cF = 0;
    public float cG;
    float[] cH = new float[6];
    LinearConstraint[] cJ = new LinearConstraint[8];
    int cK = 0;
    a_2 cI;

    public enum a_2 {
        UNRESTRICTED,
        CONSTANT,
        SLACK,
        ERROR,
        UNKNOWN
    }

    public SolverVariable(a_2 cI) {
        this.cI = cI;
    }

    /**
     * Builds the name followed by the cH values in brackets, separated by commas and ending with
     * "] "; for example, a variable named x gives x[0.0, 0.0, 0.0, 0.0, 0.0, 0.0] followed by a
     * space.
     */
    final String B() {
        String result = this + "[";
        for (int i = 0; i < this.cH.length; i += 1) {
            result += this.cH[i];
            if (i < this.cH.length - 1) {
                result += ", ";
            } else {
                result += "] ";
            }
        }
        return result;
    }

    /**
     * Removes the first entry identical to the given constraint by shifting the later entries
     * left; for example, [A, B, C] with cK 3 becomes [B, C] with cK 2. A constraint that is absent
     * leaves the list unchanged.
     */
    final void d(LinearConstraint constraint) {
        int i = 0;
        while (i < this.cK) {
            if (this.cJ[i] == constraint) {
                int j = 0;
                while (j < this.cK - i - 1) {
                    this.cJ[i + j] = this.cJ[(i + j) + 1];
                    j += 1;
                }
                this.cK -= 1;
                return;
            }
            i += 1;
        }
    }

    public final void reset() {
        this.mName = null;
        this.cI = a_2.UNKNOWN;
        this.cF = 0;
        this.id = -1;
        this.cE = -1;
        this.cG = 0.0f;
        // Setting the count to zero empties cJ logically, while the contents of cH and cJ are left
        // as they were.
        this.cK = 0;
    }

    @Override
    public final String toString() {
        // A variable with no name prints as null.
        return "" + this.mName;
    }
}
