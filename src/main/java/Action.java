/*
 * Holds a named action with damage for one of two sides, and two-column text lines split by a
 * slash.
 */
import java.util.ArrayList;

public class Action
{	String name;
	int[] dmg = new int[2];
	ArrayList<String> text = new ArrayList<String>(0);
	int top, bottom;
	
	public Action(String n, int a, int d, int b)
	{	name = n;
		dmg[a] = d;
		dmg[1-a] = 0;
		top = b;
		bottom = b + 60;
	}
	/**
	 * Fills the first line whose column for side a is still empty; only a newly added line extends
	 * bottom by 18.
	 */
	void AddText(String t, int a)
	{	if (a==0)
		{	for (int i=0; i<text.size(); i++)
				if (text.get(i).startsWith("/"))
				{	text.set(i, t + text.get(i));
					return;
				}
			text.add(t + "/");
		}
		else
		{	for (int i=0; i<text.size(); i++)
				if (text.get(i).endsWith("/"))
				{	text.set(i, text.get(i) + t);
					return;
				}
			text.add("/" + t);
		}
		bottom += 18;
	}
}
