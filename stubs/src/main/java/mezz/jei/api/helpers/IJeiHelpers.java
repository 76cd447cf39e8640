// Stand-in for the JEI API: IJeiHelpers.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
