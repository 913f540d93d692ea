/*
 * Stand-in for the AndroidRouter library's Reject callback (com.tangxiaolv.router),
 * which no package registry serves. Written from its callers in this project.
 */
package com.tangxiaolv.router;

public interface Reject {
    void call(Exception e);
}
