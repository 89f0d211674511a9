/**
 * Keeps a person with a random katakana name, current and birth tribe, two parent slots, five p
 * values with a parallel p1 array, and three skill indices; Prof formats them as one summary line.
 */
public class Man
{	public String name = "";
	public int tribe, born, trans, age, live, story, img, death;
	public int[] par = new int[2];
    public int[] p = new int[5];
    public int[] p1 = new int[5];
    public int[] skill = new int[3];
	
	public Man(int t)
	{	Name();
		age=0;
		live = 1;
		story = -1;
		tribe = t;
		born = t;
		skill[0] = -1;
		skill[1] = -1;
		skill[2] = -1;
		// img is a random int from 0 to 9.
		img = (int)(Math.random() * 10);
		death = -1;
	}
	public Man(int t, int a, int b, int c, int d, int e, String s,
			int a1, int b1, int c1, int d1, int e1, int tr)
	{	Name();
		age=0;
		live = 1;
		story = -1;
		tribe = t;
		born = t;
		p[0] = a;	p1[0] = a1;
		p[1] = b;	p1[1] = b1;
		p[2] = c;	p1[2] = c1;
		p[3] = d;	p1[3] = d1;
		p[4] = e;	p1[4] = e1;
		// Each of the first three characters of s is matched against Skill.One(i) for i from -1 to
		// 59, so s needs at least three characters; a later match overwrites, and a character that
		// never matches leaves that skill at 0.
		for (int i=-1; i<60; i++)
		{	if (s.substring(0, 1).equals(Skill.One(i))) skill[0] = i;
			if (s.substring(1, 2).equals(Skill.One(i))) skill[1] = i;
			if (s.substring(2, 3).equals(Skill.One(i))) skill[2] = i;
		}
		trans = tr;
		par[0] = -1;
		par[1] = -1;
		img = (int)(Math.random() * 10);
		death = -1;
	}
	//重複して並ぶ文字ほど名前に出やすい
	void Name()
	{	name = "";
		int r = 0;
		// n runs from 2 to 5, and 5 needs a roll of 0.9 or more, so about one name in ten.
		int n = (int)(Math.random() * 3 + 2.3);
		// The first pick skips indices 0 to 9, a pick after an index below 23 skips 0 to 24, and
		// the last pick skips 0 to 2.
		for (int i=0; i<n; i++)
		{	if (i==0) r = (int)(Math.random() * 90) + 10;
			else if (r<23) r = (int)(Math.random() * 75) + 25;
			else if (i+1>=n) r = (int)(Math.random() * 97) + 3;
			else r = (int)(Math.random() * 100);
			name += ("ッッッーーーーンンンアアアイイイイイウウエエエオオカカキキクククケココササシシススセソタタチツテトナニネノハヒフヘホママミミムメモヤユヨララリリリリルルルレレロワガギグゲザジズゼダデドバビボパピプペポ").substring(r, r+1);
		}
	}
	/**
	 * Pads names of 2 to 4 characters with full-width spaces to five character widths; longer
	 * names are returned as they are.
	 */
	String CastName()
	{	if (name.length()==2) return name + "　　　";
		if (name.length()==3) return name + "　　";
		if (name.length()==4) return name + "　";
		return name;
	}
	int P(String s) { return Integer.parseInt(s); }
	
	String Prof() { return Prof(true); }
	String Prof(boolean b)
	{	String s = CastName()+" ";
		for (int i=0; i<3; i++)
			s += Skill.One(skill[i]);
		int a = age;
		if (!b & live==1) a--; //bがfalseで生存中なら齢を一つ引く
		if (a<10) s += " ";
		// The bracketed number is the sum of the five p values.
		s += " "+a+"歳 ("+(p[0]+p[1]+p[2]+p[3]+p[4])+")";
			// Marks someone whose tribe differs from their birth tribe.
			if (tribe != born) s += " 捕";
		return s;
	}
}
