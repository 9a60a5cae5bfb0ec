/*
 * Holds the single AgentConfig, created when this class is first initialized.
 */
package com.welvilio.core;

final class AgentConfigHolder
{

    static final AgentConfig instance = new AgentConfig((byte)0);    
}
