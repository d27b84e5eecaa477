// Stand-in for NeoForge's IPayloadHandler: what is done with a payload that arrives.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
