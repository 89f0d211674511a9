/*
 * Opens the game window holding a MainPanel, repacking up to 99 times until the panel measures 640
 * by 480, then calls Start.
 */
import javax.swing.JFrame;

public class Blood
{	public static void main(String[] args)
	{	JFrame f = new JFrame();
		MainPanel p = new MainPanel();
		
		f.setTitle("勇者の血を絶やすな");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.getContentPane().add(p);
		f.setResizable(false);
		for (int i=0; i<99; i++)
		{	f.pack();
			if (p.getWidth()==640 && p.getHeight()==480) break;
		}
		f.setLocation(32, 32);
		f.setVisible(true);
		p.Start();
	}
}
