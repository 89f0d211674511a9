/**
 * Holds a name, a position, a size and a vec value.
 */
public class Box
{   public String name = "";
    public int x, y, wid, hei, vec;
	
	public Box()
	{   x=0; y=0; wid=0; hei=0; vec=0;
	}
	public Box(int a, int b, int c, int d, int v)
	{   x=a; y=b; wid=c; hei=d; vec=v;
	}
}
