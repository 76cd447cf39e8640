// Stand-in for Forge 47: Capability (an identity token naming a capability interface).
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
