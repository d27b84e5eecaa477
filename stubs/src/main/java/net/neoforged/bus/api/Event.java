// Stand-in for NeoForge's Event: something posted on a bus.
package net.neoforged.bus.api;

public abstract class Event {
}
