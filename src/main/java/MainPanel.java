/*
 * Runs a village simulation game inside a 640x480 Swing panel. All drawing goes to an offscreen
 * image that paintComponent copies to the screen, and one integer, game, selects which screen is
 * active. Mouse handlers first turn the pointer position into a cursor code in csl through Cursor,
 * then act on that code for the current screen, then call Paint to redraw the buffer. Story text
 * comes from one script file: LoadDialog cuts a labelled section into lines, and Dialog or Message
 * step through it until an end line leaves a command in endCommand, which mousePressed then runs.
 * Disaster plays out one year of battles, earthquake or plague on the shared Data model, fills btl
 * for the results screen and picks the next year's event.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

public class MainPanel extends JPanel implements MouseListener,MouseMotionListener
{
	//データ
	Data data = new Data();
	PlaySound playsound = new PlaySound();
	
	//バッファ
	Image tImage = null;
	/**
	 * Each drawing routine takes a fresh Graphics from tImage and disposes it at the end, so tg is
	 * only usable between those calls and DrawImage must run inside them.
	 */
	Graphics tg;
	
	//描画用
	Color bgc = new Color(0,0,0);
	/**
	 * Current dialogue font; LoadDialog resets it to 18 pt and the script commands "f big" and "f
	 * normal" switch it.
	 */
	Font font = new Font("Dialog",Font.PLAIN,18);
	MediaTracker tracker;
	ArrayList<Icon> icon = new ArrayList<Icon>(0);
	ArrayList<Box> box = new ArrayList<Box>(0);
	/**
	 * img and imglist are parallel lists: slot i holds the image loaded from
	 * imglist.get(i)+".png". Lookups go by name, and empty names mark padding slots.
	 */
	ArrayList<Image> img = new ArrayList<Image>(0);
	ArrayList<String> imglist = new ArrayList<String>(0);
	
	/**
	 * The four lines of the dialogue or message box; an empty string marks a free line, and Dialog
	 * and Message fill the first free ones in order.
	 */
	String[] dtxt = new String[4];	//ダイアログの文字
	/**
	 * Lines of the script section now playing, read from index dline.
	 */
	ArrayList<String> dialog = new ArrayList<String>(0);
	
	/**
	 * Set when the script reaches an "end" line; mousePressed runs it after the screen handler and
	 * then clears it.
	 */
	String endCommand = "";
	String dialog_txt;
	
	/**
	 * Results of the last event in display order; the first null entry ends the list, as CardNum
	 * counts.
	 */
	Battle[] btl = new Battle[40];
	/**
	 * Record indexes on the current memorial page, slots 0 to 6 in the left column and 7 to 12 in
	 * the right, -1 where empty.
	 */
	int[] irei = new int[13]; //表示する慰霊対象
 
	//表示制御
	int game;		//状態
	/**
	 * Cursor code set by Cursor from the pointer position; -1 when nothing is under it.
	 */
	int csl;		//カーソル
	int posY;		//表示位置
	int posY1;		//表示位置(戦闘結果)
	int dragX;
	int dragY;
	/**
	 * Also reused by the pairing screen to hold the first partner's record index, and by the
	 * result screens as the scroll offset a drag starts from.
	 */
	int anchor;		//ドラッグ時の基準位置、道具メニューのX座標
	int anchorY;	//道具メニューのY座標
	int sel;
	int boxNo;
	int dline=0;	//ダイアログ行
	/**
	 * Event code of the results being shown; Disaster copies it from data.dis before it re-rolls
	 * data.dis for the next year.
	 */
	int dis;		//確認用
	int TOP = 60;	//戦闘結果を見る場所
	
	/**
	 * Slot oi is reused for event and game-over pictures and oi+1 for memorial portraits.
	 */
	int oi;	//オリジナルでの読み込み画像数
	/**
	 * Next free image slot for images loaded on demand; bumped after each load.
	 */
	int ni;	//画像読み込み枚数

	boolean on=false;
	boolean loadSucces;
	
	//イニシャライズ
	public MainPanel()
	{
		// Matches the 640x480 offscreen buffer that Paint draws into.
		setPreferredSize(new Dimension(640,480));
		addMouseListener(this);
		addMouseMotionListener(this);
		setFocusable(true);
		tracker = new MediaTracker(this);
		
		for(int i=0;i<4;i++) dtxt[i] = "";
		
		// A negative state makes every mouse handler return at once until Start has finished
		// loading.
		game = -1;
		csl = -1;
	}

	//開始 ---------------------
	
	public void Start()
	{
		//画像の読み込み
		String[] s = "skipbutton,select,select_on0,select_on1,vec0,vec1,vec2,vec3,vec4,vec5,namebox,main,waku,waku2,ok,ok_on,result,msg,box0,box1,box2,box3,chara0,chara1,chara2,chara3,chara4,chara5,chara6,chara7,chara8,chara9,death,menu0,menu1,bgm_big,bgm_small,se_on,ireilist,page,page2,gds0,gds1,gds2,gds3,gds4,gds5,gds6,gds7,gds8,gds9,shop0,title,next,next_k".split(",");
		
		while(tImage==null) tImage = createImage(640,480);
		// createImage is retried above until the panel can supply a buffer; the buffer then shows
		// a loading screen while images arrive.
		tg=tImage.getGraphics();
		tg.setColor(new Color(200,200,200));
		tg.fillRect(0,0,640,480);
		tg.setColor(new Color(60,60,60));
		tg.setFont(new Font("Dialog",Font.PLAIN,32));
		tg.drawString("Now Loading...",240,200);
		tg.dispose();
		// Each startup image is queued with the MediaTracker under its list index as ID, so
		// waitForAll below blocks until all are loaded.
		for(int i=0;i<s.length;i++)
		{
			imglist.add(s[i]);
			img.add(Toolkit.getDefaultToolkit().getImage(getClass().getResource(s[i]+".png")));
			tracker.addImage(img.get(i),i);
		}
		try
		{
			tracker.waitForAll();
			
			// Draws a progress bar one image per step: image i gets a 10-pixel square at
			// x=(i%60)*10+20, e.g. image 13 at x=150, and the bar row is cleared every 60 images.
			// The top-left pixel of each image is also drawn into its square.
			for(int i=0;i<s.length;i++)
			{
				tg=tImage.getGraphics();
				if(i%60==0)
				{
					tg.setColor(new Color(200,200,200));
					tg.fillRect(0,240,640,16);
				}
				int x=(i%60)*10+20;
				int gray=(int)(Math.random()*60)+130;
				tg.setColor(new Color(gray,gray,gray));
				tg.fillRect(x,240,10,10);
				tg.drawImage(img.get(i),x,240,x+10,250,0,0,1,1,null);
				if(i>0) tg.drawImage(img.get(i-1),x-10,240,x,250,0,0,1,1,null);
				tg.dispose();
				repaint();
				// A short pause per image so the bar visibly grows; any exception while waiting
				// ends the bar without a message.
				Thread.sleep(10);
			}
		}catch(Exception e){}
		
		//ダイアログ
		dialog_txt = new String(data.Load(new File("data/dialog.str")));
		
		//有効となる画像番号
		oi = s.length;
		// Fixed slots after the startup list hold the elder and title images; the script images
		// for the opening and first year go into slots counting up from ni.
		ni = oi+2;
		LoadImage("makepeople",oi+1);
		LoadImage("make_on0",oi+2);
		LoadImage("make_on1",oi+3);
		LoadImage("*opening");
		LoadImage("*year1");
		LoadImage("title",ni);
		ni++;
		
		//セーブデータがあるか
		if(new File("save.str").exists())
		{
			// With a save file the title screen (700) comes first; otherwise a new game starts
			// straight into the opening script in dialogue state 200.
			LoadImage("start",ni);
			LoadImage("start_csl0",ni+1);
			LoadImage("start_csl1",ni+2);
			ni+=3;
			game=700;
		}
		else
		{
			//新規データ
			data.NewGame();
			Shuffle();
			LoadDialog("*opening");
			Dialog();
			game = 200;
		}

		Paint();
	}


	//制御系 --------------------------------------------
	//画面を押す
	@Override
	public void mousePressed(MouseEvent e)
	{
		// Ignored until Start has set a screen.
		if(game<0) return;
		dragX = e.getX();
		dragY = e.getY();
		// Recomputes csl from the press point, so the switch acts on what is under the pointer.
		Cursor(e.getX(),e.getY());
		
		switch(game)
		{
		//画面
		case 0:
			//主人公画面
			//人のデータ
			if(csl>=0 & csl<300 & data.item.size()>0)
			{
				// A code below 100 is a name row, and from 100 up a skill cell of row (csl-100)/3;
				// e.g. csl 107 gives villager 2. The item menu then opens beside that row.
				sel = csl<100 ? csl : (csl-100)/3;
				game = 5;
				// Rows 0 to 19 are the left column and 20 to 39 the right, so the menu goes at x
				// 123 or 323, level with the row.
				if(sel<20)
				{
					anchor=123;
					anchorY=sel*22+26;
				}
				else
				{
					anchor=323;
					anchorY=(sel-20)*22+26;
				}
				
				// Keeps the menu of 24-pixel rows on screen: with sel 18 and 5 items anchorY is
				// 422, and 422+120 > 478 moves it up to 358.
				if(anchorY+data.item.size()*24 > 478)
					anchorY=478-data.item.size()*24;
				
				if(anchorY<0) anchorY = 0;
					
				break;
			}
			//覚醒
			if(csl == 500) game=1;
			//復活
			if(csl == 501) game=2;
			//設定
			if(csl == 510) game=4;
			//次へ
			if(csl == 600)
			{
				NextStage();
			}
			break;
		case 1:
			//覚醒画面
			//覚醒
			if(csl>=0 & csl<300)
			{
				sel = csl<100 ? csl : (csl-100)/3;
				int n=0;
				// sel counts only living villagers, so the loop walks data.m from 80, counting
				// entries for which Live holds, until it reaches the sel-th.
				for(int i=80;i<data.m.size();i++)
				{
					if(data.Live(i,0))
					{
						if(sel==n)
						{
							// A non-zero born marks a member not born in the village, which cannot
							// be cloned.
							if(data.m.get(i).born!=0)
							{
								game = 0;
								ShortMessage("捕虜のクローンは作成できません。/");
								// This break leaves only the search loop; the break after it ends
								// the case.
								break;
							}
							if(data.gp[0]<1)
							{
								game = 0;
								ShortMessage("GPが足りません。/");
								break;
							}
							if(data.num[0]==40)
							{
								game = 0;
								ShortMessage("村がいっぱいです。/");
								break;
							}
							data.Clone(i);
							data.gp[0]--;
							// Moves the cursor onto the last row, which is where the new villager
							// is listed.
							csl = data.num[0]-1;
							PlaySound.Play("clone");
							break;
						}
						else n++;
					}
				}
				break;
			}
			if(csl == 500) game=0;
			if(csl == 501) game=2;
			if(csl == 510) game=4;
			//次へ
			if(csl == 600)
			{
				NextStage();
			}
			break;
		case 2:
			//復活画面
			if(csl>=0 & csl<300)
			{
				sel = csl<100 ? csl : (csl-100)/3;
				game = 3;
				break;
			}
			if(csl == 500) game=1;
			if(csl == 501) game=0;
			if(csl == 510) game=4;
			//次へ
			if(csl == 600)
			{
				NextStage();
			}
			break;
		case 3:
			//復活
			if(csl>=0 & csl<300)
			{
				//後に選んだ人の表示順
				int n = csl<100 ? csl : (csl-100)/3;
				
				//同じ人は選べない
				if(n==sel) break;
				
				//先に選んだ人の番号
				anchor = 0;
				// anchor first counts living villagers and, once the count reaches sel, holds the
				// first partner's record index.
				for(int i=80;i<data.m.size();i++)
				{
					if(data.Live(i,0))
					{
						if(sel==anchor)
						{
							anchor=i;
							break;
						}
						else anchor++;
					}
				}
				//後に選んだ人
				anchorY=-1;
				// anchorY counts living entries; the first time it equals n is right after a
				// living entry was counted, so i is then the second partner's record.
				for(int i=80;i<data.m.size();i++)
				{
					if(data.Live(i,0)) anchorY++;
					
					if(n==anchorY)
					{
						if(data.m.get(anchor).born!=0 & data.m.get(i).born!=0)
						{
							game = 0;
							ShortMessage("捕虜同士は性交できません。/");
							break;
						}
						
						if(data.gp[0]<1)
						{
							game = 0;
							ShortMessage("GPが足りません。/");
							break;
						}

						if(data.num[0]==40)
						{
							game = 0;
							ShortMessage("村がいっぱいです。/");
							break;
						}
						
						data.Sex(anchor,i);
						data.gp[0]--;
						csl = data.num[0]-1;
						PlaySound.Play("sex");
						game=2;
						
						// A story can start only when none is pending, the partners' story values
						// sum to -2 (as when both are -1) and both were born in the village.
						if(data.nextchild==-1 && data.m.get(anchor).story+data.m.get(i).story == -2 && data.m.get(anchor).born == 0 && data.m.get(i).born == 0)
						{
							// Each "*story" section starts with its number on its first line.
							// Numbers already in data.st are skipped and only the first unplayed
							// one is tested: with sections 30 and 45 and 30 played, ages 20 and 26
							// give 46 >= 45, so story 45 is queued.
							String[] ss = dialog_txt.split("\\*story");
							for(int j=1;j<ss.length;j++)
							{
								int story = Integer.parseInt(ss[j].substring(0,ss[j].indexOf("\n")));
								int k;
								for(k=0;k<data.st.size();k++)
									if(story==data.st.get(k)) break;
								
								if(k<data.st.size()) continue;
								
								if(data.m.get(anchor).age+data.m.get(i).age >= story)
								{
									// The pending child is taken to be the last entry of data.m
									// after data.Sex.
									data.nextchild = data.m.size()-1;
									data.m.get(anchor).story = story;
									data.m.get(i).story = story;
									data.st.add(story);
									// Preloads that story's images; this also leaves the dialog
									// list empty.
									LoadImage("*story"+story);
								}
								break;
							}
						}
						
						break;
					}
				}	
				break;
			}
			if(csl == 500) game=1;
			if(csl == 501) game=0;
			if(csl == 510) game=4;
			//次へ
			if(csl == 600)
			{
				NextStage();
			}
			break;
		case 4:
			//設定
			switch(csl)
			{
			// Row codes come from Cursor: 400 shop, 410 save, 420 memorial, 431 to 433 music, 441
			// and 442 sound effects.
			case 400:
				game = 900;
				break;
			case 410:
				csl = -1;
				if(data.gp[0]<1)
				{
					ShortMessage("GPが足りません/");
					break;
				}
				
				// Paint runs before saving so the saving notice shows while Save works; game is
				// set to 0 so the closing message returns to the village.
				ShortMessage("セーブ中...");
				Paint();
				game = 0;
				data.gp[0]--;
				boolean saved = data.Save();
				PlaySound.Play("clone");
				ShortMessage(saved ? "セーブ完了/" : "セーブできませんでした。/");
				break;
			case 420:
				// Fills the first page of the memorial list before switching to it.
				Irei(0,-1);
				game = 500;
				break;
			case 431:
				data.bgm = 2;
				playsound.restart();
				break;
			case 432:
				data.bgm = 1;
				playsound.restart();
				break;
			case 433:
				data.bgm = 0;
				playsound.restart();
				break;
			case 441:
				data.se = true;
				break;
			case 442:
				data.se = false;
				break;
			case 500:
				game = 1;
				break;
			case 501:
				game = 2;
				break;
			case 600:
				NextStage();
				break;
			default:
				game = 0;
				break;
			}
			break;
		case 5:
			//物を使う
			if(csl>=300 & csl<400)
			{
				PlaySound.Play("item");
				
				// Maps sel, a position among living villagers, to a record index with the same
				// counting walk as the pairing screen.
				int n=-1;
				for(int i=80;i<data.m.size();i++)
				{
					if(data.Live(i,0))n++;
					if(sel==n)
					{
						n=i;
						break;
					}
				}
				// Item effects by id: 0 to 4 raise one p1 value by 8, capped at 20 (15 becomes
				// 20); 5 zeroes all five; 6 to 8 remove the first, second or third skill and move
				// later ones up; 9 kills the villager; 10 adds 5 to trans, capped at 99.
				switch(data.item.get(csl-300))
				{
					case 0:
						data.m.get(n).p1[0]+=8;
						if(data.m.get(n).p1[0]>20) data.m.get(n).p1[0]=20;
						break;
					case 1:
						data.m.get(n).p1[1]+=8;
						if(data.m.get(n).p1[1]>20) data.m.get(n).p1[1]=20;
						break;
					case 2:
						data.m.get(n).p1[2]+=8;
						if(data.m.get(n).p1[2]>20) data.m.get(n).p1[2]=20;
						break;
					case 3:
						data.m.get(n).p1[3]+=8;
						if(data.m.get(n).p1[3]>20) data.m.get(n).p1[3]=20;
						break;
					case 4:
						data.m.get(n).p1[4]+=8;
						if(data.m.get(n).p1[4]>20) data.m.get(n).p1[4]=20;
						break;
					case 5:
						data.m.get(n).p1[0]=0;
						data.m.get(n).p1[1]=0;
						data.m.get(n).p1[2]=0;
						data.m.get(n).p1[3]=0;
						data.m.get(n).p1[4]=0;
						break;
					case 6:
						data.m.get(n).skill[0]=data.m.get(n).skill[1];
						data.m.get(n).skill[1]=data.m.get(n).skill[2];
						data.m.get(n).skill[2]=-1;
						break;
					case 7:
						data.m.get(n).skill[1]=data.m.get(n).skill[2];
						data.m.get(n).skill[2]=-1;
						break;
					case 8:
						data.m.get(n).skill[2]=-1;
						break;
					case 9:
						// Refused when the village count is already 0.
						if(data.num[0]==0) break;
						data.m.get(n).live=0;
						// Death code 40 is shown on the memorial page as killed by god.
						data.m.get(n).death = 40;
						
						//親が死んだらストーリーを取り消す
						if(data.nextchild!=-1)
						{
							// If the dead villager is a parent of the pending story child, both
							// parents' story marks are reset to -1, the pending child is dropped
							// and the last story id recorded in data.st is removed.
							if(data.m.get(data.nextchild).par[0] == n || data.m.get(data.nextchild).par[1] == n)
							{
								data.m.get(data.m.get(data.nextchild).par[0]).story = -1;
								data.m.get(data.m.get(data.nextchild).par[1]).story = -1;
								data.nextchild = -1;
								data.st.remove(data.st.size()-1);
							}
						}

						data.num[0]--;
						break;
					case 10:
						data.m.get(n).trans+=5;
						if(data.m.get(n).trans>99) data.m.get(n).trans = 99;
						break;
				}
				// The used item leaves the inventory, moving later items up one place.
				data.item.remove(csl-300);
			}
			// Any press, even outside the menu, closes it and puts the cursor back on the
			// villager.
			game = 0;
			csl = sel;
			break;
		case 10:
			//メッセージ
			Message();
			break;
		case 100:
			//結果
			//次へ
			if(csl==200)
			{
				// Checked in order: year 100 plays the ending; after an event 4 war with fewer
				// than 20 villagers the "#dead" message runs; an empty village ends the game;
				// otherwise the next year begins.
				if(data.year>=100)
				{
					//エンディング
					game=200;
					LoadDialog("*ending");
					Dialog();
				}
				else if(dis==4 & data.num[0]<20)
				{
					//慰霊禁止
					game=110;
					LoadDialog("#dead");
					Message();
				}
				else if(data.num[0]==0)
				{
					//ゲーム終了
					game=600;
					LoadImage("gameover",oi);
				}
				else
				{
					// data.dis was already chosen by Disaster, so its picture is loaded into slot
					// oi; ni is reset so the next year's script images reuse the slots from oi+2.
					LoadImage("dis"+data.dis,oi);
					ni=oi+2;
					LoadImage("*year"+(data.year+1));
					game = 0;
					
					// Year-specific notices: a level explanation at year 10, the shop opening at
					// 49 and the ending images preloaded at 99.
					switch(data.year)
					{
					case 10:
						game=10;
						LoadDialog("#aboutLv");
						Message();
						break;
					case 49:
						ShortMessage("ショップがオープンしました！:メニューから行けます/");
						break;
					case 99:
						LoadImage("*ending");
						break;
					}
				}
			}
			if(csl==100)
			{
				// Pages down one screen, clamped so the list's bottom meets the screen's: with 40
				// cards and TOP 60 the list is 1020 high, and a posY of 960 leaves only 60
				// visible, so it becomes 880+60-400 = 540.
				posY+=480;
				if(CardNum()*22+80+TOP-posY<480) posY=CardNum()*22+TOP-400;
			}
			// Keeps the current offset as the base for a drag that may follow.
			anchor = posY;
			break;
		case 101:
			//戦闘結果
			//次へ
			if(csl==100)
			{
				posY1+=480;
				if(posY1>btl[sel].bottom-480) posY1=btl[sel].bottom-480;
			}
			anchor=posY1;
			break;
		case 110:
			//慰霊禁止
			Message();
			break;
		case 200:
			//ダイアログ
			if(csl==100) dline = dialog.size()-1;
			Dialog();
			break;
		case 300:
			//対戦結果
			//次へ
			if(csl==100) Shuffle();
			//次のイベントへ
			if(csl==200)
			{
				LoadImage("dis1",oi);
				game=200;
				LoadDialog("*op2");
				Dialog();
			}
			break;
		case 310:
			//長老
			Message();
			break;
		case 400:
			//慰霊(開始)
			game=100;
			if(data.year==1)ShortMessage("戦闘結果です。:クリックで詳細が見れます/");
			break;
		case 500:
		case 501:
			//慰霊 or 復活
			if(csl>=0&csl<13&&irei[csl]>=0)
			{
				sel = csl;
				game+=2;
				LoadImage("cd"+data.m.get(irei[csl]).img,oi+1);
			}
			else if(csl==100)
			{
				//次へ
				if(!Irei(game-500,irei[12]))
				{
					//表示する対象がいない
					Irei(game-500,-1);
				}
			}
			else if(csl==200)
			{
				//もどる
				if(game==500)
				{
					Irei(1,-1);
					game=501;
				}
				else
				{
					csl=-1;
					game=0;
				}
			}
			break;
		case 502:
		case 503:
			// Returns from the detail page to the list it came from.
			game-=2;
			break;
		case 600:
			System.exit(0);
		case 700:
			//タイトル
			game = 701;
			break;
		case 701:
			//はじめから、つづきから
			if(csl==100)
			{
				//新しくはじめる
				data.NewGame();
				Shuffle();
				LoadDialog("*opening");
				Dialog();
				game = 200;
			}
			else if(csl==200)
			{
				//つづきから
				data.LoadSave("save.str");
				game = 0;
				LoadImage("dis"+data.dis,oi);
				LoadImage("*year"+data.year);
				if(data.nextchild != -1)
				{
					LoadImage("*story"+data.m.get(data.m.get(data.nextchild).par[0]).story);
				}
				playsound.restart();
			}
			break;
		case 900:
			//ショップ
			if(csl>=0 & csl<7)
			{
				// The goods text holds the price before the first slash and the name after it.
				int n = Integer.parseInt(data.Goods(data.gds[csl]).split("/")[0]);
				if(data.gp[0]<n)
				{
					ShortMessage("GPが足りません/");
					break;
				}
				PlaySound.Play("clone");
				data.gp[0]-=n;
				data.item.add(data.gds[csl]);
				
				//並んでいない物から補充する
				boolean[] shown = new boolean[Data.ITEM];
				for(int i=0;i<7;i++) shown[data.gds[i]] = true;
				
				n=(int)(Math.random()*(Data.ITEM-7));
				for(int i=0;i<Data.ITEM;i++)
				{
					if(!shown[i]) n--;
					if(n==-1)
					{
						data.gds[csl]=i;
						break;
					}
				}
				//画像を変える
				n = (int)(Math.random()*10);
				if(data.gds_img[csl]==n) n = n==9 ? 0 : n+1;
				data.gds_img[csl]=n;
			}
			else if(csl==100)
			{
				game=0;
			}
			break;
		case 910:
			//説明
			Message();
			break;
		}
		
		// Script end commands: "g<state>" switches screen, "g<state>,<label>" also loads that
		// section, "ev" runs the year event, "d<n>" starts disaster n, and "opening" and "op2" go
		// to the elder screens.
		if(endCommand.length()>0)
		{
			if(endCommand.startsWith("g"))
			{
				if(endCommand.indexOf(",")>-1)
				{
					// E.g. "g310,#chuto2" sets state 310 and loads "#chuto2"; state 200 plays it
					// as dialogue and any other state as a message.
					game = Integer.parseInt(endCommand.substring(1,endCommand.indexOf(",")));
					LoadDialog(endCommand.substring(endCommand.indexOf(",")+1));
					if(game==200)Dialog();
					else Message();
				}
				else
				{
					game = Integer.parseInt(endCommand.substring(1));
				}
			}
			else if(endCommand.equals("ev"))
			{
				//次が災厄イベントか
				if(LoadDialog("*year"+data.year))
				{
					game=200;
					Dialog();
				}
				else
				{
					dis = -1;
					Disaster();
				}
			}
			else if(endCommand.startsWith("d"))
			{
				// Sets the event from the script and plays it at once.
				data.dis = Integer.parseInt(endCommand.substring(1));
				Disaster();
			}
			else if(endCommand.equals("opening"))
			{
				// The opening hands over to the elders, with elder 80 picked for the first
				// message.
				sel=80;
				game=310;
				LoadDialog("#chuto1");
				Message();
			}
			else if(endCommand.equals("op2"))
			{
				sel=81;
				game=300;
			}
			// Cleared along with the cursor so the next press starts fresh.
			endCommand="";
			csl=-1;
		}
		
		Paint();
	}
	
	//画面クリック
	public void mouseClicked(MouseEvent e)
	{
		if(game<0) return;
		
		switch(game)
		{
		case 100:
			//結果
			//戦闘の詳細
			if(dis<30 & csl>=0&csl<100)
			{
				sel=csl;
				game=101;
				anchor=0;
				posY1=0;
			}
			break;
		case 101:
			//戦闘結果
			if(csl!=100)
			{
				game=100;
				anchor=posY;
			}
			break;
		}
		Paint();
	}
	
	public void mouseEntered(MouseEvent e)
	{
	}
	
	public void mouseExited(MouseEvent e)
	{
	}
	
	//画面を離す
	public void mouseReleased(MouseEvent e)
	{
	}
	
	//ドラッグ
	public void mouseDragged(MouseEvent e)
	{
		if(game<0) return;
		Cursor(e.getX(),e.getY());
		
		switch(game)
		{
		case 100:
			//結果
			if(CardNum()*22+TOP+80>480)
			{
				// Moves by the drag distance from the press point: dragging 50 pixels up from an
				// offset of 0 gives 50, then the value is clamped to the list's range.
				posY = anchor + dragY - e.getY();
				posY = posY+480 > CardNum()*22+TOP+80 ? CardNum()*22+TOP-400 : posY<0 ? 0 : posY;
			}
			break;
		case 101:
			//戦闘結果
			if(btl[sel].bottom>480)
			{
				posY1 = anchor + dragY - e.getY();
				posY1 = btl[sel].bottom-480 < posY1 ? btl[sel].bottom-480 : posY1<0 ? 0 : posY1;
			}
			break;
		}
		Paint();
	}

	public void mouseMoved(MouseEvent e)
	{
		if(game<0) return;
		
		Cursor(e.getX(),e.getY());
		
		Paint();
	}

	void Cursor(int x,int y)
	{
		// Codes: 0 to 39 name rows, 100 to 219 skill cells, 300s item menu, 400s settings, 500 to
		// 600 tab and next buttons, 100 and 200 the buttons of other screens.
		csl = -1;
		
		// Message overlays have no hot spots, so any press just advances the message.
		if(game%100==10) return;
		
		//主人公画面
		if(game<100)
		{
			//状態
			if(game<=3)
			{
				if(y>=20 & y<460)
				{
					// Skill cells are 12 pixels wide: x 100 and y 64 give row 2 and column 1, so
					// code 2*3+1+100 = 107. The right column starts at 160, which is 100+20*3.
					if(x>=88 & x<124) csl=(y-20)/22*3 + (x-88)/12 + 100;
					else if(x>20 & x<220) csl=(y-20)/22;
					else if(x>=288 & x<324) csl=(y-20)/22*3 + (x-288)/12 + 160;
					else if(x>=220 & x<440) csl=(y-20)/22 + 20;
					
					//村人のいない行
					if(csl<40 & csl >= data.num[0]) csl=-1;
					// Codes for rows past the last villager are cleared, both for name rows
					// (above) and for skill cells (here).
					if(csl>=100 & (csl-100)/3 >= data.num[0]) csl=-1;
				}
				// The tab and next buttons are tested last, so they win over a row code.
				if(x>460 & x<630 & y>20 & y<60) csl=500;
				else if(x>540 & x<630 & y>80 & y<120) csl=501;
				else if(x>450 & x<550 & y>310 & y<340) csl=510;
				else if(x>460 & x<620 & y>360 & y<460) csl=600;
			}
			//設定
			else if(game==4)
			{
				if(x>450 & x<600 & y>160 & y<311)
				{
					// Rows are 30 pixels high: y 225 gives 400+2*10 = 420. The shop row 400 only
					// responds from year 49.
					csl = 400 + (y-160)/30*10;
					if(csl==400 & data.year < 49) csl=-1;
					if(csl==430)
					{
						// The music row holds three buttons, left to right 431, 432 and 433.
						if(x>=561) csl=433;
						else if(x>=536) csl=432;
						else if(x>=510) csl=431;
					}
					if(csl==440)
					{
						if(x>=554) csl=442;
						else if(x>=520) csl=441;
					}
				}
			}
			//道具
			else if(game==5)
			{
				// Item rows are 24 pixels high from anchorY, giving 300 for the first item.
				if(x>anchor & x<anchor+150 & y>anchorY & y<anchorY+data.item.size()*24) csl=300 + (y-anchorY)/24;
			}
		}
		//結果
		else if(game<200)
		{
			if(game==100)
			{
				// Page button when the list overflows, then the OK button just below the last
				// card, then a card row; each is measured in list space by adding posY.
				if(x>590&y>450&CardNum()*22+80+TOP>480) csl=100;
				else if(x>180&x<460&y+posY>CardNum()*22+40+TOP&y+posY<CardNum()*22+70+TOP) csl=200;
				else if(x>120&x<520&y+posY>20+TOP&y+posY<CardNum()*22+20+TOP) csl=(y+posY-20-TOP)/22;
			}
			else if(x>590&y>450&btl[sel].bottom>480) csl=100;
		}
		//ドラマ
		else if(game<300)
		{
			if(x>590&y>465) csl=100;
		}
		//長老
		else if(game<400)
		{
			if(x>160&x<310&y>420&y<470) csl=100;
			else if(x>330&x<480&y>420&y<470) csl=200;
		}
		//慰霊など
		else if(game >= 500)
		{
			if(game<600)
			{
				if(x>390&x<435&y>440) csl=100;
				else if(x>450&y>420) csl=200;
				else if(x>55&x<295)
				{
					// Seven 65-pixel slots in the left column, six more in the right column
					// numbered 7 to 12.
					for(int i=0;i<7;i++)
						if(y>15+65*i & y<65+65*i) csl=i;
				}
				else if(x>345&x<585)
				{
					for(int i=0;i<6;i++)
						if(y>15+65*i & y<65+65*i) csl=7+i;
				}
			}
			//タイトル、ショップ
			else if(game >= 700)
			{
				if(game < 800)
				{
					if(game==701)
					{
						if(x>100&x<540&y>70&y<240) csl=100;
						else if(x>100&x<540&y>240&y<410) csl=200;
					}
				}
				else if(game >= 900)
				{
					if(x>530&x<630&y>360&y<420) csl=100;
					else if(y>55&y<220)
					{
						// Four goods on the top row and three below, matching the grid Paint
						// draws.
						for(int i=0;i<4;i++) if(x>35+145*i&x<165+145*i) csl=i;
					}
					else if(y>255&y<420)
					{
						for(int i=0;i<3;i++) if(x>65+145*i&x<195+145*i) csl=i+4;
					}
				}
			}
		}
	}
	
	
	//表示系 -----------------------------------------------
	//ダイアログ
	void Dialog()
	{
		// The four characters "end " are stripped, so "end g0" leaves "g0" to run.
		if(dialog.get(dline).startsWith("end"))
		{
			endCommand = dialog.get(dline).substring(4);
			return;
		}

		int s=0;
		// A script line is a colon-separated list of commands and text pieces, applied left to
		// right.
		String[] ss=dialog.get(dline).split(":");
		for(int i=0;i<ss.length;i++)
		{
			//boom値を変える
			if(ss[i].startsWith("boom "))
			{
				data.boom = Integer.parseInt(ss[i].substring(5));

			}
			//背景色設定
			else if(ss[i].startsWith("bg "))
			{
				String[] sss = ss[i].substring(3).split(",");
				bgc = new Color(Integer.parseInt(sss[0]),Integer.parseInt(sss[1]),Integer.parseInt(sss[2]));
			}
			//イメージ枠
			else if(ss[i].startsWith("i "))
			{
				// "i z,name,x,y" places an image in icon slot z, growing the list as needed; "i
				// z,null" hides that slot.
				String sss[] = ss[i].substring(2).split(",");
				int z = Integer.parseInt(sss[0]);
				if(icon.size()<=z)for(int k=icon.size();k<=z;k++) icon.add(new Icon("",0,0));
				if(sss[1].equals("null"))icon.get(z).name = "";
				else icon.set(z,new Icon(sss[1],Integer.parseInt(sss[2]),Integer.parseInt(sss[3])));
			}
			//四角枠
			else if(ss[i].startsWith("d"))
			{
				// "d null" hides the box; "d" alone swaps box 1 and 2 (3-1 = 2); "d n" selects a
				// box; a longer form defines box n from five numbers.
				if(ss[i].startsWith("d null"))boxNo =-1;
				else if(ss[i].length()<5)
				{
					if(ss[i].length()<2) boxNo = 3-boxNo;	//d のみで1と2を入れ替える
					else boxNo = Integer.parseInt(ss[i].substring(2));
					
					for(int k=box.size();k<=boxNo;k++) box.add(new Box());
				}
				else
				{
					String[] sss = ss[i].substring(2).split(",");
					boxNo = Integer.parseInt(sss[0]);
					for(int k=box.size();k<=boxNo;k++) box.add(new Box());
					box.set(boxNo,new Box(Integer.parseInt(sss[1]),Integer.parseInt(sss[2]),Integer.parseInt(sss[3]),Integer.parseInt(sss[4]),Integer.parseInt(sss[5])));
				}
			}
			//名前枠の指定
			else if(ss[i].equals("name @0")) box.get(boxNo).name = data.m.get(data.m.get(data.nextchild).par[0]).name;
			else if(ss[i].equals("name @1")) box.get(boxNo).name = data.m.get(data.m.get(data.nextchild).par[1]).name;
			else if(ss[i].startsWith("name")) box.get(boxNo).name = ss[i].substring(5);
			//文字大きさ
			else if(ss[i].equals("f big")) font = new Font("Dialog",Font.PLAIN,36);
			else if(ss[i].equals("f normal")) font = new Font("Dialog",Font.PLAIN,18);
			//SE音
			else if(ss[i].startsWith("s "))
			{
				PlaySound.Play(ss[i].substring(2));
			}
			//音楽変更
			else if(ss[i].startsWith("m "))
			{
				// "m name,vol" restarts the music only when the name differs from the track now
				// playing.
				if(!ss[i].substring(2,ss[i].indexOf(",")).equals(data.music))
				{
					data.music = ss[i].substring( 2, ss[i].indexOf(",") );
					data.vol = Integer.parseInt( ss[i].substring(ss[i].indexOf(",")+1) );
					playsound.restart();
				}
			}
			else
			{
				//文字
				//変換
				for(int j=0;j<2;j++)
				{
					// Replaces up to ten "@0" and then ten "@1" in the piece with the names of the
					// pending child's first and second parent.
					for(int k=0;k<10;k++)
					{
						int n = ss[i].indexOf("@"+j);
						if(n<0) break;
						ss[i] = ss[i].substring(0,n) + data.m.get(data.m.get(data.nextchild).par[j]).name + ss[i].substring(n+2);
					}
				}
				
				//ダイアログを消す
				if(!ss[i].startsWith("+"))
				{
					// Without a leading "+" the box is cleared first; with it the piece goes into
					// the next free line, and when all four lines are full it is dropped.
					for(s = 0;s<dtxt.length;s++) dtxt[s] = "";
				}
				else ss[i] = ss[i].substring(1);
				
				for(int j=0;j<dtxt.length;j++)
				{
					if(dtxt[j].length()<1)
					{
						dtxt[j] = ss[i];
						break;
					}
				}
			}
		}
		// Exactly one script line is used per call.
		dline++;
	}
	
	//メッセージ
	void Message()
	{
		if(dialog.get(dline).startsWith("end"))
		{
			endCommand = dialog.get(dline).substring(4);
			return;
		}
		
		if(dline>0)
		{
			// A previous line ending in "/" closes a page, so the box starts empty.
			if(dialog.get(dline-1).endsWith("/"))
			{
				for(int i=0;i<dtxt.length;i++) dtxt[i]="";
			}
		}
		
		int s=0;
		for(int i=0;i<dtxt.length;i++)
		{
			if(dtxt[i].length()<1)
			{
				s=i;
				break;
			}
		}
		
		while(true)
		{
			String s1 = dialog.get(dline);

			if(s1.endsWith("/") | s1.endsWith("@"))
			{
				dtxt[s] = s1.substring(0,s1.length()-1);	//最後の「/」を抜く
				break;
			}
			dtxt[s] = s1;
			s++;
			dline++;
			if(dline>=dialog.size()) break;
		}
		// Steps past the closing line, so the next call starts at the following one.
		dline++;
		
		sel=-1;
		csl=-1;
	}

	void ShortMessage(String str)
	{
		// "A:B/" becomes lines "A" and "B/" plus "end g"+game, so reading past the message returns
		// to the screen that showed it.
		dialog = new ArrayList<String>(0);	//ダイアログリスト
		String[] s = str.split(":");
		for(int i=0;i<s.length;i++) dialog.add(s[i]);
		dialog.add("end g"+game);
		// Moves to the overlay of the same hundred: 4 becomes 10, 900 becomes 910.
		game = game/100*100+10;
		dline=0;
		for(int i=0;i<dtxt.length;i++) dtxt[i]="";
		Message();
	}
	
	//ダイアログの読み込み
	boolean LoadDialog(String str)
	{
		// Lines after the one equal to the label are taken, ";" lines skipped, and the first "end"
		// line is kept as the last entry so Dialog and Message can read its command.
		String[] ss = dialog_txt.split("\n");

		boolean b=false;	//指定部分かどうか
		dialog = new ArrayList<String>(0);	//ダイアログリスト
		for(int i=0;i<ss.length;i++)
		{
			if(b & ss[i].startsWith("end"))
			{
				//終了
				dialog.add(ss[i]);
				break;
			}
			if(b & !ss[i].startsWith(";"))
			{
				dialog.add(ss[i]);
			}
			else if(ss[i].equals(str))b=true;
		}
		dline = 0;
		for(int i=0;i<dtxt.length;i++) dtxt[i]="";
		for(int i=0;i<icon.size();i++) icon.get(i).name = "";
		boxNo = -1;
		font = new Font("Dialog",Font.PLAIN,18);
		
		// False when the label was not found; the dialog list is then empty.
		return b;
	}
	
	//対戦表作成
	void Shuffle()
	{
		// Data.Shuffle is applied to the two elders, 80 and 81.
		data.Shuffle(80);
		data.Shuffle(81);

		//負けた長老を作り直す
		for(int i=0;i<5;i++)
		{
			// Five rounds where the elders fight and the loser is re-rolled: a win of 0 re-rolls
			// 81, a win of 1 re-rolls 80.
			btl[0] = new Battle(80,81);
			data.Shuffle(81-btl[0].win);
		}
		//同じ長老ばかり勝たないように
		int win = btl[0].win;
		// If the same side wins again, the elder that lost the first of these fights is re-rolled,
		// up to five times.
		for(int i=0;i<5;i++)
		{
			btl[0] = new Battle(80,81);
			if(btl[0].win != win) break;
			data.Shuffle(81-win);
		}
	}

	//次の章へ
	void NextStage()
	{
		// The year advances first; a pending story child takes precedence over the year's script.
		data.year++;
		if(data.nextchild == -1)
		{
			//ドラマがあるか
			if(LoadDialog("*year"+data.year))
			{
				game=200;
				Dialog();
			}
			else
			{
				//次は災厄イベント
				dis = -1;
				Disaster();
			}
		}
		else
		{
			LoadDialog("*story"+data.m.get(data.m.get(data.nextchild).par[0]).story);
			game=200;
			Dialog();
		}
	}
	
	//災厄イベント
	void Disaster()
	{
		// Keeps this event's code because data.dis is replaced near the end with next year's.
		dis = data.dis;
		
		data.Tribe1();
		data.Tribe2();
		data.Tribe3();
		
		// The boom tribe is dropped once its count is two or less.
		if(data.num[data.boom]<=2) data.boom=0;
		
		//全滅した部族を作り直す
		if(data.num[1]<1 | data.num[2]<1 | data.num[3]<1)
		{
			//味方総動員
			int[] q = new int[data.num[0]];
			// Collects the record indexes of living villagers as opponents for testing new
			// members.
			for(int x=80,y=0;x<data.m.size();x++)
			{
				if(data.Live(x,0))
				{
					q[y]=x;
					y++;
					if(y>=data.num[0]) break;
				}
			}
			// Each wiped tribe gets two new members, chosen in 20 rounds: a copy of a random
			// member from index 80 up is appended and fought once against a random villager.
			for(int i=1;i<4;i++)
			{
				if(data.num[i]>0) continue;

				int olderScore=-99;
				int newerScore=-99;
				
				//2体作成
				data.m.add(new Man(i));
				data.m.add(new Man(i));

				for(int ii=0;ii<20;ii++)
				{
					//ランダムな人をコピーした候補
					data.Copy(i,(int)(Math.random()*(data.m.size()-80))+80);
					int n = data.m.size()-1;
					
					//人に応じて、スキルが異なる
					for(int j=0;j<3;j++)
					{
						// Skills of 16 and up outside the tribe's band [i*8+16, i*8+24) are
						// redrawn: r below 16 is kept, otherwise moved into the band, e.g. tribe 2
						// and r 20 give 36.
						if(
							data.m.get(n).skill[j]>=16 &
							(data.m.get(n).skill[j]<i*8+16 |
							data.m.get(n).skill[j]>=i*8+24 ))
						{
							int r = (int)(Math.random()*24);
							data.m.get(n).skill[j] = r<16 ? r : r+i*8;
						}
					}
					
					//味方と戦わせて評価
					int score=0;
					for(int j=0;j<1;j++)
					{
						Battle b1 = new Battle(n,q[(int)(Math.random()*data.num[0])]);
						if(b1.win==0) score++;
						if(b1.win==1) score--;
					}
					// Keeps the two best candidates at the tail: if the older beats the newer and
					// the candidate beats the newer, the newer goes; otherwise a candidate beating
					// the older removes the older; otherwise the candidate is removed.
					if(olderScore>newerScore & score>newerScore)
					{
						data.m.remove(data.m.size()-2);
						newerScore = score;
					}
					else if(score>olderScore)
					{
						data.m.remove(data.m.size()-3);
						olderScore = newerScore;
						newerScore = score;
					}
					else data.m.remove(data.m.size()-1);
				}
				
				//スキルの繰り上げ
				for(int j=data.m.size()-2;j<data.m.size();j++)
				{
					// Moves later skills into empty (-1) slots, so {-1,7,-1} becomes {7,-1,-1},
					// then names the member and marks it as born in tribe i, age 0.
					for(int k=0;k<3;k++)
					{
						if(data.m.get(j).skill[k] == -1)
							for(int l=k+1;l<3;l++)
							{
								if(data.m.get(j).skill[l] != -1)
								{
									data.m.get(j).skill[k] = data.m.get(j).skill[l];
									data.m.get(j).skill[l] = -1;
									break;
								}
							}
					}
					data.m.get(j).Name();
					data.m.get(j).born = i;
					data.m.get(j).age = 0;
				}
				// The rebuilt tribe starts with two members and 2 GP.
				data.gp[i] = 2;
				data.num[i] = 2;
			}
		}
		
		//戦闘結果をクリア
		for(int i=0;i<40;i++)btl[i]=null;
		
		//戦闘
		boolean[] ignore = new boolean[80];	//既に戦隊に選ばれたもの
		// Up to 40 pairings among indexes 0 to 79; each index is used once, so 80 picks empty the
		// pool.
		loop:
		for(int w=0;w<40;w++)
		{
			int[] q = new int[2];
			for(int i=0;i<2;i++)
			{
				// Counts down over unused indexes: with 0 and 1 used and x 3, indexes 2, 3, 4 and
				// 5 take x to -1, so 5 is picked.
				int x = (int)(Math.random()*80);

				search:
				for(int j=0;j<80;j++)
				{
					for(int k=0;k<80;k++)
					{
						if(!(ignore[k])&&(--x)==-1)
						{
							q[i] = k;
							ignore[k]=true;
							break search;
						}
					}
				}
				if(x>-1) break loop;		//選べる者がいない
			}
			
			btl[w] = new Battle(q[0],q[1]);
			
			// The loser of each pairing is marked dead; other outcomes leave both alive.
			if(btl[w].win==0)
			{
				//死亡
				data.m.get(q[1]).live = 0;
			}
			else if(btl[w].win==1)
			{
				data.m.get(q[0]).live = 0;
			}
		}
		
		//五人一組で帰還p[]を作成
		if(dis != 4)
		{
			// Sixteen groups of five. Dead members after a survivor copy the nearest survivor
			// before them, then dead members among the first four copy the last survivor.
			for(int i = 0;i<16;i++)
			{
				int n = -1;
				for(int j=i*5;j<i*5+5;j++)
				{
					if(data.m.get(j).live==1) n = j;
					else if(n != -1) data.Clone2(j,n);
				}
				if(n != -1)
				{
					//１人でも生き残ったら、パラメータを受け継ぐ
					for(int j=i*5;j<i*5+4;j++)
					{
						if(data.m.get(j).live==0) data.Clone2(j,n);
					}
				}
				else
				{
					//全滅、全く新しい能力を作る
					for(int j = i*5;j<i*5+5;j++)
					{
						//パラメータ作成
						for(int k=0;k<5;k++)
						{
							// Product of two random numbers, so values up to 99 lean towards small
							// ones.
							data.m.get(j).p[k] = (int)(Math.random()*Math.random()*100);
							data.m.get(j).p1[k] = 10;
						}
						// Lowers all five by 3 until the sum is at most 120: a sum of 135 becomes
						// 120 after one pass.
						while(data.m.get(j).p[0]+data.m.get(j).p[1]+data.m.get(j).p[2]+data.m.get(j).p[3]+data.m.get(j).p[4] > 120)
						{
							for(int k=0;k<5;k++)
								data.m.get(j).p[k] -= 3;
						}
						
						//スキル作成(重複したら以降は作らない)
						make:
						for(int k=0;k<3;k++)
						{
							// Random skills 0 to 47; at the first repeat that slot becomes -1 and
							// generation stops, leaving later slots as they were.
							data.m.get(j).skill[k] = (int)(Math.random()*48);
							for(int l=0;l<k;l++)
							{
								if(data.m.get(j).skill[k] == data.m.get(j).skill[l])
								{
									data.m.get(j).skill[k] = -1;
									break make;
								}
							}
						}
						data.m.get(j).trans = 15;
						
						data.m.get(j).age = 0;
						data.m.get(j).live = 1;	//焼き直す
					}
				}
			}
		}

		//災厄イベント
		if(dis==0)
		{
			//内乱
			for(int tt=3;tt>=0;tt--)
			{
				// The results are cleared for each tribe, so after the last pass (tribe 0) only
				// the village's battles remain to show.
				for(int i=0;i<40;i++)btl[i]=null;
				//生き残った人の人数
				int q[] = new int[40];
				int n=0;
				for(int y=80;y<data.m.size();y++)
				{
					if(!data.Live(y,tt)) continue;
					q[n]=y;
					n++;
				}
				// Free slots are -1, so the count-down below skips them.
				for(int x=n;x<40;x++) q[x]=-1;

				//対戦
				loop:
				for(int w=0;w<20;w++)
				{
					int[] qq = new int[2];
					for(int i=0;i<2;i++)
					{
						int x = (int)(Math.random()*40);

						search:
						for(int j=0;j<40;j++)
						{
							for(int k=0;k<40;k++)
							{
								if(q[k]==-1) continue;
								if((--x)==-1)
								{
									qq[i] = q[k];
									q[k]=-1;
									break search;
								}
							}
						}
						if(x>-1) break loop;		//選べる者がいない
					}
					
					btl[w] = new Battle(qq[0],qq[1]);
					
					//死亡
					if(btl[w].win==0)
					{
						// Death code 0 is shown as died in civil war; a draw (win 2) kills both.
						data.m.get(qq[1]).live = 0;
						data.m.get(qq[1]).death = 0;
						data.num[tt]--;
					}
					else if(btl[w].win==1)
					{
						data.m.get(qq[0]).live = 0;
						data.m.get(qq[0]).death = 0;
						data.num[tt]--;
					}
					else if(btl[w].win==2)
					{
						data.m.get(qq[0]).live = 0;
						data.m.get(qq[0]).death = 0;
						data.m.get(qq[1]).live = 0;
						data.m.get(qq[1]).death = 0;
						data.num[tt] -= 2;
					}
				}
			}
			
		}
		else if(dis<10)
		{
			//対人類
			int tribe1=1;
			int tribe2=2;
			// Pass 0 pits the two tribes other than dis against each other (dis 1: 3 vs 2; dis 2:
			// 1 vs 3; dis 3: 1 vs 2), pass 1 pits the village against tribe dis.
			for(int tt=0;tt<2;tt++)
			{
				// Event 4 skips straight to the village's fight.
				if(dis==4) tt=1;
				if(tt==1)
				{
					tribe1=0;
					tribe2=dis;
				}
				else
				{
					if(dis==1) tribe1=3;
					else if(dis==2) tribe2=3;
				}
				
				for(int i=0;i<40;i++)btl[i]=null;
				//生き残った人の人数
				int q[][] = new int[2][40];
				int a=0,b=0;
				
				// Scans the whole list, so every living member of either tribe can be drawn; the
				// second side is capped at 40.
				for(int i=0;i<data.m.size();i++)
				{
					if(data.m.get(i).live!=1) continue;
					if(data.m.get(i).tribe==tribe1)
					{
						q[0][a]=i;
						a++;
					}
					else if(data.m.get(i).tribe==tribe2 & b<40)
					{
						q[1][b]=i;
						b++;					
					}
				}
				int score=0;	//勝ち越し数
				for(int x=a; x<40; x++) q[0][x]=-1;
				for(int y=b; y<40; y++) q[1][y]=-1;

				//対戦
				loop1:
				for(int w=0;w<40;w++)
				{
					int[] qq = new int[2];
					for(int i=0;i<2;i++)
					{
						int x = (int)(Math.random()*40);

						search:
						for(int j=0;j<40;j++)
						{
							for(int k=0;k<40;k++)
							{
								if(q[i][k]==-1) continue;
								if((--x)==-1)
								{
									qq[i] = q[i][k];
									q[i][k]=-1;
									break search;
								}
							}
						}
						if(x>-1) break loop1;		//選べる者がいない
					}
					
					btl[w] = new Battle(qq[0],qq[1]);
					
					//死亡
					if(btl[w].win==0)
					{
						data.m.get(qq[1]).live = 0;
						// Tribe codes 4 and up keep no count here.
						if(tribe2<4) data.num[tribe2]--;
						score++;
					}
					else if(btl[w].win==1)
					{
						data.m.get(qq[0]).live = 0;
						data.num[tribe1]--;
						// The village member's death code is the enemy tribe, shown on the
						// memorial page as killed by that tribe.
						data.m.get(qq[0]).death = tribe2;
						score--;
					}
					else if(btl[w].win==2)
					{
						data.m.get(qq[0]).live = 0;
						data.num[tribe1]--;
						data.m.get(qq[0]).death = tribe2;
						data.m.get(qq[1]).live = 0;
						if(tribe2<4) data.num[tribe2]--;
					}
				}
				// score counts wins minus losses of the first side and decides which tribe's win
				// counter rises.
				if(score>0) data.win[tribe1]++;
				if(score<0 & tribe2!=4) data.win[tribe2]++;
				
				//勝者と敗者から捕虜をもらえる
				if(tribe2<4)
				{
					for(int j=0;j<40;j++)
					{
						// Each battle has a 10% chance to give the winning tribe a copy of the
						// defeated fighter, while the village has fewer than 40 and the receiving
						// tribe is under 40.
						if(data.num[0]>=40 | btl[j]==null) break;
						if(Math.random()<0.1)
						{
							if(btl[j].win==0 & data.num[tribe1]<40) data.Copy(tribe1,btl[j].pl[1]);
							if(btl[j].win==1 & data.num[tribe2]<40) data.Copy(tribe2,btl[j].pl[0]);
						}
					}
				}
			}
			
			//勝利数でレベル上昇
			for(int i=0;i<4;i++)
			{
				// A tribe gains a level when its wins reach its current level, and the count
				// starts over.
				if(data.win[i]>=data.lv[i])
				{
					data.lv[i]++;
					data.win[i]=0;
				}
			}
		}
		else if(dis<30)
		{
			//神
			for(int i=0;i<40;i++)btl[i]=null;
			
			//生き残った人の人数
			int q[] = new int[40];
			int n=0;
			for(int y=80;y<data.m.size();y++)
			{
				if(!data.Live(y,0)) continue;
				q[n]=y;
				n++;
			}
			for(int x=n;x<40;x++) q[x]=-1;

			//対戦
			int nn = data.Boss(data.year);	//ボスの数
			// The last nn entries of data.m are treated as bosses, fought from the front: with nn
			// 3 the first is size-3, and once it falls size-2. Each villager fights once in random
			// order.
			for(int w=0;w<40;w++)
			{
				int qq=0;
				int x = (int)(Math.random()*40);

				search:
				for(int j=0;j<40;j++)
				{
					for(int k=0;k<40;k++)
					{
						if(q[k]==-1) continue;
						if((--x)==-1)
						{
							qq = q[k];
							q[k]=-1;
							break search;
						}
					}
				}
				if(x>-1) break;		//選べる者がいない
				
				btl[w] = new Battle(qq,data.m.size()-nn);
				
				if(btl[w].win==0)
				{
					data.m.get(data.m.size()-nn).live = 0;
					// When the last boss falls, no more battles are fought.
					if(--nn<1) break;
				}
				else if(btl[w].win==1)
				{
					data.m.get(qq).live = 0;
					data.m.get(qq).death = 10;
					// Death code 10 is shown on the memorial page as killed by the raider.
					data.num[0]--;
				}
				else if(btl[w].win==2)
				{
					data.m.get(qq).live = 0;
					data.m.get(qq).death = 10;
					data.num[0]--;
					data.m.get(data.m.size()-nn).live = 0;
					if(--nn<1) break;
				}
			}
			
			//倒したボスが村に加わる
			for(int j=0;j<40;j++)
			{
				if(data.num[0]>=40 | btl[j]==null) break;
				if(btl[j].win==0)
				{
					// A boss win is skipped when the battle before it was against the same boss
					// entry; otherwise a copy joins the village while there is room.
					if(j>0 && btl[j].pl[1]==btl[j-1].pl[1]) continue;
					data.Copy(0,btl[j].pl[1]);
				}
			}
		}
		else if(dis==30)
		{
			//地震
			int x=data.year/20*10+50;
			// Threshold rises 10 every 20 years: year 45 gives 2*10+50 = 70, so members with stat
			// sums below 70 die.
			int y=0;
			for(int i=80;i<data.m.size();i++)
			{
				if(data.m.get(i).live==1)
				{
					if(SumP(i)<x &  data.m.get(i).tribe<4)
					{
						data.m.get(i).live = 0;
						data.m.get(i).death = 30;
						data.num[data.m.get(i).tribe]--;
					}
					if(data.m.get(i).tribe==0)
					{
						// Each living villager gets a one-person record, marked win 1 when they
						// died.
						btl[y] = new Battle(i);
						if(data.m.get(i).live==0) btl[y].win=1;
						y++;
					}
				}
			}
			for(int i=y;i<40;i++) btl[i]=null;
		}
		else
		{
			//病気
			int i=0;
			for(int t=0;t<4;t++)
			{
				//対象とするスキル
				int[] q = new int[3];
				// Picks the x-th living member of tribe t, x from 1 to 40, walking the whole list
				// cyclically; its skills become the infection pattern.
				int x = (int)(Math.random()*40)+1;
				for(int j=0,k=0;j<999999;j++)
				{
					if(data.Live(k,t) && (--x)==0)
					{
						q=data.m.get(k).skill;
						break;
					}
					if(++k>=data.m.size()) k=0;
				}
				//対象者のスキルが同じなら、死亡
				for(int j=80;j<data.m.size();j++)
				{
					if(!data.Live(j,t)) continue;
					boolean infected=true;
					for(int l=0;l<3;l++)
					{
						// A member is infected only if each of its three skills appears in the
						// pattern: pattern {5,12,-1} infects {12,5,-1} but not {5,12,30}. The
						// source member matches itself.
						if(data.m.get(j).skill[l]!=q[0] & data.m.get(j).skill[l]!=q[1] & data.m.get(j).skill[l]!=q[2]) infected=false;
					}
					if(infected)
					{
						data.m.get(j).live = 0;
						data.m.get(j).death = 31;
						data.num[data.m.get(j).tribe]--;
					}
					if(data.m.get(j).tribe==0)
					{
						btl[i] = new Battle(j);
						if(infected) btl[i].win = 1;
						i++;
					}
				}
			}
			for(int j=i;j<40;j++) btl[j]=null;	
		}

		//捕虜のGPが増える
		for(int i=0;i<4;i++)
		{
			// Each tribe earns GP equal to its level.
			data.gp[i] += data.lv[i];
		}
		
		//味方が生き残れば歳をとる
		for(int i=0;i<data.m.size();i++)
		{
			if(data.m.get(i).live==1)
			{
				data.m.get(i).age++;
			}
		}
		
		//画面ステータス
		game = 400;
		csl = -1;
		posY=0;
		data.dis = -1;
		data.nextchild = -1;
		
		// data.dis was reset just above, so next year's event is always chosen here.
		if(data.dis==-1)
		{
			//次の年にボスが出るか
			if(data.Boss(data.year+1)>0) data.dis = 10;
			else if(data.year<8) data.dis = (int)(Math.random()*2)+1;
			else if(data.year<13) data.dis = (int)(Math.random()*3)+1;
			else if(data.year<20)
			{
				// Rolls 1 to 4, and 4 (a 0.5 in 3.5 chance) becomes an earthquake.
				data.dis = (int)(Math.random()*3.5)+1;
				if(data.dis==4) data.dis=30;
			}
			else if(data.year<26)
			{
				data.dis = (int)(Math.random()*4)+1;
				// A roll of 4 becomes 30 or 31, earthquake or plague.
				if(data.dis==4) data.dis += (int)(Math.random()*2)+26;
			}
			else if(data.boom==0)
			{
				// Rolls 23 to 31: 29 is civil war, 30 and 31 stay, and 23 to 28 pick a tribe in
				// proportion to its count.
				data.dis = (int)(Math.random()*9)+23;
				if(data.dis==29)data.dis=0;
				else if(data.dis<29)
				{
					data.dis = (int)(Math.random()*(data.num[1]+data.num[2]+data.num[3]));
					if(data.dis<data.num[1]) data.dis=1;
					else if(data.dis<data.num[1]+data.num[2]) data.dis=2;
					else data.dis=3;
				}
			}
			else
			{
				// Rolls 0 and 2 to 7 halve to 0 to 3, 8 to 10 give the boom tribe, and 1 and 11
				// end up as 31.
				data.dis = (int)(Math.random()*12);
				if(data.dis==1) data.dis=30;
				if(data.dis<8) data.dis/=2;
				else if(data.dis<11) data.dis=data.boom;
				else data.dis = 31;
			}
		}

		//死因のない死者を出力
		for(int i = data.m.size()-1;i>=80;i--)
		{
			// Scans villagers from the newest down and prints dead ones without a death code,
			// stopping at the first that has one.
			if(data.m.get(i).live==0 && data.m.get(i).tribe == 0)
			{
				if(data.m.get(i).death!=-1) return;
				System.out.println(data.m.get(i).name+"は不審死しました "+data.year+"年目");
			}
		}
	}
	
	//慰霊 or 復活リスト
	boolean Irei(int m,int n)
	{
		// Fills up to 13 slots and reports whether any were found.
		for(int i=0;i<13;i++) irei[i]=-1;
		int k=0;
		if(m==0)
		{
			//慰霊
			for(int i=n+1;i<data.m.size();i++)
			{
				// Memorial pages list dead villagers in record order after index n.
				if(data.m.get(i).tribe!=0 | data.m.get(i).live!=0) continue;
				irei[k]=i;
				k++;
				if(k>=13) break;
			}
		}
		else
		{
			//復活
			int age;
			// The longevity list walks ages from high to low; a start of -1 begins at the current
			// year's age.
			if(n==-1) age = data.year;
			else age = data.m.get(n).age;

			for(int j=age;j>=0;j--)
			{
				// On the starting age only records after n are taken, so paging continues where
				// the previous page ended.
				for(int i=j==age?n+1:0;i<data.m.size();i++)
				{
					if(data.m.get(i).tribe!=0 | data.m.get(i).live!=0) continue;
					if(data.m.get(i).age!=j) continue;
					
					irei[k]=i;
					k++;
					if(k>=13) break;
				}
				if(k>=13) break;
			}
		}
		return k>0;
	}

	//カードの数
	int CardNum()
	{
		// Number of leading non-null battle records, i.e. the rows on the results screen.
		for(int i=0;i<40;i++)
		{
			if(btl[i]==null) return i;
		}
		return 40;
	}
	
	/**
	 * Sum of the five stats of record q; the earthquake compares it with its threshold.
	 */
	int SumP(int q)
	{
		int x=0;
		for(int i=0;i<5;i++) x+=data.m.get(q).p[i];
		return x;
	}
	
	//画面を描く -------------------------------------------
	void Paint()
	{
		// Redraws the whole screen into the buffer, then repaint copies it to the panel.
		tg = tImage.getGraphics();

		if(game<100)
		{
			DrawImage("main",0,0);
			//設定
			if(game==4)
			{
				// The settings menu has a shop row from year 49 and starts 30 pixels higher.
				if(data.year<49) DrawImage("menu0",450,190);
				if(data.year>=49) DrawImage("menu1",450,160);
				if(data.bgm==2) DrawImage("bgm_big",450,250);
				if(data.bgm==1) DrawImage("bgm_small",450,250);
				if(data.se) DrawImage("se_on",450,280);
				if(csl>=400&csl<500)
				{
					tg.setColor(new Color(150,150,150));
					tg.drawRect(451,161+(csl-400)/10*31,146,28);
				}
			}
			else
			{
				tg.setColor(new Color(255,30,30));
				if(game==1) DrawImage("select",448,23);
				if(game==2||game==3) DrawImage("select",530,82);
				
				if(game!=1&csl==500) DrawImage("select_on0",448,23);
				if(game!=2&game!=3&csl==501) DrawImage("select_on1",530,82);

				// Highlights a row: left rows at x 21, right rows at x 221 with y (sel-20)*22+21,
				// which is sel*22-419.
				if(game==3||game==5) tg.fillRect(sel<20?21:221,sel*22+(sel<20?21:-419),199,21);
				if(csl>=0&csl<300&game!=0) 
				{
					int i = csl<100 ? csl : (csl-100)/3;
					tg.fillRect(i<20?21:221,i*22+(i<20?21:-419),199,21);
				}
				
				// The year and god level show only when no row or skill is hovered on the first
				// screens.
				if((csl==-1|csl>=300)&game<3)
				{
					tg.setColor(new Color(60,90,90));
					tg.setFont(new Font("Dialog",Font.PLAIN,22));
					tg.drawString((data.year+1)+"年目",440,270);
					tg.drawString("神レベル"+data.lv[0],440,300);
				}
			}
			
			tg.setFont(new Font("DialogInput",Font.PLAIN,12));
			tg.setColor(new Color(0,0,0));

			int k=0;
			int n=-1;
		
			for(int i=80;i<data.m.size();i++)
			{
				if(!data.Live(i,0)) continue;

				// Right-column rows are drawn at (k-20)*22+38, which is k*22-402.
				if(k<20) tg.drawString(data.m.get(i).Prof(),24,k*22+38);
				else tg.drawString(data.m.get(i).Prof(),224,k*22-402);
				
				// n becomes the record index of the hovered or selected villager, or a skill id
				// plus 10000 when a skill cell is hovered.
				if(k==(game==5?sel:csl)) n=i;

				// An empty skill slot (-1) gives 9999, which neither panel below draws.
				for(int j=0;j<3;j++) if(k*3+j+100 == csl) n = data.m.get(i).skill[j] + 10000;
				
				k++;
			}
			
			//スキルの説明
			if(n>=10000)
			{
				tg.setFont(new Font("Dialog",Font.BOLD,18));
				tg.drawString(Skill.Name(n-10000),460,144);
				
				tg.setFont(new Font("Dialog",Font.PLAIN,15));
				// Skill text wrapped at 20 characters; five lines are drawn.
				String[] s = Skill.Text2(n-10000,20);
				for(int i=0;i<5;i++)
				{
					tg.drawString(s[i],470,170+i*20);
				}
			}
			
			if(game!=4 & n>-1 & n<9999)
			{
				DrawImage("chara"+data.m.get(n).img,552,240);
				tg.setFont(new Font("Dialog",Font.PLAIN,17));
				tg.drawString(data.m.get(n).name,505,144);
				tg.setFont(new Font("Dialog",Font.PLAIN,16));
				tg.drawString("名前",460,144);
				
				tg.drawString("攻撃 "+data.m.get(n).p[0]+"("+data.m.get(n).p1[0]+")",467,168);
				tg.drawString("防御 "+data.m.get(n).p[1]+"("+data.m.get(n).p1[1]+")",467,188);
				tg.drawString("速さ "+data.m.get(n).p[2]+"("+data.m.get(n).p1[2]+")",467,208);

				tg.drawString("反撃 "+data.m.get(n).p[3]+"("+data.m.get(n).p1[3]+")",552,168);
				tg.drawString("精神 "+data.m.get(n).p[4]+"("+data.m.get(n).p1[4]+")",552,188);
				tg.drawString("(変異率"+data.m.get(n).trans+"％)",467,288);
				
				tg.setFont(new Font("Dialog",Font.PLAIN,16));
				tg.drawString(Skill.Name(data.m.get(n).skill[0]),464,233);
				tg.drawString(Skill.Name(data.m.get(n).skill[1]),464,253);
				tg.drawString(Skill.Name(data.m.get(n).skill[2]),464,273);
			}
			
			//道具一覧
			if(game==5)
			{
				tg.setColor(new Color(255,255,255));
				// The item menu is 24 pixels per item, placed where mousePressed put anchor and
				// anchorY.
				tg.fillRect(anchor,anchorY,180,data.item.size()*24);
				tg.setColor(new Color(100,100,100));
				tg.drawRect(anchor,anchorY,180,data.item.size()*24);
				tg.setColor(new Color(255,255,200));
				if(csl>=300&csl<400) 
				{
					int i = csl-300;
					tg.fillRect(anchor+2,anchorY+2+i*24,176,20);
				}
				tg.setFont(new Font("Dialog",Font.PLAIN,16));
				tg.setColor(new Color(100,100,100));
				for(int i=0;i<data.item.size();i++)
				{
					tg.drawString(data.Goods(data.item.get(i)).split("/")[1],anchor+8,anchorY+20+i*24);
					tg.drawRect(anchor+4,anchorY+24+i*24,172,0);
				}
			}
			
			//次へ
			if(csl==600)
			{
				//奇襲者の時だけ変化する
				if(data.dis>=10&data.dis<30) DrawImage("next_k",460,360);
				else DrawImage("next",460,360);
			}
			
			// GP drawn right-aligned at about 7 pixels per digit: "125" starts at x 589.
			tg.setFont(new Font("Dialog",Font.BOLD,16));
			String s=""+data.gp[0];
			tg.drawString(s,610-s.length()*7,350);
		}
		//戦闘結果
		else if(game<200)
		{
			tg.setColor(new Color(220,220,220));
			tg.fillRect(0,0,640,480);
			tg.setColor(new Color(200,200,200));
			tg.setFont(new Font("Dialog",Font.BOLD,48));
			// Titles keyed by event code; the first match of the code is taken and the text runs
			// from two characters after it to the next comma, e.g. for 2 the text after "2 ".
			String s="0 内乱,1 バシン族との戦争,2 モンジュ族との戦争,3 イソ族との戦争,4 ハクライ族との戦争,10奇襲者,30地震,31疫病,";
			int ii=s.indexOf(""+dis);
			tg.drawString(s.substring(ii+2,ii+s.substring(ii).indexOf(",")),-2,46);
			
			//兵士の能力
			if(csl>=0&csl<40)
			{
				for(int i=0;i<2;i++)
				{
					// The right side shows the opponent; earthquake and plague (30 and up) have
					// none.
					int j = i==1 ? dis : 0;
					if(j>=30) break;
					
					int k = btl[csl].pl[i];
					DrawImage(btl[csl].win==i|btl[csl].win==3?"chara"+data.m.get(k).img:"death",i*520+30,220);
					tg.setFont(new Font("Dialog",Font.PLAIN,15));
					tg.setColor(new Color(100,100,100));
					tg.drawString("名前 "+data.m.get(k).name,i*520+10,135);
					tg.setFont(new Font("DialogInput",Font.PLAIN,14));
					tg.drawString("攻撃 "+data.m.get(k).p[0],i*520+20,160);
					tg.drawString("防御 "+data.m.get(k).p[1],i*520+20,180);
					tg.drawString("速さ "+data.m.get(k).p[2],i*520+20,200);
					tg.drawString("反撃 "+data.m.get(k).p[3],i*520+20,220);
					tg.drawString("精神 "+data.m.get(k).p[4],i*520+20,240);
					tg.drawString(Skill.Name(data.m.get(k).skill[0]),i*520+10,260);
					tg.drawString(Skill.Name(data.m.get(k).skill[1]),i*520+10,280);
					tg.drawString(Skill.Name(data.m.get(k).skill[2]),i*520+10,300);
				}
				if(dis>=30)
				{
					tg.setFont(new Font("Dialog",Font.PLAIN,15));
					if(dis==30) tg.drawString("　地震",530,135);
					if(dis==31) tg.drawString("　疫病",530,135);
				}
			}
			
			tg.setColor(new Color(0,0,0));
			tg.setFont(new Font("DialogInput",Font.PLAIN,12));
			// One row per battle, shifted up by the scroll offset and down by TOP.
			for(int i=0;i<CardNum();i++)
			{
				DrawImage("waku",120,i*22+20-posY+TOP);
				if(csl==i)
				{
					tg.setColor(new Color(255,30,30));
					tg.fillRect(121,i*22+21-posY+TOP,199,21);
					// The opponent half is highlighted only for events with an opponent.
					if(dis<30) tg.fillRect(321,i*22+21-posY+TOP,199,21);	//相手がいる時だけ
				}
				tg.setColor(new Color(0,0,0));
				tg.drawString(data.m.get(btl[i].pl[0]).Prof(),124,i*22+38-posY+TOP);
				if(btl[i].win==1|btl[i].win==2) DrawImage("waku2",121,i*22+21-posY+TOP);
				
				// Raider rows show the boss profile only on the first row and when the boss
				// changes from the row above.
				if(dis<10||(dis==10&(i==0||btl[i].pl[1]!=btl[i-1].pl[1]))) tg.drawString(data.m.get(btl[i].pl[1]).Prof(false),324,i*22+38-posY+TOP);
				if(dis<11&(btl[i].win==0|btl[i].win==2)) DrawImage("waku2",321,i*22+21-posY+TOP);
				
				if(dis==30&i==0) tg.drawString("地震",410,38-posY+TOP);
				if(dis==31&i==0) tg.drawString("疫病",410,38-posY+TOP);
			}
			if(csl==200) DrawImage("ok_on",180,CardNum()*22+40-posY+TOP);
			else DrawImage("ok",180,CardNum()*22+40-posY+TOP);
			
			if(game==101)
			{
				//戦闘結果
				tg.setColor(new Color(120,120,180));
				DrawImage("result",0,0);
				
				tg.setColor(new Color(210,210,210));
				for(int k=0;k<2;k++)
				{
					tg.setFont(new Font("Dialog",Font.PLAIN,22));
					tg.drawString(data.m.get(btl[sel].pl[k]).name,k*320+70,30-posY1);
					tg.setFont(new Font("Dialog",Font.PLAIN,15));
					for(int i=0;i<btl[sel].text.size();i++)
					{
						// Each text line holds the left fighter's words before "/" and the right's
						// after it; an empty half ends that side's text.
						int j = btl[sel].text.get(i).indexOf("/");
						if(k==0)s = btl[sel].text.get(i).substring(0,j);
						if(k==1)s = btl[sel].text.get(i).substring(j+1);
						
						if(s.length()<1)
						{
							break;
						}
						tg.drawString(s,k*320+70,65+i*18-posY1); //本文
					}
					// Actions are listed only on the side that dealt damage, at the positions
					// stored in the action.
					for(int i=0;i<btl[sel].act.size();i++)
					{
						if(btl[sel].act.get(i).dmg[k]<1) continue;
						Action a = btl[sel].act.get(i);
						tg.setFont(new Font("Dialog",Font.PLAIN,16));
						tg.drawString(a.name,k*320+70,a.top-posY1);
						tg.setFont(new Font("Dialog",Font.PLAIN,15));
						for(int j=0;j<a.text.size();j++)
						{
							int k1 = a.text.get(j).indexOf("/");
							if(k==0)s = a.text.get(j).substring(0,k1);
							if(k==1)s = a.text.get(j).substring(k1+1);
							
							if(s.length()<1)
							{
								break;
							}
							tg.drawString(s,k*320+76,a.top+20+j*20-posY1); //本文
						}
						tg.setFont(new Font("Dialog",Font.BOLD,16));
						tg.drawString(a.dmg[k]+"pt！",k*320+76,a.bottom-40-posY1);
					}
					tg.setFont(new Font("Dialog",Font.PLAIN,22));
					// The total and the verdict sit near the bottom of the battle report, whose
					// height is in bottom.
					tg.drawString("--- "+btl[sel].SumA(k)+"pt ---",k*320+90,btl[sel].bottom-90-posY1);
					if(btl[sel].win==k) tg.drawString("WIN",k*320+110,btl[sel].bottom-50-posY1);
					else if(btl[sel].win==1-k) tg.drawString("LOOSE",k*320+90,btl[sel].bottom-50-posY1);
					else tg.drawString("DROW",k*320+100,btl[sel].bottom-50-posY1);
				}
				
				//次のページ
				if(btl[sel].bottom>480) DrawImage("page2",590,465);
			}
			
			// The page button shows when the card list is taller than the screen.
			if(CardNum()*22+80+TOP>480 & game == 100)
			{
				DrawImage("page",590,465);	//次へ
			}
			
		}
		//ドラマ
		else if(game<300)
		{
			//背景色を塗る
			tg.setColor(bgc);
			tg.fillRect(0,0,640,480);
			
			//イメージがあれば貼付ける
			for(int i=0;i<icon.size();i++)
			{
				// Icon slots with empty names are skipped.
				if(icon.get(i) == null) continue;
				if(icon.get(i).name.length()>0) DrawImage(icon.get(i).name,icon.get(i).x,icon.get(i).y);
			}
			
			//四角を描く
			if(boxNo>0 & box.size()>boxNo && box.get(boxNo) != null)
			{
				// Box index 0 is never drawn; boxNo -1 hides the box.
				DrawImage("box0",box.get(boxNo).x,box.get(boxNo).y);
				DrawImage("box1",box.get(boxNo).x+box.get(boxNo).wid-10,box.get(boxNo).y);
				DrawImage("box2",box.get(boxNo).x+box.get(boxNo).wid-10,box.get(boxNo).y+box.get(boxNo).hei-10);
				DrawImage("box3",box.get(boxNo).x,box.get(boxNo).y+box.get(boxNo).hei-10);
				
				tg.setColor(new Color(200,200,200));
				// Four 10-pixel corner images plus two overlapping rectangles form the rounded
				// box.
				tg.fillRect(box.get(boxNo).x+10,box.get(boxNo).y,box.get(boxNo).wid-20,box.get(boxNo).hei);
				tg.fillRect(box.get(boxNo).x,box.get(boxNo).y+10,box.get(boxNo).wid,box.get(boxNo).hei-20);
				
				//方向を表す
				if(box.get(boxNo).vec>=0)
				{
					int xx = box.get(boxNo).x;
					int yy = box.get(boxNo).y;
					// Speech-pointer position by direction: 0 and 4 a quarter along, 1 and 3 three
					// quarters along, 2 at the right edge, 5 left of the box; 0 and 1 above, 2 and
					// 5 half way down, 3 and 4 at the bottom.
					switch(box.get(boxNo).vec)
					{
					case 0:
					case 4: xx+=(box.get(boxNo).wid-60)/4; break;
					case 1: 
					case 3: xx+=(box.get(boxNo).wid-60)*3/4+30; break;
					case 2: xx+=box.get(boxNo).wid-2; break;
					case 5: xx-=27; break;
					}
					switch(box.get(boxNo).vec)
					{
					case 0: 
					case 1: yy-=27; break;
					case 2:
					case 5: yy+=box.get(boxNo).hei/2; break;
					case 3:
					case 4: yy+=box.get(boxNo).hei-2; break;
					}
					DrawImage("vec"+box.get(boxNo).vec,xx,yy);
				}
				
				//名前枠を表示
				if(box.get(boxNo).name.length()>0)
				{
					tg.setFont(new Font("Dialog",Font.PLAIN,16));
					tg.setColor(new Color(0,0,0));
	
					DrawImage("namebox",box.get(boxNo).x+box.get(boxNo).wid-140,box.get(boxNo).y-24);
					// The name sits near the box's right end, moved left 8 pixels per character.
					tg.drawString(box.get(boxNo).name,box.get(boxNo).x+box.get(boxNo).wid-80-box.get(boxNo).name.length()*8,box.get(boxNo).y);
				}
				
				//文字
				tg.setFont(font);
				tg.setColor(new Color(30,30,30));
				// Line spacing is the font size plus 5: 23 pixels for the 18-point font.
				for(int i=0;i<dtxt.length;i++) tg.drawString(dtxt[i],box.get(boxNo).x+24,box.get(boxNo).y+(i+1)*(font.getSize()+5)+9);
			}
			
			//次へ
			DrawImage("skipbutton",590,465);

		}
		//長老
		else if(game<400)
		{
			//長老の紹介
			DrawImage("makepeople",0,0);
			for(int i=0;i<2;i++)
			{
				// The two elders are records 80 and 81, drawn 200 pixels apart.
				Man m = data.m.get(i+80);
				
				tg.setColor(new Color(0,0,130));
				tg.setFont(new Font("Dialog",Font.PLAIN,20));
				tg.drawString(m.name,50,38+i*200);
				tg.setColor(new Color(50,80,100));
				// Two-digit values move 5 pixels left so digits line up: 7 at x 160, 12 at x 155.
				tg.drawString(""+m.p[0],m.p[0]<10?160:155,65+i*200);
				tg.drawString(""+m.p[1],m.p[1]<10?320:315,65+i*200);
				tg.drawString(""+m.p[2],m.p[2]<10?480:475,65+i*200);
				tg.drawString(""+m.p[3],m.p[3]<10?160:155,92+i*200);
				tg.drawString(""+m.p[4],m.p[4]<10?320:315,92+i*200);
				tg.setFont(new Font("Dialog",Font.PLAIN,18));
				tg.setColor(new Color(100,100,100));
				tg.drawString("攻撃：　　("+m.p1[0]+")",100,65+i*200);
				tg.drawString("防御：　　("+m.p1[1]+")",260,65+i*200);
				tg.drawString("速さ：　　("+m.p1[2]+")",420,65+i*200);
				tg.drawString("反撃：　　("+m.p1[3]+")",100,92+i*200);
				tg.drawString("精神：　　("+m.p1[4]+")",260,92+i*200);
				tg.drawString("変異率："+m.trans+"%",100,121+i*200);
				// Skill text wrapped at 51 characters; at most two lines fit.
				String[] ss = Skill.Text2(m.skill[0],51);	//スキルの説明
				tg.setColor(new Color(100,50,150));
				tg.drawString(ss[0],110,176+i*200);
				if(ss.length>1) tg.drawString(ss[1],110,203+i*200);
				tg.setFont(new Font("Dialog",Font.BOLD,19));
				tg.drawString("スキル："+Skill.Name(m.skill[0]),94,151+i*200);
			}
			
			tg.setColor(new Color(160,120,200));
			tg.fillRect(40,210,560,1);
			
			//カーソル
			if(csl==100) DrawImage("make_on0",160,419);
			if(csl==200) DrawImage("make_on1",330,419);
		}
		//神の一言
		else if(game<500)
		{
			// The picture for the event just played, loaded into slot oi.
			DrawImage("dis"+dis,0,0);
		}
		//慰霊対象者名簿
		else if(game<502)
		{
			DrawImage("ireilist",0,0);
			tg.setColor(new Color(100,100,100));
			tg.setFont(new Font("DialogInput",Font.BOLD,22));

			for(int i=0;i<13;i++)
			{
				if(irei[i]<0) break;
				
				String s = data.m.get(irei[i]).name+"  享年"+data.m.get(irei[i]).age+"才";
				// Centred near x 165 or 455 from a width estimated from the byte length;
				// right-column rows use (i-7)*65+48, which is i*65-407.
				tg.drawString(s,i<7? 165-(int)(s.getBytes().length*5.5) : 455-(int)(s.getBytes().length*5.5),i*65+(i<7? 48 : -407));
			}
			tg.setFont(new Font("Dialog",Font.PLAIN,20));
			if(game==500) tg.drawString("長寿順に表示",477,460);
			if(game==501) tg.drawString("村に戻る",477,460);
		}
		//慰霊対象者
		else if(game<600)
		{
			// Detail of the memorial entry picked from the list.
			Man m = data.m.get(irei[sel]);
			
			tg.setColor(new Color(220,220,220));
			tg.fillRect(0,0,640,480);
			DrawImage("cd"+m.img,360,200);

			tg.setColor(new Color(100,100,100));
			
			tg.setFont(new Font("Dialog",Font.BOLD,28));
			tg.drawString(m.name,50,70);
			tg.drawString("享年"+m.age+"才",450,70);

			tg.setFont(new Font("Dialog",Font.PLAIN,22));
			tg.drawString("攻撃 "+m.p[0]+" ("+m.p1[0]+")",60,110);
			tg.drawString("防御 "+m.p[1]+" ("+m.p1[1]+")",60,145);
			tg.drawString("速さ "+m.p[2]+" ("+m.p1[2]+")",60,180);

			tg.drawString("反撃 "+m.p[3]+" ("+m.p1[3]+")",240,110);
			tg.drawString("精神 "+m.p[4]+" ("+m.p1[4]+")",240,145);
			tg.drawString("総合 "+(m.p[0]+m.p[1]+m.p[2]+m.p[3]+m.p[4]),260,180);
			
			for(int i=0;i<3;i++)
			{
				tg.setFont(new Font("Dialog",Font.PLAIN,22));
				tg.drawString(Skill.Name(m.skill[i]),55,225+i*56);
				tg.setFont(new Font("Dialog",Font.PLAIN,16));
				tg.drawString(Skill.Text(m.skill[i]),75,248+i*56);
			}
			
			tg.setFont(new Font("Dialog",Font.PLAIN,18));
			tg.drawString("(変異率"+m.trans+"％)",65,388);
			
			//親
			tg.setFont(new Font("Dialog",Font.PLAIN,20));
			switch(m.born)
			{
			case 0:
				// Parents of -1 print as none; born codes 1 to 3 and 10 print an origin instead.
				String s = m.par[0]<0 ? "なし" : data.m.get(m.par[0]).name;
				if(m.par[1]>=0)s += "　"+data.m.get(m.par[1]).name;
				tg.drawString("親："+s,55,420);
				break;
			case 1: tg.drawString("バシン族出身",55,420); break;
			case 2: tg.drawString("モンジュ族出身",55,420); break;
			case 3: tg.drawString("イソ族出身",55,420); break;
			case 10: tg.drawString("出自不明",55,420); break;
			}
			
			//死因
			switch(m.death)
			{
			case 0: tg.drawString("内乱で死んだ",55,453); break;
			case 1: tg.drawString("バシン族に殺された",55,453); break;
			case 2: tg.drawString("モンジュ族に殺された",55,453); break;
			case 3: tg.drawString("イソ族に殺された",55,453); break;
			case 4: tg.drawString("ハクライ族に殺された",55,453); break;
			case 10: tg.drawString("奇襲者に殺された",55,453); break;
			case 30: tg.drawString("地震で死んだ",55,453); break;
			case 31: tg.drawString("疫病で死んだ",55,453); break;
			case 40: tg.drawString("神に殺された",55,453); break;
			}
			
		}
		//ゲームオーバー
		else if(game<700)
		{
			DrawImage("gameover",0,0);
		}
		//タイトル
		else if(game==700)
		{
			DrawImage("title",0,0);
		}
		else if(game<800)
		{
			//つづきからはじめる
			DrawImage("start",0,0);
			tg.setColor(new Color(63,72,204));
			if(csl==100)DrawImage("start_csl0",128,163);
			if(csl==200)DrawImage("start_csl1",140,324);
		}
		else if(game < 900)
		{
			DrawImage("clear",0,0);
		}
		else //shop
		{
			DrawImage("shop0",0,0);
			tg.setFont(new Font("Dialog",Font.PLAIN,11));
			for(int i=0;i<7;i++)
			{
				// Seven goods cards: four on top and three below, shifted 30 pixels right, e.g.
				// card 5 at x 215, y 260.
				int kx = (i%4)*145+(i<4 ? 40 : 70);
				int ky = (i<4 ? 60 : 260);
				DrawImage("gds"+data.gds_img[i],kx+50,ky+15);
				tg.setColor(new Color(0,0,0));
				tg.drawString(data.Goods(data.gds[i]).split("/")[1],kx+10,ky+115);
				tg.drawString("値段：GP"+data.Goods(data.gds[i]).split("/")[0],kx+10,ky+150);
				if(csl==i)
				{
					tg.setColor(new Color(150,150,150,70));
					tg.fillRect(kx-5,ky-5,130,165);
				}
			}
		}
		
		// Any overlay state (ending in 10) draws the message box over its screen.
		if(game%100==10)
		{
			DrawImage("msg",50,320);
			tg.setFont(new Font("Dialog",Font.PLAIN,18));
			tg.setColor(new Color(30,30,30));
			for(int i=0;i<dtxt.length;i++) tg.drawString(dtxt[i],70,i*25+350);
		}
		tg.dispose();
		
		repaint();
	}
	
	public void paintComponent(Graphics g)
	{
		// Before Start has made the buffer, keeps trying to create it instead of drawing.
		if(tImage == null)
		{
			try
			{
				while(tImage==null) tImage = createImage(640,480);
			}
			catch(Exception e)
			{
				System.out.println(e);
			}
		}
		else
		{
			g.drawImage(tImage,0,0,null);
			// State 1000 adds a notice drawn straight on screen, outside the buffer.
			if(game==1000)
			{
				//処理中
				g.setColor(new Color(100,0,0));
				g.setFont(new Font("Dialog",Font.PLAIN,18));
				g.drawString("processing..",320,240);
			}
		}
	}
	
	//ダイアログで使う画像をまとめて読み込む
	void LoadImage(String str)
	{
		// Preloads every image named by an "i " command in the labelled section into slots from
		// ni, stopping at the section's end line.
		String[] s = dialog_txt.split("\n");

		boolean b=false;	//読み込む
		// Leaves the dialog list empty.
		dialog = new ArrayList<String>(0);	//ダイアログリスト
		for(int i=0;i<s.length;i++)
		{
			if(b & s[i].startsWith("end"))
			{
				//終了
				if(s[i].startsWith("end d"))
				{
					// A section ending "end d<n>" also sets the next event and loads its picture
					// into slot oi.
					data.dis = Integer.parseInt(s[i].substring(5));
					LoadImage("dis"+data.dis,oi);
				}
				break;
			}
			else if(b & !s[i].startsWith(";"))
			{
				String[] ss = s[i].split(":");
				for(int j=0;j<ss.length;j++)
				{
					if(ss[j].startsWith("i ")&!ss[j].endsWith("null"))
					{
						LoadImage(ss[j].split(",")[1],ni);
						ni++;
					}
				}
			}
			else if(s[i].equals(str))b=true;
		}
		repaint();
	}
	
	//画像を番号mに読み込む
	void LoadImage(String str,int m)
	{
		//既にあるか
		for(int i=0;i<img.size();i++)
		{
			// A name already in the list is not loaded again, and slot m is left as it was.
			if(str.equals(imglist.get(i))) return;
		}
		// Pads both lists so slot m exists.
		while(img.size()<=m)
		{
			imglist.add("");
			img.add(null);
		}

		imglist.set(m,str);

		img.set(m,Toolkit.getDefaultToolkit().getImage(getClass().getResource(str+".png")));
		tracker.addImage(img.get(m),m);
		try{
			// Blocks until this image is loaded.
			tracker.waitForID(m);
		}catch(InterruptedException e){e.printStackTrace();}

		tg = tImage.getGraphics();
		// Draws the top-left pixel of this image, and of the slot before when present, into the
		// bottom row of the buffer at column m.
		if(img.get(m-1)!=null) tg.drawImage(img.get(m-1),m-1,479,m,480,0,0,1,1,null);
		tg.drawImage(img.get(m),m,479,m+1,480,0,0,1,1,null);
		tg.dispose();
		repaint();
	}
	
	//イメージ描画 名前(str)から表示する
	void DrawImage(String str,int x,int y)
	{
		//イメージが読み込まれているか
		for(int i=0;i<img.size();i++)
		{
			// Draws the first slot holding that name.
			if(str.equals(imglist.get(i)))
			{
				tg.drawImage(img.get(i),x,y,null);
				return;
			}
		}

		// An image that is not loaded is loaded into the next free slot and shows on the next
		// Paint, not this one.
		LoadImage(str,ni);
		ni++;
		loadSucces = false;
	}

	//書式 数字を3桁の幅にそろえる
	String Cast(int n)
	{
		// Pads to three characters: 7 gives "  7", 42 gives " 42", and 100 or more is unpadded.
		if(n>99)return Integer.toString(n);
		if(n>9) return " "+n;
		else return  "  "+n;
	}
}
