package oracle.ideimpl.explorer;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

import oracle.ide.explorer.TNode;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;

/**
 * The tree of an explorer. It starts without a model and hands mouse and key events to listeners
 * before its own handling, and key events also after it; a key consumed before is not handled by
 * the tree. It draws each node with its element's label, icon and tooltip, the active node bold.
 */
public class CustomTree extends JTree
{
  private MouseListener _preMouseListener;
  private KeyListener _preKeyListener;
  private KeyListener _postKeyListener;

  /**
   * Creates a tree with no model.
   */
  public CustomTree()
  {
    this(null);
  }

  public CustomTree(TreeModel model)
  {
    super(model);
    setCellRenderer(new CustomTreeCellRenderer());
    ToolTipManager.sharedInstance().registerComponent(this);
  }

  /**
   * Sets the listener that gets every mouse event before the tree handles it.
   */
  public void setPreMouseListener(MouseListener listener)
  {
    _preMouseListener = listener;
  }

  /**
   * Sets the listener that gets every key event before the tree handles it.
   */
  public void setPreKeyListener(KeyListener listener)
  {
    _preKeyListener = listener;
  }

  /**
   * Sets the listener that gets every key event after the tree has handled it.
   */
  public void setPostKeyListener(KeyListener listener)
  {
    _postKeyListener = listener;
  }

  /**
   * Takes the attributes shared with the explorer; the cell renderer reads each node's own.
   */
  public void setCellRendererAttributes(Attributes attributes)
  {
  }

  @Override
  protected void processMouseEvent(MouseEvent e)
  {
    if (_preMouseListener != null)
    {
      switch (e.getID())
      {
        case MouseEvent.MOUSE_PRESSED:
          _preMouseListener.mousePressed(e);
          break;
        case MouseEvent.MOUSE_RELEASED:
          _preMouseListener.mouseReleased(e);
          break;
        case MouseEvent.MOUSE_CLICKED:
          _preMouseListener.mouseClicked(e);
          break;
        case MouseEvent.MOUSE_ENTERED:
          _preMouseListener.mouseEntered(e);
          break;
        case MouseEvent.MOUSE_EXITED:
          _preMouseListener.mouseExited(e);
          break;
      }
    }
    super.processMouseEvent(e);
  }

  @Override
  protected void processKeyEvent(KeyEvent e)
  {
    fireKeyEvent(_preKeyListener, e);
    if (!e.isConsumed())
    {
      super.processKeyEvent(e);
    }
    fireKeyEvent(_postKeyListener, e);
  }

  private static void fireKeyEvent(KeyListener listener, KeyEvent e)
  {
    if (listener == null)
    {
      return;
    }
    switch (e.getID())
    {
      case KeyEvent.KEY_PRESSED:
        listener.keyPressed(e);
        break;
      case KeyEvent.KEY_RELEASED:
        listener.keyReleased(e);
        break;
      case KeyEvent.KEY_TYPED:
        listener.keyTyped(e);
        break;
    }
  }

  /**
   * Draws a node with its element's short label, icon and tooltip; the active node is bold.
   */
  private static final class CustomTreeCellRenderer extends DefaultTreeCellRenderer
  {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree, value, selected, expanded,
                                         leaf, row, hasFocus);
      Font font = tree.getFont();
      setToolTipText(null);
      if (value instanceof TNode)
      {
        TNode tnode = (TNode)value;
        Element element = tnode.getData();
        if (element != null)
        {
          setText(element.getShortLabel());
          setIcon(element.getIcon());
          setToolTipText(element.getToolTipText());
        }
        if (font != null && tnode.isSet(ElementAttributes.ACTIVE))
        {
          font = font.deriveFont(Font.BOLD);
        }
      }
      setFont(font);
      return this;
    }
  }
}
