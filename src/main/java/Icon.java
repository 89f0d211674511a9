/**
 * Holds a name and an x, y position, all three set by the constructor.
 */
public class Icon
{   public String name = "";
    public int x, y;
	
	public Icon(String n, int a, int b)
	{   name=n; x=a; y=b;
	}
}
