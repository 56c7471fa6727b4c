/*
 * Holds one compile-time switch, ON, fixed at true.
 */
package com.dranorio.animer.monitor.shader.util;

public class LoggerConfig {
    public static final boolean ON = true;
}
