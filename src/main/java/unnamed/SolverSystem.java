package unnamed;

/** The system a layout pass adds widget constraints to. */
public class SolverSystem {
}
