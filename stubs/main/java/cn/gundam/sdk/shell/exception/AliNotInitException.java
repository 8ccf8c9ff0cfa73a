// Stand-in for the UC game SDK's exception, thrown where the SDK isn't initialised.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception
{
}
