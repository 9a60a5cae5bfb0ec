/*
 * Abstract callback types taking zero to five typed arguments and returning nothing; a caller
 * subclasses one and the holder calls invoke, as PayThread does with Two for its result.
 */
package com.garnonia.caiku.payment.core;

/**
 * 带参数的无返回值的委托.
 */
public class Action {

	public abstract class Five<T1, T2, T3, T4, T5> {
		public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
	}

    public abstract class Four<T1, T2, T3, T4> {
        public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4);
    }
    
    public abstract class Three<T1, T2, T3> {
        public abstract void invoke(T1 arg1, T2 arg2, T3 arg3);
    }
    
    public abstract class Two<T1, T2> {
        public abstract void invoke(T1 arg1, T2 arg2);
    }

    public abstract class One<T> {
        public abstract void invoke(T arg);
    }

    /**
     * Inside Action, the simple name Void means this class, not java.lang.Void.
     */
    public abstract class Void {
        public abstract void invoke();
    }
}
