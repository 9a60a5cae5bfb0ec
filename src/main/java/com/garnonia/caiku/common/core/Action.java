package com.garnonia.caiku.common.core;

/**
 * 动作定义类
 * 
 */
public class Action {
    /**
     * 无参动作抽象类
     */
    public abstract class Void {
        /**
         * These nested classes are not static, so each instance needs an enclosing Action, e.g.
         * new Action().new One<String>() {...}. Inside this file Void means this class, not
         * java.lang.Void.
         */
        public abstract void invoke();
    }

    /**
     * 单参数动作抽象类
     *
     * @param <T>
     *            参数类型对象
     */
    public abstract class One<T> {
        public abstract void invoke(T arg);
    }

    /**
     * 双参数动作抽象类
     *
     * @param <T1>
     *            第1个参数类型对象
     * @param <T2>
     *            第2个参数类型对象
     */
    public abstract class Two<T1, T2> {
        public abstract void invoke(T1 arg1, T2 arg2);
    }

    /**
     * 三参数动作抽象类
     *
     * @param <T1>
     *            第1个参数类型对象
     * @param <T2>
     *            第2个参数类型对象
     * @param <T3>
     *            第3个参数类型对象
     */
    public abstract class Three<T1, T2, T3> {
        public abstract void invoke(T1 arg1, T2 arg2, T3 arg3);
    }

    /**
     * 四参数动作抽象类
     *
     * @param <T1>
     *            第1个参数类型对象
     * @param <T2>
     *            第2个参数类型对象
     * @param <T3>
     *            第3个参数类型对象
     * @param <T4>
     *            第4个参数类型对象
     */
    public abstract class Four<T1, T2, T3, T4> {
        public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4);
    }

    /**
     * 五参数动作抽象类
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
     */
    public abstract class Five<T1, T2, T3, T4, T5> {
        public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
    }
}
