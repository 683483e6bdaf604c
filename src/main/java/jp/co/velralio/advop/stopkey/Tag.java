package jp.co.velralio.advop.stopkey;

/**
 * This class is a class for configuring TAG.
 *
 */

public class Tag {

	/**
	 * Log tag prefix; WidgetStopKeyService appends its simple class name.
	 */
	public static final String PREFIX = "W_Stop:";

}
