/*
 * Runs MainPanel with no window. reset zeroes every static Data field the tests touch. start
 * builds a panel on an off-screen 640×480 image and calls Start. village deletes save.str and
 * clicks through to the village at state 0. click and move send synthetic mouse events. Because
 * Data is static, each test must go through reset or start first.
 */
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

//テスト用：MainPanel を画面なしで動かす
class Game
{	static void reset()
	{	Data.m.clear();
		Data.st.clear();
		Data.item.clear();
		for (int[] a : new int[][] {Data.num, Data.gp, Data.lv, Data.win}) Arrays.fill(a, 0);
		Data.year = 0;
		Data.boom = 0;
		Data.dis = 0;
		Data.nextchild = -1;
		Data.music = "";
	}

	//save.str が無ければ新しいゲームのオープニング、あればタイトル
	static MainPanel start()
	{	reset();
		MainPanel p = new MainPanel();
		p.tImage = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		p.Start();
		// Cleared after Start, so later clicks run with Data.se off unless a test sets it again.
		Data.se = false;
		return p;
	}

	//オープニングから長老を決めて村の画面まで
	static MainPanel village()
	{	new File("save.str").delete();
		MainPanel p = start();
		while (p.game==200 || p.game==310) click(p, 300, 200);
		click(p, 400, 440);
		while (p.game==200) click(p, 300, 200);
		return p;
	}

	//押して離す：mousePressed のあと mouseClicked
	static void click(MainPanel p, int x, int y)
	{	p.mousePressed(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		p.mouseClicked(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
	}
	static void move(MainPanel p, int x, int y)
	{	p.mouseMoved(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
	}
}
