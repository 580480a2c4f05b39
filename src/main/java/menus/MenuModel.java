package menus;

/**
 * A menu whose items report to a MenuActionListener.
 */
public class MenuModel {
}
