package oracle.ide.navigator;

/**
 * Marks a navigator window whose {@link NavigatorWindow#openContext(oracle.ide.Context, boolean)}
 * may be called directly: it answers at once and defers its own work.
 */
public interface AsyncNavigatorWindow {
}
