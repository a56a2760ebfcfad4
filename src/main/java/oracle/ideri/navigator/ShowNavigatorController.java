/*
 * Shows the navigator window of a manager supplied by a subclass: it applies the manager's toolbar
 * setting, makes the window visible and moves focus to the manager's show target when that is a
 * different window; the action is always enabled.
 */
package oracle.ideri.navigator;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockUtil;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.navigator.ProjectNavigatorWindow;

public abstract class ShowNavigatorController implements Controller
{
    public boolean handleEvent( IdeAction action,
                                Context context )
    {
        DefaultNavigatorManager navMan = getNavigatorManager();
        NavigatorWindow navWin = navMan.getNavigatorWindow();
        
        // The instanceof test is false for a null window, so the event is reported unhandled when
        // the manager has no window.
        if ( navWin instanceof NavigatorWindow )
        {
            if (navWin != null)
            {
                navWin.setToolbarVisible(navMan.isToolbarVisible());
                DockUtil.showDockableWindow(navWin); 
                // Move focus to the window that should actually receive it
                NavigatorWindow realNavigatorWindow = navMan.getShowTarget(navWin);
                // Focus is requested only when the show target differs from the window just shown.
                if (navWin != realNavigatorWindow)
                {
                    if (realNavigatorWindow instanceof ProjectNavigatorWindow)
                    {
                        // Project navigators take focus on their tree rather than on the window's
                        // GUI.
                        ProjectNavigatorWindow p = (ProjectNavigatorWindow)realNavigatorWindow;
                        p.getTree().requestFocus();
                    } else {
                        realNavigatorWindow.getGUI().requestFocus();
                    }
                }
            }
            
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean update( IdeAction action,
                           Context context )
    {
        action.setEnabled( true );
        return true;
    }

    /**
     * Subclasses supply the manager whose window, toolbar setting and show target are used.
     */
    protected abstract DefaultNavigatorManager getNavigatorManager();
}
