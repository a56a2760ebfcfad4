// Stand-in of the IDE host: a status provider whose cells may change.
package oracle.ide.view;

/** A StatusProvider whose cells may change while it is shown. */
public interface DynamicStatusProvider extends StatusProvider {
}
