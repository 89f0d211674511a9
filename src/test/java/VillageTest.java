/*
 * Drives the village screen through clicks at fixed coordinates. It covers hover details, clone
 * and mate with their refusals, items, the settings menu with sound and save, the shop, the
 * memorial list, and the sound threads and lines. Each test starts from Game.village at state 0,
 * where list rows at y 30 and 52 pick indices 80 and 81. Tests often set Data fields directly to
 * force a branch. assertRefused holds the shared pattern of a refused menu action.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import org.junit.Test;

public class VillageTest
{	//右側の説明欄に描かれた黒い文字の点の数
	static int ink(MainPanel p)
	{	int n = 0;
		// Counts pixels in x 460–639, y 125–214 whose low byte (blue) is below 100; the 0xff mask
		// keeps only that byte of the RGB int.
		for (int x=460; x<640; x++) for (int y=125; y<215; y++)
			if ((((BufferedImage)p.tImage).getRGB(x, y) & 0xff) < 100) n++;
		return n;
	}

	@Test
	public void hoverShowsVillagerAndSkill()
	{	MainPanel p = Game.village();
		Game.move(p, 300, 300);
		assertEquals(0, ink(p));
		Game.move(p, 50, 30);
		assertEquals(0, p.csl);
		assertTrue(ink(p) > 0);
		// Same row, but csl becomes 100 rather than 0, and the box is still drawn.
		Game.move(p, 92, 30);
		assertEquals(100, p.csl);
		assertTrue(ink(p) > 0);
	}

	@Test
	public void cloneAndItsRefusals()
	{	MainPanel p = Game.village();
		Game.click(p, 540, 40);
		Game.click(p, 50, 30);
		assertEquals(94, Data.m.size());
		assertArrayEquals(new int[] {80, -1}, Data.m.get(93).par);
		assertEquals(1, Data.gp[0]);
		assertEquals(3, Data.num[0]);
		Game.click(p, 540, 40);
		// born 1 on index 80 is enough to refuse the clone.
		Data.m.get(80).born = 1;
		assertRefused(p, "捕虜のクローンは作成できません。", 540, 40, 50, 30);
		Data.m.get(80).born = 0;
		Data.gp[0] = 0;
		assertRefused(p, "GPが足りません。", 540, 40, 50, 30);
		Data.gp[0] = 5;
		// GP is restored to 5 first, so only the full-village check can trip.
		Data.num[0] = 40;
		assertRefused(p, "村がいっぱいです。", 540, 40, 50, 30);
	}
	//メニューを押して村人を選ぶと断られ、メッセージのあと村の画面に戻る
	static void assertRefused(MainPanel p, String msg, int mx, int my, int... rows)
	{	int size = Data.m.size();
		Game.click(p, mx, my);
		for (int i=0; i<rows.length; i+=2) Game.click(p, rows[i], rows[i+1]);
		assertEquals(msg, p.dtxt[0]);
		assertEquals(size, Data.m.size());
		Game.click(p, 300, 300);
		assertEquals(0, p.game);
	}

	@Test
	public void mateSetsUpStoryByParentsAges()
	{	MainPanel p = Game.village();
		// The story chosen depends on the parents' ages, so both are fixed at 10 to make story 20
		// predictable.
		Data.m.get(80).age = 10;
		Data.m.get(81).age = 10;
		Game.click(p, 580, 100);
		Game.click(p, 50, 30);
		assertEquals(3, p.game);
		Game.click(p, 50, 52);
		assertEquals(2, p.game);
		assertArrayEquals(new int[] {80, 81}, Data.m.get(93).par);
		assertEquals(1, Data.gp[0]);
		assertEquals(93, Data.nextchild);
		assertEquals(Arrays.asList(20), Data.st);
		assertEquals(20, Data.m.get(81).story);
		// The same button YearTest.next uses; with a child pending it first plays that story as
		// drama 200.
		Game.click(p, 540, 400);
		assertEquals(200, p.game);
		assertEquals(Data.m.get(80).name, p.box.get(p.boxNo).name);
		assertTrue(p.dtxt[0].startsWith(Data.m.get(81).name+"、"));
	}

	@Test
	public void mateRefusals()
	{	MainPanel p = Game.village();
		Data.m.get(80).born = 1;
		Data.m.get(81).born = 2;
		assertRefused(p, "捕虜同士は性交できません。", 580, 100, 50, 30, 50, 52);
		Data.m.get(81).born = 0;
		Data.gp[0] = 0;
		assertRefused(p, "GPが足りません。", 580, 100, 50, 30, 50, 52);
		Data.gp[0] = 5;
		Data.num[0] = 40;
		assertRefused(p, "村がいっぱいです。", 580, 100, 50, 30, 50, 52);
	}

	@Test
	public void itemsTakeEffect()
	{	MainPanel p = Game.village();
		Man m = Data.m.get(80);
		m.age = 10;
		Data.m.get(81).age = 10;
		// Mating first sets Data.nextchild and a story, which the items below must undo.
		Game.click(p, 580, 100);
		Game.click(p, 50, 30);
		Game.click(p, 50, 52);
		Game.click(p, 580, 100);
		m.skill = new int[] {1, 2, 3};
		m.p1[0] = 5;
		int trans = m.trans;
		Data.item.addAll(Arrays.asList(0, 6, 10, 9));
		for (int i=0; i<4; i++)
		{	Game.click(p, 50, 30);
			assertEquals(5, p.game);
			Game.click(p, 150, 30);
			assertEquals(0, p.game);
		}
		// Taken together, the four items add 8 to p1[0], drop the first skill, add 5 to trans and
		// end index 80's life with death 40. That also clears the pending child and story.
		assertEquals(13, m.p1[0]);
		assertArrayEquals(new int[] {2, 3, -1}, m.skill);
		assertEquals(trans+5, m.trans);
		assertEquals(0, m.live);
		assertEquals(40, m.death);
		assertEquals(2, Data.num[0]);
		assertEquals(-1, Data.nextchild);
		assertEquals(-1, Data.m.get(81).story);
		assertTrue(Data.st.isEmpty() && Data.item.isEmpty());
	}

	@Test
	public void settingsSwitchSoundAndSave()
	{	MainPanel p = Game.village();
		Game.click(p, 500, 325);
		assertEquals(4, p.game);
		Game.click(p, 548, 265);
		assertEquals(1, Data.bgm);
		Game.click(p, 570, 265);
		assertEquals(0, Data.bgm);
		Game.click(p, 520, 265);
		assertEquals(2, Data.bgm);
		Game.click(p, 530, 295);
		assertTrue(Data.se);
		Game.click(p, 570, 295);
		assertFalse(Data.se);
		Game.click(p, 500, 205);
		assertEquals("セーブ完了", p.dtxt[0]);
		assertTrue(new File("save.str").delete());
		assertEquals(1, Data.gp[0]);
		Game.click(p, 300, 300);
		Game.click(p, 500, 325);
		Data.gp[0] = 0;
		Game.click(p, 500, 205);
		assertEquals("GPが足りません", p.dtxt[0]);
		assertFalse(new File("save.str").exists());
	}

	@Test
	public void shopBuysRestocksAndRefuses()
	{	MainPanel p = Game.village();
		// Year 49 is the year YearTest shows the shop opening.
		Data.year = 49;
		// 4 leaves 1 after one purchase, too little for a second, so one purchase costs 3.
		Data.gp[0] = 4;
		Game.click(p, 500, 325);
		Game.click(p, 500, 175);
		assertEquals(900, p.game);
		int g = Data.gds[0];
		Game.click(p, 100, 100);
		assertEquals(Arrays.asList(g), Data.item);
		assertEquals(1, Data.gp[0]);
		for (int i=1; i<7; i++) assertNotEquals(Data.gds[0], Data.gds[i]);
		assertNotEquals(g, Data.gds[0]);
		Game.click(p, 100, 100);
		assertEquals("GPが足りません", p.dtxt[0]);
		assertEquals(1, Data.item.size());
		Game.click(p, 300, 300);
		assertEquals(900, p.game);
		Game.click(p, 580, 390);
		assertEquals(0, p.game);
	}

	@Test
	public void memorialListsPagesAndDetail()
	{	MainPanel p = Game.village();
		Data data = new Data();
		Data.year = 20;
		// Fifteen clones of index 80 become entries 93 to 107, each dead with death 30 and ages 0
		// to 14.
		for (int i=0; i<15; i++)
		{	data.Clone(80);
			Man m = Data.m.get(93+i);
			m.live = 0;
			m.age = i;
			m.death = 30;
		}
		Game.click(p, 500, 325);
		Game.click(p, 500, 235);
		assertEquals(500, p.game);
		// 13 rows per page in index order: 93 to 105 here, then 106 and 107, with -1 filling
		// unused slots.
		assertEquals(93, p.irei[0]);
		assertEquals(105, p.irei[12]);
		Game.click(p, 410, 460);
		assertEquals(106, p.irei[0]);
		assertEquals(107, p.irei[1]);
		assertEquals(-1, p.irei[2]);
		Game.click(p, 100, 170);
		assertEquals(500, p.game);
		// State 501 lists them in reverse: 107 first, 95 in slot 12, and the next page ends with
		// 94 and 93.
		Game.click(p, 500, 450);
		assertEquals(501, p.game);
		assertEquals(107, p.irei[0]);
		assertEquals(95, p.irei[12]);
		// (100, 40) opens detail state 503 on row 0, and sel indexes irei at that row.
		Game.click(p, 100, 40);
		assertEquals(503, p.game);
		assertEquals(107, p.irei[p.sel]);
		Game.click(p, 300, 300);
		assertEquals(501, p.game);
		Game.click(p, 410, 460);
		assertEquals(94, p.irei[0]);
		assertEquals(93, p.irei[1]);
		Game.click(p, 500, 450);
		assertEquals(0, p.game);
	}

	//効果音は鳴り終わると出力の回線を閉じる
	@Test
	public void soundEffectReleasesItsLine() throws Exception
	{	MainPanel p = Game.village();
		Data.se = true;
		Game.click(p, 540, 40);
		Game.click(p, 50, 30);
		assertEquals(1, clips());
		// Polls at most 50 times, 100 ms apart (about five seconds), for the clip to close; &
		// evaluates clips() on every pass.
		for (int i=0; i<50 & clips()>0; i++) Thread.sleep(100);
		Data.se = false;
		assertEquals(0, clips());
	}
	/**
	 * Counts Clip objects among the open source lines of every mixer AudioSystem reports.
	 */
	static int clips()
	{	int n = 0;
		for (Mixer.Info i : AudioSystem.getMixerInfo())
			for (Line l : AudioSystem.getMixer(i).getSourceLines()) if (l instanceof Clip) n++;
		return n;
	}

	@Test
	public void bgmThreadFollowsTheSetting() throws Exception
	{	MainPanel p = Game.village();
		Thread t = p.playsound.thread;
		assertTrue(t.isAlive());
		Game.click(p, 500, 325);
		Game.click(p, 570, 265);
		t.join(3000);
		assertFalse(t.isAlive());
		Game.click(p, 520, 265);
		assertNotSame(t, p.playsound.thread);
		assertTrue(p.playsound.thread.isAlive());
		Data.bgm = 0;
		p.playsound.restart();
		PlaySound none = new PlaySound();
		Data.bgm = 2;
		Data.music = "";
		// A fresh PlaySound with Data.music empty starts no thread even with bgm 2.
		none.restart();
		assertNull(none.thread);
	}
}
