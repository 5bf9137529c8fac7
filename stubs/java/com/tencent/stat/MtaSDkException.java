/*
 * Stand-in for Tencent MTA statistics (not served by any registry).
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
