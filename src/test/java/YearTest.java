/*
 * Plays whole years through the panel. village fixes year and dis before play, and stats sets a
 * villager's first four values and zeroes p[4]. next runs the year from (540, 400) through its
 * drama to state 400. ok goes on through the results list to whatever follows it. live counts the
 * living members of a tribe for comparison with Data.num.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class YearTest
{	static MainPanel village(int year, int dis)
	{	MainPanel p = Game.village();
		Data.year = year;
		Data.dis = dis;
		return p;
	}
	static void stats(int i, int v)
	{	for (int k=0; k<4; k++) Data.m.get(i).p[k] = v;
		Data.m.get(i).p[4] = 0;
	}
	//次へ：ドラマを読み終えて神の一言まで
	static void next(MainPanel p)
	{	Game.click(p, 540, 400);
		while (p.game==200) Game.click(p, 300, 200);
		assertEquals(400, p.game);
	}
	//神の一言から結果一覧、必要ならページを送ってOK
	static void ok(MainPanel p)
	{	Game.click(p, 300, 200);
		while (p.game==110) Game.click(p, 300, 300);
		assertEquals(100, p.game);
		// Cards are 22 pixels apart. Once CardNum*22+140 passes 480, the page button scrolls by
		// posY, and the OK row at CardNum*22+115 moves up by the same amount. With 22 cards, 624 >
		// 480, posY is 144 and OK lands at y 455.
		if (p.CardNum()*22+140>480) Game.click(p, 600, 460);
		Game.click(p, 300, p.CardNum()*22+115-p.posY);
	}
	static int live(int tribe)
	{	int n = 0;
		for (Man m : Data.m) if (m.live==1 && m.tribe==tribe) n++;
		return n;
	}

	@Test
	public void nextYearThroughResultsAndDetail()
	{	MainPanel p = village(0, 0);
		stats(80, 1000);
		int gp = Data.gp[0];
		next(p);
		assertEquals(1, Data.year);
		assertEquals(1, p.dis);
		assertEquals(gp+Data.lv[0], Data.gp[0]);
		Game.click(p, 300, 200);
		Game.click(p, 300, 300);
		// (200, 90) opens card 0's detail at state 101, and (10, 10) closes it.
		Game.click(p, 200, 90);
		assertEquals(101, p.game);
		assertEquals(0, p.sel);
		Game.click(p, 10, 10);
		assertEquals(100, p.game);
		Game.click(p, 300, p.CardNum()*22+115);
		assertEquals(0, p.game);
		for (int i=80; i<82; i++) assertEquals(Data.m.get(i).live, Data.m.get(i).age);
	}

	@Test
	public void yearTenAndFortyNineMessages()
	{	MainPanel p = village(9, 30);
		stats(80, 1000);
		stats(81, 1000);
		next(p);
		ok(p);
		assertEquals(10, p.game);
		assertEquals("十年が過ぎた。", p.dtxt[0]);
		Game.click(p, 300, 300);
		Game.click(p, 300, 300);
		assertEquals(0, p.game);
		Data.year = 48;
		Data.dis = 30;
		next(p);
		ok(p);
		assertEquals("ショップがオープンしました！", p.dtxt[0]);
	}

	@Test
	public void civilWar()
	{	MainPanel p = village(1, 0);
		stats(80, 1000);
		stats(81, 0);
		next(p);
		assertEquals(0, p.dis);
		assertEquals(1, Data.m.get(80).live);
		assertEquals(0, Data.m.get(81).live);
		assertEquals(0, Data.m.get(81).death);
		assertEquals(1, Data.num[0]);
	}

	@Test
	public void warWithTribeRaisesLevel()
	{	MainPanel p = village(1, 2);
		stats(80, 1000);
		stats(81, 1000);
		next(p);
		assertEquals(2, Data.lv[0]);
		assertEquals(1, Data.m.get(80).live & Data.m.get(81).live);
		for (int t=0; t<4; t++) assertEquals(live(t), Data.num[t]);
	}

	@Test
	public void hakuraiWarLeavesSmallVillageDead()
	{	MainPanel p = village(59, 1);
		next(p);
		assertEquals(4, p.dis);
		assertEquals(1, Data.boom);
		ok(p);
		assertEquals(110, p.game);
		Game.click(p, 300, 300);
		assertEquals(600, p.game);
	}

	@Test
	public void bossJoinsAndWipedOutTribeIsRebuilt()
	{	MainPanel p = village(12, 10);
		stats(80, 1000);
		stats(81, 1000);
		// All of tribe 2 dies and its count is zeroed, so the year must rebuild it to two living
		// members.
		for (Man m : Data.m) if (m.tribe==2) m.live = 0;
		Data.num[2] = 0;
		next(p);
		// The boss is appended last and joins tribe 0 with born 10, raising num[0] from 2 to 3.
		Man boss = Data.m.get(Data.m.size()-1);
		assertEquals("沼地の盗賊", boss.name);
		assertEquals(0, boss.tribe);
		assertEquals(10, boss.born);
		assertEquals(3, Data.num[0]);
		assertEquals(2, Data.num[2]);
		assertEquals(2, live(2));
	}

	@Test
	public void earthquakeKillsTheWeak()
	{	MainPanel p = village(1, 30);
		// Index 80 at zero against 81 and its twenty clones: only 80 dies, with death 30.
		stats(80, 0);
		stats(81, 1000);
		for (int i=0; i<20; i++) new Data().Clone(81);
		next(p);
		assertEquals(30, Data.m.get(80).death);
		assertEquals(1, Data.m.get(81).live);
		assertEquals(1, p.btl[0].win);
		assertEquals(0, p.btl[1].win);
		// 22 cards, the same as two elders plus twenty clones.
		assertEquals(22, p.CardNum());
		//結果一覧は一画面に収まらないのでページを送る
		Game.click(p, 300, 200);
		Game.click(p, 600, 460);
		assertEquals(22*22-340, p.posY);
	}

	@Test
	public void plagueKillsSameSkillsThenGameOver()
	{	MainPanel p = village(1, 31);
		// Both elders share skill id 5, so the plague of dis 31 kills both and empties the
		// village.
		Data.m.get(80).skill = new int[] {5, -1, -1};
		Data.m.get(81).skill = new int[] {5, -1, -1};
		next(p);
		assertEquals(31, Data.m.get(80).death);
		assertEquals(31, Data.m.get(81).death);
		assertEquals(0, Data.num[0]);
		ok(p);
		assertEquals(600, p.game);
	}

	@Test
	public void yearHundredEnds()
	{	MainPanel p = village(99, 30);
		stats(80, 1000);
		stats(81, 1000);
		next(p);
		ok(p);
		assertEquals(200, p.game);
		while (p.game==200) Game.click(p, 300, 200);
		assertEquals(800, p.game);
	}
}
