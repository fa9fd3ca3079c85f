/*
 * Loads the configuration once through Tools.getConfig, printing which file was used.
 */
package com.norvatia.generator.test;

import com.norvatia.generator.tools.Tools;

public class Test {
	public static void main(String[] args) {
		Tools.getConfig();
	}
}
