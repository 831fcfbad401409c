/* Part of the stand-in for the app's missing REST backend: the endpoints of one area of the app. */
package cn.lorvavo.zhimore.server;

class UserApi {

    static void register(StubServer s) {
    }
}
