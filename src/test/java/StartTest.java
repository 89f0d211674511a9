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
}
