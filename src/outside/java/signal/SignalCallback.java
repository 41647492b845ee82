/*
 * Abstract receiver passed to re0.b, with one hook taking a SignalLoader and one a message.
 */
package signal;

public abstract class SignalCallback {

    public abstract void onSuccess(SignalLoader signal);

    public abstract void onFailure(String errorMessage);
}
