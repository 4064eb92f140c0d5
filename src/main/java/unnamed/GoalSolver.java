/*
 * Prepares the entries of goal for one pass. Each table entry from index 1 up to goal.cv has its
 * six-slot cH array cleared and a 1 placed at slot cF. Entries whose cI equals ERROR are collected
 * into rows. Then each collected entry with a cE other than -1 pushes its cH weights onto the
 * entries listed in the variables of goal.d(cE) and is itself cleared. toString lists B() for
 * every collected entry.
 */
package unnamed;

import java.util.ArrayList;

public final class GoalSolver {
    ArrayList<ae> rows = new ArrayList<>();

    final void solve(ac goal) {
        // Reset the strength values of every variable and collect the error variables
        rows.clear();
        int num = goal.cv;
        for (int i = 1; i < num; i++) {
            ae row = goal.bV.cl[i];
            for (int j = 0; j < 6; j++) {
                row.cH[j] = 0f;
            }
            // Only the slot named by cF is set, so each entry starts with weight 1 in exactly one
            // of the six slots.
            row.cH[row.cF] = 1f;
            if (row.cI == ae.a_2.ERROR) {
                rows.add(row);
            }
        }
        // The count is taken before the loop, so entries appended during this pass are not
        // themselves expanded.
        int count = rows.size();
        // Now we are going remove all dependencies on non-value items of the rows in our goal
        for (int i = 0; i < count; i++) {
            ae v = rows.get(i);
            if (v.cE != -1) {
                VariableRow row = goal.d(v.cE).variables;
                int currentSize = row.size;
                for (int j = 0; j < currentSize; j++) {
                    ae column = row.getVariable(j);
                    if (column != null) {
                        float value = row.getValue(j);
                        for (int k = 0; k < 6; k++) {
                            // Each referenced entry gains this entry's weights scaled by the
                            // coefficient value. For example, weight 1 at slot 2 with a
                            // coefficient of -0.5 adds -0.5 to slot 2 of the column.
                            column.cH[k] += v.cH[k] * value;
                        }
                        if (!rows.contains(column)) {
                            rows.add(column);
                        }
                    }
                }
                // Clearing after distribution moves the weight to the referenced entries instead
                // of copying it.
                for (int j = 0; j < 6; j++) {
                    v.cH[j] = 0f;
                }
            }
        }
    }

    @Override
    public String toString() {
        String result = "Goal: ";
        int count = rows.size();
        for (int i = 0; i < count; i++) {
            ae v = rows.get(i);
            result += v.B();
        }
        return result;
    }
}
