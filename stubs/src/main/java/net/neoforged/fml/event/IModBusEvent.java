// Stand-in for FancyModLoader 4 (NeoForge 1.21.1)'s IModBusEvent (not served here): marks events posted on a mod's bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
