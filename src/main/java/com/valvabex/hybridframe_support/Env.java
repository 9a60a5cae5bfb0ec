package com.valvabex.hybridframe_support;

/**
 * SDK 运行环境
 */
public enum Env {
    PRD,
    PRDTEST,
    UAT,
    STG
}
