// Stand-in for the JEI API: IRecipeSlotsView.
package mezz.jei.api.gui.ingredient;

/** The laid-out slots of a recipe; the mod reads nothing from it. */
public interface IRecipeSlotsView {
}
