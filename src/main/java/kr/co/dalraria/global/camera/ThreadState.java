/*
 * Flag kept by ThreadInfo, where ALLOW is the starting value.
 */
package kr.co.dalraria.global.camera;

enum ThreadState {
    CANCEL,
    ALLOW;
}
