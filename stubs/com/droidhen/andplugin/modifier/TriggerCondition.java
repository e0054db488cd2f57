// A small working replacement of the plugin's trigger condition: polled by TriggerModifier.
package com.droidhen.andplugin.modifier;

public interface TriggerCondition {
	boolean satisfied();
}
