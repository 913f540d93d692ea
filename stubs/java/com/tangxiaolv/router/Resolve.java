/*
 * Stand-in for the AndroidRouter library's Resolve callback (com.tangxiaolv.router),
 * which no package registry serves. Written from its callers in this project.
 */
package com.tangxiaolv.router;

public interface Resolve<T> {
    void call(T result);
}
