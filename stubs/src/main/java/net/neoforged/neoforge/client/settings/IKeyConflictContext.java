// Stand-in for NeoForge 1.21.1's IKeyConflictContext (not served here).
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
