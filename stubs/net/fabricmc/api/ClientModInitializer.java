// Stand-in for Fabric Loader, which no registry here serves: only what the mod calls.
package net.fabricmc.api;

/** A client entrypoint named in fabric.mod.json. */
public interface ClientModInitializer {

	void onInitializeClient();
}
