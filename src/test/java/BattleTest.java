/*
 * Builds one-on-one battles and checks the results. fight clears Data.m, adds two Man objects
 * (each from a stat array and a three-character skill string) and makes a Battle of indices 0 and
 * 1. dmg reads one action's damage for one side. side joins that side's half of every text line.
 * Together they let the tests check damage, totals, the winner or the stat changes announced
 * before the fight.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BattleTest
{	static Battle fight(String s0, int[] p0, String s1, int[] p1)
	{	Data.m.clear();
		Data.m.add(new Man(0, p0[0],p0[1],p0[2],p0[3],p0[4], s0, 0,0,0,0,0, 0));
		Data.m.add(new Man(1, p1[0],p1[1],p1[2],p1[3],p1[4], s1, 0,0,0,0,0, 0));
		return new Battle(0, 1);
	}
	static int[] p(int a, int d, int s, int c, int m) { return new int[] {a, d, s, c, m}; }
	/**
	 * Returns index who of the first matching action's dmg, or 0 when no action has that name, so
	 * a missing action reads the same as zero damage.
	 */
	static int dmg(Battle b, String name, int who)
	{	for (Action a : b.act) if (a.name.equals(name)) return a.dmg[who];
		return 0;
	}
	//戦闘前の説明の、一方の側
	static String side(Battle b, int who)
	{	String s = "";
		// Each text line holds both sides split at the first slash: side 0 takes what precedes it
		// and side 1 what follows it.
		for (String t : b.text) s += who==0 ? t.substring(0, t.indexOf("/")) : t.substring(t.indexOf("/")+1);
		return s;
	}

	//打撃 (30-10)*5*2(剣)=200、相手の打撃 (20-10)*4=40、相手の反撃 (30-10)*3=60
	@Test
	public void swordFightTotalsAndWinner()
	{	Battle b = fight("剣　　", p(30,10,5,0,0), "　　　", p(20,10,4,3,0));
		assertEquals(200, dmg(b, "打撃", 0));
		assertEquals(40, dmg(b, "打撃", 1));
		assertEquals(60, dmg(b, "反撃＞打撃", 1));
		// SumA(1) of 100 is the strike 40 plus the counter 60.
		assertEquals(200, b.SumA(0));
		assertEquals(100, b.SumA(1));
		assertEquals(0, b.win);
	}

	@Test
	public void statSkillsAndDebuffs()
	{	Battle b = fight("肉ス誓", p(10,10,10,0,0), "祈叫基", p(10,10,10,10,10));
		assertTrue(side(b, 0).contains("《攻撃： 10 → 30 》《防御： 10 → 30 》《速さ： 10 → 15 》"));
		assertTrue(side(b, 1).contains("《攻撃： 10 → 19 》《防御： 10 → 13 》《速さ： 10 → 13 》《反撃： 10 → 26 》"));
		// Here side 0's skills lower side 1's values.
		b = fight("冷痺心", p(0,0,0,0,0), "　　　", p(40,40,40,0,10));
		assertTrue(side(b, 1).contains("《攻撃： 40 → 20 》《速さ： 40 → 10 》《攻撃と精神が入れ替わった》"));
		b = fight("肉Ｗ　", p(10,0,0,0,0), "　　　", p(0,0,0,0,0));
		assertTrue(side(b, 0).contains("《攻撃： 10 → 50 》"));
		b = fight("願　　", p(0,10,0,0,0), "Ｗ　　", p(0,0,0,0,0));
		assertTrue(side(b, 0).contains("《防御： 10 → 20 》"));
		b = fight("犬　　", p(0,0,0,0,0), "犬肉　", p(0,0,0,0,0));
		assertTrue(side(b, 1).contains("《ポチの攻撃： 15 → 35 》"));
	}

	@Test
	public void nullifyGuardFlameAndForbid()
	{	Battle b = fight("無　　", p(0,0,0,0,0), "肉　　", p(10,0,0,0,0));
		assertFalse(side(b, 1).contains("攻撃"));
		assertTrue(side(b, 0).contains("《強化・弱化無効》"));
		b = fight("無　　", p(0,0,0,0,0), "肉保　", p(10,0,0,0,0));
		assertTrue(side(b, 1).contains("《攻撃： 10 → 30 》"));
		b = fight("無　　", p(40,0,0,0,0), "冷　　", p(0,0,0,0,0));
		assertFalse(side(b, 0).contains("攻撃"));
		// The 剣 build from the first test now faces 炎 and deals 100 instead of 200.
		b = fight("炎　　", p(20,10,4,3,0), "剣　　", p(30,10,5,0,0));
		assertEquals(100, dmg(b, "打撃", 1));
		b = fight("誅　　", p(0,0,0,0,0), "肉ス誓", p(10,10,10,0,0));
		// Split length minus one counts the arrows: two here, against three for the same skills
		// when the other side has no 誅.
		assertEquals(2, side(b, 1).split("→").length-1);
		assertTrue(side(b, 1).contains("が無効化された！"));
	}

	@Test
	public void weaponsAndArmour()
	{	assertEquals(10, dmg(fight("　　　", p(30,0,1,0,0), "盾　　", p(0,0,0,0,0)), "打撃", 0));
		assertEquals(30, dmg(fight("突　　", p(30,0,1,0,0), "盾　　", p(0,0,0,0,0)), "打撃", 0));
		assertEquals(100, dmg(fight("剣　　", p(30,10,5,0,0), "破　　", p(20,10,4,3,0)), "打撃", 0));
		assertEquals(15, dmg(fight("魔　　", p(10,0,1,0,5), "　　　", p(0,0,0,0,0)), "打撃", 0));
		assertTrue(side(fight("開剣　", p(0,0,0,0,0), "Ｗ　　", p(0,0,0,0,0)), 0).contains("《剣を処分して全パラメータ＋15》"));
	}

	@Test
	public void extraActionsAndCounters()
	{	assertEquals(20, dmg(fight("波　　", p(10,0,4,0,0), "　　　", p(0,50,0,0,0)), "波動波", 0));
		assertEquals(0, dmg(fight("波　　", p(10,0,4,0,0), "戟　　", p(0,50,0,0,0)), "波動波", 0));
		assertEquals(0, dmg(fight("長　　", p(30,10,5,0,0), "　　　", p(20,10,4,3,0)), "反撃＞打撃", 1));
		assertEquals(30, dmg(fight("　　　", p(0,0,0,0,10), "鏡　　", p(0,0,0,3,0)), "反撃＞魔法", 1));
	}

	@Test
	public void swapPinSmallAndDraw()
	{	Battle b = fight("取　　", p(10,0,0,0,0), "　　　", p(0,20,0,0,0));
		assertTrue(side(b, 0).contains("《パラメータ均衡が入れ替わった》《攻撃： 1 》《防御： 10 》"));
		assertTrue(side(b, 1).contains("《攻撃： 20 》《防御： 1 》"));
		b = fight("杭　　", p(0,0,0,0,0), "　　　", p(50,0,0,0,0));
		assertTrue(side(b, 1).contains("《攻撃が20まで下がった》"));
		// Unlike the first test, side 0 wins with the smaller total, 20 against 100.
		b = fight("Ｓ　　", p(20,0,1,0,0), "　　　", p(50,0,2,0,0));
		assertEquals(20, b.SumA(0));
		assertEquals(100, b.SumA(1));
		assertEquals(0, b.win);
		b = fight("　　　", p(0,0,0,0,0), "　　　", p(0,0,0,0,0));
		// All-zero stats and no skills give no actions and a win value of 2 or more, outside both
		// side indices.
		assertTrue(b.act.isEmpty() && b.win>=2);
	}
}
