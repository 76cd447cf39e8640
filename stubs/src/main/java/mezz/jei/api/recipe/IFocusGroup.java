// Stand-in for the JEI API: IFocusGroup.
package mezz.jei.api.recipe;

/** What the player is looking up; the mod reads nothing from it. */
public interface IFocusGroup {
}
