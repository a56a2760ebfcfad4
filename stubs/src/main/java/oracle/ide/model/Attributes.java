// Stand-in of the IDE host: a set of int bits describing an element.
package oracle.ide.model;

public class Attributes
{
  private int _bits;

  public Attributes()
  {
  }

  public Attributes(int bits)
  {
    _bits = bits;
  }

  /** True when all the bits of the mask are set. */
  public boolean isSet(int mask)
  {
    return (_bits & mask) == mask;
  }
}
