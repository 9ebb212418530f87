// Stand-in for a Minecraft screen (stubs/), such as chat: while one is open the mouse is free.
package net.minecraft.client.gui.screens;

public class Screen {}
