// Stand-in for Tencent MTA's exception, thrown where its statistics service can't start.
package com.tencent.stat;

public class MtaSDkException extends Exception
{
}
