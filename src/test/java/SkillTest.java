/*
 * Checks Skill against USED. Each letter, put in the middle of a three-character skill string,
 * must become an id in skill[1] that Skill.One turns back into the same letter. Text2 must split a
 * description into five lines.
 */
import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Test;

public class SkillTest
{	//Battle.java と Data.java が調べるスキルの文字
	static final String USED = "肉ス誓林想祈叫基盾鏡剣斧波銃弓無爆与冷軟痺心魔雑霊怒０口突長戟破目弾Ｇ触サ杖乗白黒機雷薔呪毒針犬錆開炎保誅Ｗ取杭待鎖Ｓ願";

	@Test
	public void everyLetterReadsToOneIdAndBack()
	{	HashSet<Integer> ids = new HashSet<Integer>();
		for (int i=0; i<USED.length(); i++)
		{	String s = USED.substring(i, i+1);
			Man m = new Man(0, 0,0,0,0,0, "　"+s+"　", 0,0,0,0,0, 0);
			assertEquals(s, Skill.One(m.skill[1]));
			assertEquals(-1, m.skill[0]);
			ids.add(m.skill[1]);
		}
		// 60 distinct ids for the 60 letters of USED, so no two letters share an id.
		assertEquals(60, ids.size());
		Man none = new Man(0, 0,0,0,0,0, "　　　", 0,0,0,0,0, 0);
		assertArrayEquals(new int[] {-1, -1, -1}, none.skill);
		assertEquals("", Skill.Name(-1));
	}

	@Test
	public void text2WrapsByColumnsAndPadsToFiveLines()
	{	int staff = new Man(0, 0,0,0,0,0, "杖　　", 0,0,0,0,0, 0).skill[0];
		String[] s = Skill.Text2(staff, 20);
		assertEquals("武器：魔法1.3倍、追", s[0]);
		assertEquals(Skill.Text(staff), String.join("", s));
		assertEquals(5, s.length);
		assertEquals("", s[4]);
		assertArrayEquals(new String[] {"", "", "", "", ""}, Skill.Text2(-1, 51));
	}
}
