/*
 * Same shape as Action, but each invoke returns a value whose type is always the last type
 * parameter, TResult, after zero to five argument types.
 */
package com.garnonia.caiku.payment.core;

public class Func {

	public abstract class Five<T1, T2, T3, T4, T5, TResult> {
		public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
	}

    public abstract class Four<T1, T2, T3, T4, TResult> {
        public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4);
    }
    
    public abstract class Three<T1, T2, T3, TResult> {
        public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3);
    }
    
    public abstract class Two<T1, T2, TResult> {
        public abstract TResult invoke(T1 arg1, T2 arg2);
    }

    public abstract class One<T, TResult> {
        public abstract TResult invoke(T arg);
    }

    /**
     * No-argument form; PayThread uses it to fetch app id data and an existing order only when it
     * needs them.
     */
    public abstract class Void<TResult> {
        public abstract TResult invoke();
    }
}
