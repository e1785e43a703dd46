package unnamed;

/** A database handle given to migrations. */
public interface SqlDatabase {
}
