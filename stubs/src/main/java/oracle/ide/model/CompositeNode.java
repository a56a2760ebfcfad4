// Stand-in of the IDE host: a node made of several nodes, of which one is primary.
package oracle.ide.model;

public interface CompositeNode
{
  Node primary();
}
