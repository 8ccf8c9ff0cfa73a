// Stand-in for the UC game SDK's event receiver: the SDK calls its @Subscribe(event = N) methods.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver
{
}
