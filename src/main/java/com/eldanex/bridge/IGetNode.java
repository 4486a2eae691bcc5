/*
 * Callback pair marking the start and end of a node lookup.
 */
package com.eldanex.bridge;

public interface IGetNode {
    void callGetNodeStart();
    void callGetNodeEnd();
}
