// Stand-in of the IDE host: the delete dialog (texts, options, details, status), its confirmation, then the delete.
package oracle.ide.refactoring;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.panels.ActionDescriptionPanel;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Base of the delete handlers: shows a modal dialog built from the handler's texts, options and
 * details, asks for confirmation and then runs the delete.
 */
public abstract class SimpleDeleteActionHandler {

  /** The texts of the delete dialog and of its confirmation. */
  public static class DialogTextConfig {
    private String title;
    private String header;
    private String description;
    private String showDetails;
    private String hideDetails;
    private String confirmTitle;
    private String confirmMessage;
    private String[] options;
    private String helpTopicId;

    public DialogTextConfig title(String title) {
      this.title = title;
      return this;
    }

    public DialogTextConfig header(String header) {
      this.header = header;
      return this;
    }

    public DialogTextConfig description(String description) {
      this.description = description;
      return this;
    }

    public DialogTextConfig showDetails(String showDetails) {
      this.showDetails = showDetails;
      return this;
    }

    public DialogTextConfig hideDetails(String hideDetails) {
      this.hideDetails = hideDetails;
      return this;
    }

    public DialogTextConfig confirmTitle(String confirmTitle) {
      this.confirmTitle = confirmTitle;
      return this;
    }

    public DialogTextConfig confirmMessage(String confirmMessage) {
      this.confirmMessage = confirmMessage;
      return this;
    }

    public DialogTextConfig options(String[] options) {
      this.options = options;
      return this;
    }

    public DialogTextConfig helpTopicId(String helpTopicId) {
      this.helpTopicId = helpTopicId;
      return this;
    }

    public String[] getOptions() {
      return options;
    }
  }

  private final Context context;
  private DialogTextConfig config;
  private JDialog dialog;
  private JPanel detailsHolder;
  private Component details;
  private JButton detailsButton;
  private JLabel statusLabel;
  private boolean detailsShown;

  protected SimpleDeleteActionHandler(Context context) {
    this.context = context;
  }

  /** Returns the context the handler was made for. */
  public Context getContext() {
    return context;
  }

  /** Returns the title of the dialog shown. */
  String dialogTitle() {
    return config.title;
  }

  /** Returns the texts of the dialog. */
  protected abstract DialogTextConfig createDialogTextConfig();

  /** Deletes what was selected; called once the user has confirmed. */
  protected abstract boolean performDelete();

  /** Returns the dialog's main content; by default the description and options panel. */
  protected Component createDialogContent() {
    return createDefaultDialogContent();
  }

  /** Returns a panel with the configured description and options. */
  protected ActionDescriptionPanel createDefaultDialogContent() {
    return new ActionDescriptionPanel(config.description, config.options);
  }

  /** Returns the component shown by the details button, or null for none. */
  protected Component createDeleteDetailsComponent() {
    return null;
  }

  /**
   * Returns the key under which the user's confirmation is remembered; null asks every time.
   */
  protected String getConfirmationDlgSkipKey() {
    return null;
  }

  /** Called when the dialog is built, just before it is shown. */
  protected void preLaunchDialog() {
  }

  /** Enables or disables the details (disabled at first); disabled details are hidden. */
  protected void deleteDetailsAvailable(boolean available) {
    if (detailsButton == null) {
      return;
    }
    detailsButton.setEnabled(available);
    if (!available && detailsShown) {
      toggleDetails();
    }
  }

  /** Shows the status text with its icon at the foot of the dialog. */
  protected void setStatus(String text, Icon icon) {
    statusLabel.setText(text);
    statusLabel.setIcon(icon);
  }

  /** Clears the status. */
  protected void clearStatus() {
    statusLabel.setText(" ");
    statusLabel.setIcon(null);
  }

  /**
   * Shows the dialog; when the user accepts and confirms, runs the delete.
   *
   * @return true if the delete ran and succeeded
   */
  public boolean handle() {
    config = createDialogTextConfig();
    if (!launchDialog()) {
      return false;
    }
    if (!confirm()) {
      return false;
    }
    return performDelete();
  }

  private boolean launchDialog() {
    Window owner = Ide.getMainWindow();
    dialog = new JDialog(owner, config.title, JDialog.ModalityType.APPLICATION_MODAL);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    JPanel main = new JPanel(new BorderLayout(0, 8));
    main.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    if (config.header != null) {
      JLabel header = new JLabel(config.header);
      header.setFont(header.getFont().deriveFont(Font.BOLD));
      main.add(header, BorderLayout.NORTH);
    }
    JPanel center = new JPanel(new BorderLayout(0, 8));
    center.add(createDialogContent(), BorderLayout.NORTH);
    details = createDeleteDetailsComponent();
    detailsHolder = new JPanel(new BorderLayout());
    center.add(detailsHolder, BorderLayout.CENTER);
    main.add(center, BorderLayout.CENTER);

    JPanel south = new JPanel(new BorderLayout());
    statusLabel = new JLabel(" ");
    south.add(statusLabel, BorderLayout.WEST);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
    if (details != null) {
      detailsButton = new JButton(config.showDetails);
      detailsButton.setEnabled(false);
      detailsButton.addActionListener(e -> toggleDetails());
      buttons.add(detailsButton);
    }
    final boolean[] accepted = { false };
    JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
    ok.addActionListener(e -> {
      accepted[0] = true;
      dialog.dispose();
    });
    JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    cancel.addActionListener(e -> dialog.dispose());
    buttons.add(ok);
    buttons.add(cancel);
    south.add(buttons, BorderLayout.EAST);
    main.add(south, BorderLayout.SOUTH);

    dialog.setContentPane(main);
    dialog.getRootPane().setDefaultButton(ok);
    preLaunchDialog();
    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);
    return accepted[0];
  }

  private void toggleDetails() {
    detailsShown = !detailsShown;
    detailsHolder.removeAll();
    if (detailsShown) {
      details.setPreferredSize(new Dimension(400, 250));
      detailsHolder.add(details, BorderLayout.CENTER);
    }
    detailsButton.setText(detailsShown ? config.hideDetails : config.showDetails);
    dialog.pack();
  }

  private boolean confirm() {
    String key = getConfirmationDlgSkipKey();
    if (key == null) {
      return MessageDialog.confirm(Ide.getMainWindow(), config.confirmMessage,
                                   config.confirmTitle, config.helpTopicId);
    }
    return MessageDialog.optionalConfirm(key, Ide.getMainWindow(), config.confirmMessage,
                                         config.confirmTitle, config.helpTopicId);
  }
}
