/*
 * Follows a new game on the headless panel with save.str deleted: the opening drama at state 200,
 * then 310, the elder choice at 300, more drama at 200 and the village at 0. The other tests cover
 * drama commands, the skip button, rerolling an elder at 300, and the title screen at 700 that
 * continues a save or starts over.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class StartTest
{	//dialog.str を読み、*opening から長老を経て村の画面へ
	@Test
	public void newGameRunsFromOpeningOverEldersToVillage()
	{	new File("save.str").delete();
		MainPanel p = Game.start();
		assertEquals(200, p.game);
		// Data.m already holds 93 entries before any click.
		assertEquals(93, Data.m.size());
		assertFalse(p.dtxt[0].isEmpty());
		while (p.game==200) Game.click(p, 300, 200);
		assertEquals(310, p.game);
		while (p.game==310) Game.click(p, 300, 200);
		assertEquals(300, p.game);
		Game.click(p, 400, 440);
		assertEquals(200, p.game);
		while (p.game==200) Game.click(p, 300, 200);
		assertEquals(0, p.game);
		assertEquals(2, Data.num[0]);
	}

	@Test
	public void dramaCommandsAndSkip()
	{	new File("save.str").delete();
		MainPanel p = Game.start();
		assertEquals("chara0", p.icon.get(0).name);
		assertEquals("神", p.box.get(p.boxNo).name);
		assertEquals("main", Data.music);
		String first = p.dtxt[0];
		Game.click(p, 300, 200);
		assertNotEquals(first, p.dtxt[0]);
		Game.click(p, 300, 200);
		Game.click(p, 300, 200);
		assertFalse(p.dtxt[1].isEmpty());
		Game.click(p, 300, 200);
		assertEquals(36, p.font.getSize());
		// (600, 470) skips the rest of the drama straight to 310.
		Game.click(p, 600, 470);
		assertEquals(310, p.game);
	}

	@Test
	public void eldersReroll()
	{	new File("save.str").delete();
		MainPanel p = Game.start();
		while (p.game!=300) Game.click(p, 300, 200);
		// Zeroing index 80's values first means the sum of 50 can only come from the reroll.
		Data.m.get(80).p = new int[5];
		Game.click(p, 200, 440);
		int sum = 0;
		for (int v : Data.m.get(80).p) sum += v;
		assertEquals(50, sum);
		assertEquals(300, p.game);
	}

	//セーブしてからタイトル、つづきから／はじめから
	@Test
	public void titleContinuesOrStartsNew()
	{	MainPanel p = Game.village();
		// A year different from the 0 that reset leaves, so the reload can be told apart from a
		// fresh game.
		Data.year = 7;
		Game.click(p, 500, 325);
		Game.click(p, 500, 205);
		int size = Data.m.size(), gp = Data.gp[0];
		String name = Data.m.get(80).name;
		p = Game.start();
		assertEquals(700, p.game);
		Game.click(p, 300, 300);
		Game.click(p, 300, 300);
		assertEquals(0, p.game);
		assertEquals(7, Data.year);
		assertEquals(gp, Data.gp[0]);
		assertEquals(size, Data.m.size());
		assertEquals(name, Data.m.get(80).name);
		p = Game.start();
		Game.click(p, 300, 300);
		// On the title's second click, (300, 150) starts over instead of continuing.
		Game.click(p, 300, 150);
		assertEquals(200, p.game);
		assertTrue(new File("save.str").delete());
	}
}
