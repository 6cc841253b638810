/*
 * Checks that GridConstraintSolver, with null first column and row slots, chains the grid from the
 * first head that is present in each list.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GridConstraintSolverTest {
    @Test
    public void gridChainsFromTheFirstShownColumnAndRowHeads() {
        GridConstraintSolver grid = new GridConstraintSolver();
        LayoutWidget column = new LayoutWidget();
        LayoutWidget row = new LayoutWidget();
        grid.layoutMode = 2;
        grid.gridSizes = new int[]{2, 2};
        // Slot 0 is null, so index 1 is the first head present; the asserts require that it is
        // linked to the grid's own left and top anchors.
        grid.columnWidgets = new LayoutWidget[]{null, column};
        grid.rowWidgets = new LayoutWidget[]{null, row};
        grid.allWidgets = new LayoutWidget[0];
        grid.applyConstraints(new SolverSystem());
        assertSame(grid.left, column.left.target);
        assertSame(grid.top, row.top.target);
    }
}
