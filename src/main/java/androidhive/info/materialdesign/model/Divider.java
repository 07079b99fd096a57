package androidhive.info.materialdesign.model;

/**
 * Optional divider settings a drawer item can be given (NavDrawerItem keeps them as getDivider()).
 * No item is built with one, so it carries nothing yet.
 */
public class Divider {
}
