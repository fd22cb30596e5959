// Stand-in for cn.jpush.im.api.BasicCallback of the JMessage Android SDK (not served): the result
// callback of login and send. Only the members the app calls.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public BasicCallback() {
    }

    /**
     * responseCode 0 is success; any other code comes with a description in responseMessage.
     */
    public abstract void gotResult(int responseCode, String responseMessage);
}
