package com.renreto.dotsnbox.dialog;

/**
 * Enums for time units
 */
public enum TimeUnit {
	/**
	 * Each constant has an empty class body and defines no behaviour of its own.
	 */
	NANOSECONDS{
	},
	MICROSECONDS{
	},
	MILLISECONDS{
	},
	SECONDS{
	},
	MINUTES{
	},
	HOURS{
	},
	DAYS{
	};

}
