/*
 * Runs Data's steps on the static state that Game.reset clears. The tribe step must pair two of
 * four new tribe-1 entries into a child. A save followed by a load must keep each par array, -1
 * entries included.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class DataTest
{	//スキルのない4人(80-83)、GPは交配1回分：交配の段で同じ部族の2人から子が生まれる
	@Test
	public void tribePairsTwoOfItsOwnPeople()
	{	Game.reset();
		Data data = new Data();
		data.NewGame();
		while (Data.m.size()>80) Data.m.remove(80);
		for (int i=0; i<4; i++) Data.m.add(new Man(1, 10,10,10,10,10, "　　　", 5,5,5,5,5, 10));
		Data.num[1] = 4;
		Data.gp[1] = 2;
		data.Tribe1();
		assertEquals(85, Data.m.size());
		assertArrayEquals(new int[] {80, 82}, Data.m.get(84).par);
		assertEquals(1, Data.m.get(84).tribe);
	}

	@Test
	public void saveAndLoadKeepMissingAndRealParents()
	{	Game.reset();
		Data data = new Data();
		data.NewGame();
		data.Shuffle(80);
		data.Clone(80);
		data.Sex(80, 93);
		data.Save();
		Game.reset();
		data.LoadSave("save.str");
		assertArrayEquals(new int[] {-1, -1}, Data.m.get(80).par);
		assertArrayEquals(new int[] {80, -1}, Data.m.get(93).par);
		assertArrayEquals(new int[] {80, 93}, Data.m.get(94).par);
	}
}
