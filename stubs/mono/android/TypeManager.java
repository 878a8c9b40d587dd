// Stand-in for the other runtime's type manager, which can't run here. The peers carry their
// own logic in Java, so there is no managed instance to activate.
package mono.android;

public class TypeManager
{
	public static void Activate (String typeName, String signature, java.lang.Object instance, java.lang.Object[] parameterList)
	{
	}
}
