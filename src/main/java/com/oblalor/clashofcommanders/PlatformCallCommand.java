/*
 * Lists platform calls by integer code; its single constant maps to 1 and is read through
 * getCommand.
 */
package com.oblalor.clashofcommanders;

public enum PlatformCallCommand
{
	kPlatformCallCommandAutoCreateFolder(1);
	
	private int command;
    
    PlatformCallCommand(int command) {
        this.command = command;
    }
    public int getCommand() {
        return command;
    }
}
