// Stand-in for the UI framework's activity, which is not available here: a plain Activity that
// sets the layout given to its constructor as content.
package crc6488302ad6e9e4df1a;

public class MauiAppCompatActivity extends android.app.Activity
{
	private final int contentLayoutId;

	public MauiAppCompatActivity ()
	{
		this (0);
	}

	public MauiAppCompatActivity (int contentLayoutId)
	{
		this.contentLayoutId = contentLayoutId;
	}

	protected void onCreate (android.os.Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		if (contentLayoutId != 0)
			setContentView (contentLayoutId);
	}
}
