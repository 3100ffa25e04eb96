/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.velravia.pirateslife2;

public class AsyncDownload {
}
