/*
 * Wraps a single String name; pullSuccess simply calls the constructor and stores the name
 * unchanged.
 */
package app.result;

import base.BaseResult;

public class NameOnlyResult extends BaseResult {
	public static NameOnlyResult pullSuccess(String name) {
		return new NameOnlyResult(name);
	}

	private final String name;

	public NameOnlyResult(String name) {
		this.name = name;
	}


	public String getName() {
		return name;
	}
}
