// Stand-in for Forge: posted on the mod bus when particle factories are to be registered (client only).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ParticleFactoryRegisterEvent extends Event {
}
