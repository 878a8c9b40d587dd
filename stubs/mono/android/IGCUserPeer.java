// Stand-in for the other runtime's peer interface, which is not available here: it only names
// the two members that every Java peer of the app implements.
package mono.android;

public interface IGCUserPeer
{
	void monodroidAddReference (java.lang.Object obj);
	void monodroidClearReferences ();
}
