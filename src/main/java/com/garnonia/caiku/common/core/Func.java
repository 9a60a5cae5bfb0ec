package com.garnonia.caiku.common.core;

/**
 * 通用函数类
 * 
 */
public class Func {
    /**
     * 无参函数抽象类
     */
    public abstract class Void<TResult> {
        /**
         * These nested classes are not static, so each instance needs an enclosing Func, e.g. new
         * Func().new One<String, Integer>() {...}. Inside this file Void means this class, not
         * java.lang.Void; it takes no arguments but still returns a TResult.
         */
        public abstract TResult invoke();
    }

    /**
     * 单参数函数抽象类
     *
     * @param <T>
     *            参数类型对象
     * @param <TResult>
     *            函数返回类型对象
     */
    public abstract class One<T, TResult> {
        /**
         * Unlike Action, every invoke here returns a TResult.
         */
        public abstract TResult invoke(T arg);
    }

    /**
     * 双参数函数抽象类
     *
     * @param <T1>
     *            第1个参数类型对象
     * @param <T2>
     *            第2个参数类型对象
     * @param <TResult>
     *            函数返回类型对象
     */
    public abstract class Two<T1, T2, TResult> {
        public abstract TResult invoke(T1 arg1, T2 arg2);
    }

    /**
     * 三参数函数抽象类
     *
     * @param <T1>
     *            第1个参数类型对象
     * @param <T2>
     *            第2个参数类型对象
     * @param <T3>
     *            第3个参数类型对象
     * @param <TResult>
     *            函数返回类型对象
     */
    public abstract class Three<T1, T2, T3, TResult> {
        public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3);
    }

    /**
     * 四参数函数抽象类
     *
     * @param <T1>
     *            第1个参数类型对象
     * @param <T2>
     *            第2个参数类型对象
     * @param <T3>
     *            第3个参数类型对象
     * @param <T4>
     *            第4个参数类型对象
     * @param <TResult>
     *            函数返回类型对象
     */
    public abstract class Four<T1, T2, T3, T4, TResult> {
        public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4);
    }

    /**
     * 五参数函数抽象类
     *
     * @param <T1>
     *            第1个参数类型对象
     * @param <T2>
     *            第2个参数类型对象
     * @param <T3>
     *            第3个参数类型对象
     * @param <T4>
     *            第4个参数类型对象
     * @param <T5>
     *            第5个参数类型对象
     * @param <TResult>
     *            函数返回类型对象
     */
    public abstract class Five<T1, T2, T3, T4, T5, TResult> {
        public abstract TResult invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
    }
}
