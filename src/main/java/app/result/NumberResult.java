/*
 * Holds a single final int; pullSuccess only calls the constructor, so it adds no logic.
 */
package app.result;

import base.BaseResult;

public class NumberResult extends BaseResult {
	public static NumberResult pullSuccess(int number) {
		return new NumberResult(number);
	}

	private final int number;

	public NumberResult(int number) {
		this.number = number;
	}


	public int getNumber() {
		return number;
	}
}
