package menus;

/**
 * One item of a MenuModel.
 */
public class MenuEntry {
}
