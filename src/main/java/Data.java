/*
 * Holds the whole game state in static fields and implements the population rules and save format
 * around it. NewGame fills m with 80 tribe-4 entries followed by the starting members of tribes 0
 * to 3. Clone, Clone2, Sex and Copy derive new entries from existing ones; all but Clone2 append
 * to m and raise num for the child's tribe. Tribe runs one tribe's turn by calling those methods
 * while spending gp, and returns as soon as Stop reports true. Save writes the static fields into
 * a position-shifted byte file that Load reverses and LoadSave parses back, so the field order in
 * Save and the offsets in LoadSave must change together.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Data {

	//fields
	private BufferedWriter writer;
	private BufferedReader reader;
	private int data_size=0;

	/**
	 * Size of the goods pool: NewGame draws gds values from 0 to ITEM-1, and Goods has a text for
	 * each of those indices.
	 */
	public static final int ITEM=11;//아이템 개수

	//게임상의 정보를 보류하는 변수
	public static int year,
	vol,//음량
	bgm,//bgm
	boom,
	dis,
	nextchild=-1;

	public static boolean se;//효과음 사용 여부

	public static String music;//bgm파일

	public static int[]//각 종족의 정보를 보류하는 변수
	gp=new int[4],//길드 포인트
	lv=new int[4],//길드 레벨
	win=new int[4];

	/**
	 * NewGame fills all seven slots: gds values are distinct indices below ITEM, and gds_img
	 * values lie in 0 to 9.
	 */
	public static int[] gds=new int[7],//길드 상품 번호
	gds_img=new int[7];//길드 상품 이미지

	/*인벤토리 관련 변수*/
	public static ArrayList<Integer>
	st=new ArrayList<Integer>(0),//스토리(보스) 번호
	item=new ArrayList<Integer>(0);//아이템


	public static ArrayList<Man>//인원 데이터
	m=new ArrayList<Man>(0);

	/**
	 * NewGame, Clone, Sex, Copy and LoadSave keep this in step; Stop and Tribe read it to decide
	 * when a tribe stops acting.
	 */
	public static int num[]=new int[4];//각 종족의 생존자 수를 보류하는 변수

	//main

	//새 게임 데이터 할당
	public void NewGame(){

		int ALL=80;

		// Indices 0 to 79 are filled first, which is why Tribe and its scans start at index 80.
		for(int c=0;c<ALL;c++){
			m.add(new Man(4
					,20,20,20,20,20
					,"　　　"
					,10,10,10,10,10
					,20));
			// Draws up to three skills in 0 to 47. A draw equal to an earlier slot becomes -1 and
			// ends the loop, leaving the later slots untouched.
			for(int c1=0;c1<3;c1++){
				m.get(c).skill[c1]=(int)(Math.random()*48);
				boolean same=false;
				for(int c2=0;c2<c1;c2++){
					if(m.get(c).skill[c1]==m.get(c).skill[c2]){
						m.get(c).skill[c1]=-1;
						same=true;
						break;
					}
				}
				//중복되면 나머지 스킬은 정하지 않는다
				if(same)break;
			}
		}

		m.add(new Man(0,0,0,0,0,0,"　　　",5,5,5,5,5,10));
		m.add(new Man(0,0,0,0,0,0,"　　　",5,5,5,5,5,10));
		num[0]=2;

		// Arguments follow the order Copy shows: tribe, the five p values, a text, the five p1
		// values, then trans.
		m.add(new Man(1,17,10,11,0,2,"盾　　",15,15,15,15,15,10));
		m.add(new Man(1,10,7,0,5,14,"鏡　　",10,10,10,10,10,10));
		m.add(new Man(1,4,12,16,0,8,"剣　　",15,15,15,15,15,10));
		m.add(new Man(1,29,0,6,5,0,"斧　　",10,10,10,10,10,10));
		num[1]=4;

		m.add(new Man(2,9,8,20,7,0,"波　　",5,15,5,15,15,10));
		m.add(new Man(2,0,0,17,10,13,"銃　　",10,10,0,10,10,10));
		m.add(new Man(2,24,0,16,0,0,"弓　　",5,15,5,15,15,10));
		m.add(new Man(2,10,4,0,0,26,"想　　",10,10,0,10,10,10));
		num[2]=4;

		m.add(new Man(3,0,6,4,18,12,"林　　",0,10,0,15,20,20));
		m.add(new Man(3,8,8,8,8,8,"無　　",5,10,5,0,20,10));
		m.add(new Man(3,0,5,0,0,0,"爆　　",20,20,20,20,20,10));
		num[3]=3;

		bgm=2;//bgm
		se=true;//se
		music="";//bgm파일

		year=0;

		gp[0]=2;//길드포인트
		lv[0]=1;//길드레벨
		// Tribe 0 starts at guild level 1 and the other three tribes at level 3; every tribe
		// starts with 2 gp.
		for(int c=1;c<4;c++){
			gp[c]=2;//길드포인트
			lv[c]=3;//길드레벨
		}


		//길드 상품 랜덤:길드 상품이 겹치지 않도록
		boolean[] used=new boolean[ITEM];
		for(int c=0;c<7;c++){
			// v picks the (v+1)-th still-unused index, so the seven picks are distinct. Example:
			// with index 2 already used and v=2, the walk passes 0, 1 and 3 and stops at index 3.
			int v=(int)(Math.random()*(ITEM-c));
			for(int c1=0;c1<ITEM;c1++){
				if(!used[c1])v--;
				if(v==-1){
					gds[c]=c1;
					break;
				}
			}
			used[gds[c]]=true;
			gds_img[c]=(int)(Math.random()*10);//길드상품 이미지
		}

	}

	//캐릭터의 능력치와 스킬을 무작위로 정한다
	public void Shuffle(int n){
		for(int c=0;c<5;c++){
			m.get(n).p[c]=(int)(Math.random()*70);
			// The product lies between -0.1824 and 0.5776; adding 0.19 and scaling by 27 gives 0.2
			// to 20.7, so p1 ends in 0 to 20 and leans low.
			m.get(n).p1[c]=(int)(((Math.random()-0.24)*(Math.random()-0.24)+0.19)*27.0);//변동률
		}
		int c=0;
		// Trims the random p values one point at a time, round-robin and skipping zeros, until
		// they sum to exactly 50. The next loop raises them until the sum reaches 50, continuing
		// from where the trim stopped.
		while(m.get(n).p[0]+m.get(n).p[1]+m.get(n).p[2]+m.get(n).p[3]+m.get(n).p[4]>50){
			if(m.get(n).p[c]>0)m.get(n).p[c]--;
			c=c==4?0:c+1;
		}
		while(m.get(n).p[0]+m.get(n).p[1]+m.get(n).p[2]+m.get(n).p[3]+m.get(n).p[4]<50){
			m.get(n).p[c]++;
			c=c==4?0:c+1;
		}
		m.get(n).trans=(int)(Math.random()*20);
		m.get(n).Name();
		// Only the first skill slot is set here, to a value in 0 to 7.
		m.get(n).skill[0]=(int)(Math.random()*8);
	}


	//복제로 자손을 만든다
	public void Clone(int parent){
		m.add(new Man(m.get(parent).tribe));
		int child=m.size()-1;
		{
			m.get(child).par[0]=parent;
			m.get(child).par[1]=-1;

			for(int c=0;c<5;c++){
				//능력치 유전
				m.get(child).p[c]=m.get(parent).p[c]+(int)(Math.random()*(m.get(parent).p1[c]*3+1))-m.get(parent).p1[c]*2;
				if(m.get(child).p[c]<0)m.get(child).p[c]=0;
				//변동률 유전
				m.get(child).p1[c]=m.get(parent).p1[c]+(int)(Math.random()*3)-1;//0부터 2만큼의 범위로 나타내고 -1해서 왕복식으로 꾸미는 것
				if(m.get(child).p1[c]<0)m.get(child).p1[c]=0;
				if(m.get(child).p1[c]>20)m.get(child).p1[c]=20;
			}
			//능력치 합계가 100을 넘지 않도록 줄인다
			while(true){
				int N=0;
				for(int c=0;c<5;c++){
					N+=m.get(child).p[c];
				}
				if(N<=100)break;
				for(int c=0;c<5;c++){
					if(m.get(child).p[c]>0)m.get(child).p[c]--;
				}
			}
		}
		{
			//부모에서 받은 스킬 & 때에 따라서 덮어씌운다
			for(int c=0;c<3;c++)m.get(child).skill[c]=m.get(parent).skill[c];
			for(int c=0;c<3;c++){
				if(m.get(parent).skill[c]>=0){
					// A present skill mutates with probability trans/50; half of those mutations
					// clear the slot, and the other half pick a new skill.
					if(Math.random()*50>=m.get(parent).trans)continue;//변이율에 따라 돌연변이
					if(Math.random()>0.5){
						m.get(child).skill[c]=-1;
					}
					else{
						m.get(child).skill[c]=(int)(Math.random()*24);
						// Draws 0 to 23 and moves 16 to 23 into the parent's tribe band. Example:
						// for tribe 2, the range 16 to 23 becomes 32 to 39.
						if(m.get(child).skill[c]>=16)m.get(child).skill[c]+=m.get(parent).tribe*8;//16 이상은 종족에 따라 옮긴다
						for(int c1=0;c1<3;c1++){
							// A new skill that matches another slot reverts to the parent's skill
							// for this slot.
							if(c!=c1 && m.get(child).skill[c]==m.get(child).skill[c1])m.get(child).skill[c]=m.get(parent).skill[c];//중복 방지
						}
					}
				}
			}
			//순서 바로잡기-공석제거
			if(m.get(child).skill[1]==-1){
				m.get(child).skill[1]=m.get(child).skill[2];
				m.get(child).skill[2]=-1;
			}
			if(m.get(child).skill[0]==-1){
				m.get(child).skill[0]=m.get(child).skill[1];
				m.get(child).skill[1]=m.get(child).skill[2];
				m.get(child).skill[2]=-1;
			}
			//변이율 유전
			m.get(child).trans=m.get(parent).trans+(int)(Math.random()*3)-1;//0부터 2만큼의 범위로 나타내고 -1해서 왕복식으로 꾸미는 것
			if(m.get(child).trans<0)m.get(child).trans=0;
			if(m.get(child).trans>50)m.get(child).trans=50;
		}

		num[m.get(child).tribe]++;
	}



	//지정한 자리에 복제 개체를 덮어쓴다
	public void Clone2(int target,int parent){
		// Replaces the entry in place, so m's size and the other indices stay the same; par and
		// num are not touched here.
		m.set(target,new Man(m.get(parent).tribe));
		for(int c=0;c<5;c++){
			//능력치 유전
			m.get(target).p[c]=m.get(parent).p[c]+(int)(Math.random()*(m.get(parent).p1[c]*3+1))-m.get(parent).p1[c]*2;
			if(m.get(target).p[c]<0)m.get(target).p[c]=0;
			//변동률 유전
			m.get(target).p1[c]=m.get(parent).p1[c]+(int)(Math.random()*3)-1;//0부터 2만큼의 범위로 나타내고 -1해서 왕복식으로 꾸미는 것
			if(m.get(target).p1[c]<0)m.get(target).p1[c]=0;
			if(m.get(target).p1[c]>20)m.get(target).p1[c]=20;
		}
		//능력치 합계가 120을 넘지 않도록 줄인다
		while(true){
			int N=0;
			for(int c=0;c<5;c++){
				N+=m.get(target).p[c];
			}
			// The cap here is 120, against 100 in Clone.
			if(N<=120)break;
			for(int c=0;c<5;c++){
				if(m.get(target).p[c]>0)m.get(target).p[c]--;
			}
		}
		{
			//부모에서 받은 스킬 & 때에 따라서 덮어씌운다
			for(int c=0;c<3;c++)m.get(target).skill[c]=m.get(parent).skill[c];
			for(int c=0;c<3;c++){
				if(m.get(parent).skill[c]>=0){
					// A present skill mutates with probability trans/100 and is always replaced,
					// never cleared, by a skill in 0 to 47.
					if(Math.random()*100>=m.get(parent).trans)continue;
					
					m.get(target).skill[c]=(int)(Math.random()*48);
					for(int c1=0;c1<3;c1++){
						if(c!=c1 && m.get(target).skill[c]==m.get(target).skill[c1])m.get(target).skill[c]=m.get(parent).skill[c];//중복 방지
					}
				}
			}
			//순서 바로잡기-공석제거
			if(m.get(target).skill[1]==-1){
				m.get(target).skill[1]=m.get(target).skill[2];
				m.get(target).skill[2]=-1;
			}
			if(m.get(target).skill[0]==-1){
				m.get(target).skill[0]=m.get(target).skill[1];
				m.get(target).skill[1]=m.get(target).skill[2];
				m.get(target).skill[2]=-1;
			}
			//변이율 유전
			m.get(target).trans=m.get(parent).trans+(int)(Math.random()*3)-1;//0부터 2만큼의 범위로 나타내고 -1해서 왕복식으로 꾸미는 것
			if(m.get(target).trans<0)m.get(target).trans=0;
			if(m.get(target).trans>50)m.get(target).trans=50;
		}
	}


	//하나의 종족 내에서의 교배
	public void Sex(int parent1,int parent2){
		m.add(new Man(m.get(parent1).tribe));
		int child=m.size()-1;
		{
			m.get(child).par[0]=parent1;
			m.get(child).par[1]=parent2;

			for(int c=0;c<5;c++){
				//능력치
				m.get(child).p[c]=(m.get(parent1).p[c]+m.get(parent2).p[c])/2;
				//변동률 
				m.get(child).p1[c]=(m.get(parent1).p1[c]+m.get(parent2).p1[c])/2;
			}
			//변이율은 부모의 평균
			m.get(child).trans = (m.get(parent1).trans + m.get(parent2).trans)/2;
		}

		for(int c=0;c<3;c++)m.get(child).skill[c]=-1;
		
		// Each slot gets up to 20 draws of a random parent skill; a draw that is -1 or repeats an
		// earlier slot is discarded. If a slot is still empty after 20 draws, filling stops, so
		// the empty slots come last.
		for(int c=0;c<3;c++){
			for(int c1=0;c1<20;c1++){
				if(Math.random()<0.5)m.get(child).skill[c]=m.get(parent1).skill[(int)(Math.random()*3)];
				else m.get(child).skill[c]=m.get(parent2).skill[(int)(Math.random()*3)];
				//중복 방지
				for(int c2=0;c2<c;c2++){
					if(m.get(child).skill[c2]==m.get(child).skill[c])m.get(child).skill[c] = -1;
				}
				if(m.get(child).skill[c]>-1)break;
			}
			if(m.get(child).skill[c]<0)break;
		}
		num[m.get(child).tribe]++;
	}
	
	//지정한 종족으로 인원을 복사한다
	public void Copy(int tribe,int source) {
		// Copies p, p1, trans, name, born, age and the skills, but puts the copy in the given
		// tribe and counts it in that tribe's num.
		m.add(new Man(tribe
				,m.get(source).p[0],m.get(source).p[1],m.get(source).p[2],m.get(source).p[3],m.get(source).p[4]
				,"　　　"
				,m.get(source).p1[0],m.get(source).p1[1],m.get(source).p1[2],m.get(source).p1[3],m.get(source).p1[4]
				,m.get(source).trans));
		int copy=m.size()-1;
		m.get(copy).name=m.get(source).name;
		m.get(copy).born=m.get(source).born;
		m.get(copy).age=m.get(source).age;
		for(int c3=0;c3<3;c3++)m.get(copy).skill[c3]=m.get(source).skill[c3];
		num[m.get(copy).tribe]++;
	}


	//DATA

	//Save():데이터저장
	public boolean Save(){
		// Every value goes into one byte, so a single-byte field keeps only its low 8 bits.
		// Two-byte fields are written as high and low bytes, each minus 128.
		ArrayList<Byte> list=new ArrayList<Byte>(0);
		{
			list.add((byte)-2);
			list.add((byte)year);
			list.add((byte)vol);
			list.add((byte)bgm);
			list.add((byte)boom);
			list.add((byte)dis);
			// -1 is swapped for 32895 (128*256+127), which encodes as 0 and -1, then restored so
			// the live value is unchanged.
			if(nextchild==-1)nextchild=32895;
			// Example: 300 is written as 1-128=-127 and 44-128=-84; LoadSave rebuilds
			// (-127+128)*256+(-84+128)=300.
			list.add((byte)(nextchild/256-128));
			list.add((byte)(nextchild%256-128));
			if(nextchild==32895)nextchild=-1;
			list.add(se?(byte)1:(byte)0);
			byte[] bytes=music.getBytes();
			list.add((byte)bytes.length);
			for(int c=0;c<bytes.length;c++)list.add(bytes[c]);

			for(int c=0;c<4;c++){
				list.add((byte)(gp[c]/256-128));
				list.add((byte)(gp[c]%256-128));
				list.add((byte)lv[c]);
				list.add((byte)win[c]);
			}
		}
		{
			for(int c=0;c<7;c++){
				list.add((byte)gds[c]);
				list.add((byte)gds_img[c]);
			}
		}
		{
			list.add((byte)st.size());
			for(int c=0;c<st.size();c++){
				list.add((byte)(st.get(c)/256-128));
				list.add((byte)(st.get(c)%256-128));
			}

			// The item count is stored minus 128, and LoadSave adds the base back.
			list.add((byte)(item.size()-128));
			for(int c=0;c<item.size();c++)list.add(item.get(c).byteValue());
		}
		{
			list.add((byte)(m.size()/256-128));
			list.add((byte)(m.size()%256-128));
			for(int c=0;c<m.size();c++){
				byte[] bytes=m.get(c).name.getBytes();
				list.add((byte)bytes.length);
				for(int c1=0;c1<bytes.length;c1++)list.add(bytes[c1]);
				list.add((byte)m.get(c).tribe);
				list.add((byte)m.get(c).born);
				list.add((byte)m.get(c).trans);
				list.add((byte)m.get(c).age);
				list.add((byte)m.get(c).live);
				list.add((byte)m.get(c).story);
				list.add((byte)m.get(c).img);
				list.add((byte)m.get(c).death);

				for(int c1=0;c1<2;c1++)if(m.get(c).par[c1]==-1)m.get(c).par[c1]=32895;
				list.add((byte)(m.get(c).par[0]/256-128));
				list.add((byte)(m.get(c).par[0]%256-128));
				list.add((byte)(m.get(c).par[1]/256-128));
				list.add((byte)(m.get(c).par[1]%256-128));
				for(int c1=0;c1<2;c1++)if(m.get(c).par[c1]==32895)m.get(c).par[c1]=-1;

				for(int c1=0;c1<5;c1++){
					list.add((byte)m.get(c).p[c1]);
					list.add((byte)m.get(c).p1[c1]);
				}
				list.add((byte)m.get(c).skill[0]);
				list.add((byte)m.get(c).skill[1]);
				list.add((byte)m.get(c).skill[2]);
			}
		}
		// The file starts with three bytes giving the body length (each minus 128), followed by
		// the body.
		try(FileOutputStream stream=new FileOutputStream("save.str")){

			stream.write((byte)(list.size()/256/256-128));

			stream.write((byte)(list.size()/256%256-128));

			stream.write((byte)(list.size()%256-128));

			//각 바이트에 위치만큼 더해서 기록한다
			byte shift=0;
			for(int c=0;c<list.size();c++){
				// Adds the byte position to each body byte, wrapping in byte range, and write
				// keeps the low 8 bits. Example: value 5 at position 3 is written as 8; Load
				// subtracts the same counter.
				stream.write(list.get(c)+shift);
				shift++;
			}


			return true;
		}
		catch(Exception e){
			System.out.println(e);
		}
		// Reached only after an exception has been printed, so false means the file was not
		// written completely.
		return false;
	}

	//세이브파일을 로드한다
	public void LoadSave(String path) throws ArrayIndexOutOfBoundsException{
		// A null from Load makes data[0] throw. Entries are appended to st, item and m, while
		// m.get(c) indexes from 0, so m must be empty beforehand.
		byte[] data=Load(new File(path));
		int base=128;
		int start=1;
		// A file from Save starts with the byte -2. A non-negative first byte means the fields
		// start at index 0 and 126 is used as the offset in place of 128.
		if(data[0]>=0){
			start=0;
			base=126;
		}
		year=data[start+0];
		vol=data[start+1];
		bgm=data[start+2];
		boom=data[start+3];
		dis=data[start+4];
		nextchild=(data[start+5]+base)*256+data[start+6]+base;
		if(nextchild==32895)nextchild=-1;
		se=data[start+7]==1;
		byte musicBytes[]=new byte[data[start+8]];
		for(int c=0;c<data[start+8];c++)musicBytes[c]=data[c+start+9];
		music=new String(musicBytes);

		// The nine single bytes up to the music length, plus the music bytes, come before the
		// guild block. Guild data takes 16 bytes and goods 14, so the st count sits at guild+30.
		int guild=start+(data[start+8]+9);//길드 정보의 위치
		for(int c=0;c<4;c++){
			gp[c]=(data[c*4+guild]+base)*256+data[c*4+guild+1]+base;
			lv[c]=data[c*4+guild+2];
			win[c]=data[c*4+guild+3];
		}
		for(int c=0;c<7;c++){
			gds[c]=data[c*2+guild+16];
			gds_img[c]=data[c*2+guild+17];
		}
		for(int c=0;c<data[guild+30];c++){
			st.add((data[c*2+guild+31]+base)*256+data[c*2+guild+32]+base);
		}

		// Each st entry is 2 bytes, so the item count follows 31 bytes plus twice the st count
		// past guild.
		int itemPos=guild+(data[guild+30]*2+31);//아이템 정보의 위치
		for(int c=0;c<data[itemPos]+base;c++)item.add((int)data[c+itemPos+1]);

		{
			// Skips the item count byte, the items and the two member-count bytes that are read at
			// pos-2 and pos-1.
			int pos=itemPos+(data[itemPos]+base+3);//인원 정보의 위치
			int total=(data[pos-2]+base)*256+data[pos-1]+base;
			num[0]=0;num[1]=0;num[2]=0;num[3]=0;
			for(int c=0;c<total;c++){
				m.add(new Man(0));
				byte[] nameBytes=new byte[data[pos]];
				for(int c1=0;c1<data[pos];c1++){
					nameBytes[c1]=data[c1+pos+1];
				}
				m.get(c).name=new String(nameBytes);
				pos+=data[pos]+1;

				m.get(c).tribe=data[pos];
				m.get(c).born=data[pos+1];
				m.get(c).trans=data[pos+2];
				m.get(c).age=data[pos+3];
				m.get(c).live=data[pos+4];
				m.get(c).story=data[pos+5];
				m.get(c).img=data[pos+6];
				m.get(c).death=data[pos+7];

				m.get(c).par[0]=(data[pos+8]+base)*256+data[pos+9]+base;
				m.get(c).par[1]=(data[pos+10]+base)*256+data[pos+11]+base;
				for(int c1=0;c1<2;c1++)if(m.get(c).par[c1]==32895)m.get(c).par[c1]=-1;

				for(int c2=0;c2<5;c2++){
					m.get(c).p[c2]=data[c2*2+pos+12];
					m.get(c).p1[c2]=data[c2*2+pos+13];
				}
				m.get(c).skill[0]=data[pos+22];
				m.get(c).skill[1]=data[pos+23];
				m.get(c).skill[2]=data[pos+24];
				// data[pos] is the tribe and data[pos+4] is live, so num counts only living
				// members of tribes 0 to 3.
				if(data[pos]<4 & data[pos+4]==1)num[data[pos]]++;
				// The fixed part of each member record is 25 bytes: 8 single fields, 4 parent
				// bytes, 10 p and p1 bytes and 3 skills.
				pos+=25;
			}
		}
	}

	//Load()데이터 로드
	public byte[] Load(File file){
		try(FileInputStream stream=new FileInputStream(file)){
			// Reads the three length bytes written by Save, each plus 128, as one 24-bit size.
			int size=((byte)stream.read()+128)*256*256+((byte)stream.read()+128)*256+((byte)stream.read()+128);
			byte[] data=new byte[size];
			byte shift=0;
			for(int c=0;c<size;c++){
				// Subtracts the position counter that Save added, wrapping in byte range.
				data[c]=(byte)(stream.read()-shift);
				shift++;
			}
			return data;
		}
		catch(Exception e){
			System.out.println(e);
		}
		// Any failure, including a missing file, is printed and returns null.
		return null;
	}

	//데이터 보조 메소드

	//숫자로 치환
	int P(String s){
		// Throws NumberFormatException if s is not a decimal integer.
		return Integer.parseInt(s);
	}

	//살아있고 해당 종족이면 true
	boolean Live(int index,int tribe){
		// live equal to 1 counts as alive, the same test LoadSave uses when rebuilding num.
		return m.get(index).live==1&m.get(index).tribe==tribe;
	}

	//길드 상품 상세
	String Goods(int index) {
		// Indices 0 to 10 match the ITEM goods indices; any other index gets an empty string.
		switch(index){
		case 0:return "3/成長値(攻撃)＋８";
		case 1:return "3/成長値(防御)＋８";
		case 2:return "3/成長値(速さ)＋８";
		case 3:return "3/成長値(反撃)＋８";
		case 4:return "3/成長値(精神)＋８";
		case 5:return "3/成長値を０にする";
		case 6:return "3/１番目のスキルを消す";
		case 7:return "3/２番目のスキルを消す";
		case 8:return "3/３番目のスキルを消す";
		case 9:return "3/村人を間引く";
		case 10:return "3/変異率＋５％";
		default:return "";
		}
	}

	//해당 스토리 번호의 보스를 추가하고 추가한 수를 리턴한다
	int Boss(int story) {
		// Appends tribe-10 members for the listed story numbers and returns how many were added.
		// Any other number adds nothing and returns -1.
		switch(story){
		case 13:
			m.add(new Man(10
					,13,18,4,10,25
					,"錆　　",10,10,10,10,10
					,5));
			m.get(m.size()-1).name="沼地の盗賊";

			return 1;

		case 17:
			m.add(new Man(10
					,0,0,0,50,20
					,"鏡叫　"
					,20,20,20,20,20
					,50));	
			m.get(m.size()-1).name="マンドラ";

			m.add(new Man(10
					,4,4,4,4,80
					,"呪触想"
					,10,10,10,10,10
					,5));	
			m.get(m.size()-1).name="ドリアード";

			return 2;

		case 29:
			m.add(new Man(10
					,17,17,17,17,17
					,"杭爆　"
					,10,10,10,10,10
					,5));
			m.get(m.size()-1).name="ブルーボム";

			return 1;

		case 31: 
			m.add(new Man(10
					,30,30,10,30,0
					,"Ｇ叫　"
					,20,20,20,20,20
					,50));	
			m.get(m.size()-1).name="サリー";
			m.add(new Man(10
					,35,10,55,0,0
					,"犬肉祈"
					,10,10,10,10,10
					,5));	
			m.get(m.size()-1).name="ジミー";

			return 2;

		case 37:
			m.add(new Man(10
					,0,0,0,0,0
					,"開戟長"
					,20,20,20,20,20
					,50));	
			m.get(m.size()-1).name="資産家";
			m.add(new Man(10
					,20,30,0,50,0
					,"戟与鏡"
					,10,10,10,10,10
					,5));
			m.get(m.size()-1).name="神父";

			return 2;

		case 43:
			m.add(new Man(10
					,0,20,20,0,50
					,"魔剣　"
					,20,20,20,20,20
					,50));	
			m.get(m.size()-1).name="サンデー";
			m.add(new Man(10
					,70,30,0,0,0
					,"薔祈願"
					,10,10,10,10,10
					,5));	
			m.get(m.size()-1).name="ダークママ";

			return 2;

		case 47:
			m.add(new Man(10
					,0,0,14,10,40
					,"サ０鏡"
					,10,10,10,10,10
					,5));
			m.get(m.size()-1).name="超心理戦士";
			return 1;

		case 53:
			m.add(new Man(10
					,1,2,3,4,5
					,"Ｓ　　"
					,10,10,10,10,10
					,5));
			m.get(m.size()-1).name="花の少女";
			return 1;

		case 67:
			m.add(new Man(10
					,25,10,10,30,25
					,"待　　"
					,10,10,10,10,10
					,5));	
			m.get(m.size()-1).name="ムサシ";	
			return 1;

		case 79:
			m.add(new Man(10
					,100,0,0,0,0
					,"斧　　"
					,10,10,10,10,10
					,15));	
			m.get(m.size()-1).name="チョッパー";

			m.add(new Man(10
					,0,100,0,0,0
					,"爆　　"
					,10,10,10,10,10
					,15));	
			m.get(m.size()-1).name="テロリア";

			m.add(new Man(10
					,0,0,100,0,0
					,"銃　　"
					,10,10,10,10,10
					,15));	
			m.get(m.size()-1).name="ウェスタン";

			m.add(new Man(10
					,0,0,0,100,0
					,"鏡　　"
					,10,10,10,10,10
					,15));
			m.get(m.size()-1).name="キャッスル";

			m.add(new Man(10
					,0,0,0,0,100
					,"雑　　"
					,10,10,10,10,10
					,15));	
			m.get(m.size()-1).name="シンデレラ";

			m.add(new Man(10
					,0,0,0,30,70
					,"盾霊黒"
					,10,10,10,10,10
					,5));

			m.get(m.size()-1).name="スパイク";

			return 6;

		case 85:
			m.add(new Man(10
					,60,0,32,2,1
					,"目呪毒"
					,10,10,10,10,10
					,5));
			m.get(m.size()-1).name="シェパード";

			return 1;

		case 96:
			m.add(new Man(10
					,10,10,50,10,20
					,"無口針"
					,20,20,20,20,20
					,50));	
			m.get(m.size()-1).name="釣り人";
			m.add(new Man(10
					,30,30,40,0,0
					,"波乗　"
					,10,10,10,10,10
					,5));
			m.get(m.size()-1).name="小麦男";

			return 2;

		default:return -1;
		}
	}

	//해당 종족의 행동을 멈출지 판단한다. 멈추면 true
	boolean Stop(int tribe) {
		// True when the tribe has 40 or more members, or when gp is below half of num. Example:
		// num=10 and gp=4 gives 4<5, so the tribe stops.
		return(num[tribe]>=40||gp[tribe]<num[tribe]/2);
	}

	
	/**
	 * Fixed-tribe entry points that take no arguments and call Tribe.
	 */
	void Tribe1(){Tribe(1);}
	void Tribe2(){Tribe(2);}
	void Tribe3(){Tribe(3);}

	
	//상대하는 종족을 입력하면 그 종족에 맞춰서 행동시킨다
	void Tribe(int tribe){
		// Runs only for tribes with 1 to 39 counted members. Each phase spends one gp per child
		// and returns as soon as Stop is true.
		if(num[tribe]<40&&num[tribe]>=1){
			//짝수/홀수 자리에 이 종족 출신의 생존자가 있는지 확인
			boolean hasEven=false,hasOdd=false;
			for(int c=80;c<m.size();c++){
				if(Live(c,tribe)&m.get(c).born==tribe){
					if(c%2==0)hasEven=true;
					if(c%2==1)hasOdd=true;
					if(hasEven&hasOdd)break;
				}
			}
			int[][] owner=new int[2][60];//스킬을 가진 개체의 인덱스
			int[][] count=new int[2][60];//스킬별 인원수
			if(!hasEven|!hasOdd){	
				for(int h=0;h<2;h++){
					// The condition is true when the next appended index, m.size(), has a parity
					// that already holds a native. The oldest native on that parity is then cloned
					// into it, which moves the next index to the other parity.
					if(!(!hasEven&m.size()%2==0|!hasOdd&m.size()%2==1)) {	
						int oldest=-1;
						for(int c1=m.size()-2;c1>=80;c1-=2){
							if(Live(c1,tribe)&m.get(c1).born==tribe){
								if(oldest==-1)oldest=c1;
								else if(m.get(c1).age>m.get(oldest).age)oldest=c1;
							}
						}
						if(oldest!=-1){
							Clone(oldest);
							gp[tribe]--;
							if(Stop(tribe))return;
						}
					}
					else {
						// For the missing parity, tallies each skill among living natives. owner
						// keeps the highest index holding that skill.
						for(int c=80;c<m.size();c++){
							if(Live(c,tribe)&m.get(c).born==tribe){
								for(int c1=0;c1<3;c1++){
									if(m.get(c).skill[c1]==-1)break;
									owner[0][m.get(c).skill[c1]]=c;
									count[0][m.get(c).skill[c1]]++;
								}
							}
						}
						int best=0;//가장 많은 인원이 가진 스킬의 번호

						for(int c1=1;c1<60;c1++){
							// Picks the skill held by the most natives, and breaks ties by the
							// higher owner index.
							if(count[0][c1]>count[0][best]||count[0][c1]==count[0][best]&owner[0][c1]>owner[0][best])best=c1;
						}
						if(count[0][best]>0){
							Clone(owner[0][best]);
							gp[tribe]--;
							if(Stop(tribe))return;
						}
					}
				}
			}
			//교배
			int left=gp[tribe]/2;//교배할 수 있는 남은 횟수
			for(int c=0;c<60;c++){
				count[0][c]=0;
			}
			// Tallies skills per index parity over all members of this tribe, living or dead.
			// Scanning downward, a living native overwrites owner, so a native with a lower index
			// wins over others.
			for(int c=m.size()-1;c>=80;c--){
				if(m.get(c).tribe==tribe)for(int c1=0;c1<3;c1++){

					if(m.get(c).skill[c1]<0)break;
					if((m.get(c).live==1)&(owner[c%2][m.get(c).skill[c1]]==0||m.get(c).born==tribe)){
						owner[c%2][m.get(c).skill[c1]]=c;
					}
					count[c%2][m.get(c).skill[c1]]++;
				}
			}
			// Each round breeds on the parity of m.size(), the index the child will take. It pairs
			// the owner of the rarest owned skill with the first living member there that has a
			// skill not shared by holders of that skill.
			mate:
			for(int c3=0;c3<60;c3++){
				//가진 인원이 가장 적은 스킬을 고른다
				int rare=-1;
				for(int c1=0;c1<60;c1++){
					if(owner[m.size()%2][c1]!=0&(rare==-1?true:count[m.size()%2][c1]<count[m.size()%2][rare]))rare=c1;
				}
				if(rare<0)break;

				boolean[] known=new boolean[60];

				for(int c=80+m.size()%2;c<m.size();c+=2){
					if(m.get(c).tribe==tribe&(m.get(c).skill[0]==rare|m.get(c).skill[1]==rare|m.get(c).skill[2]==rare)){
						if(m.get(c).skill[0]!=-1)known[m.get(c).skill[0]]=true;
						if(m.get(c).skill[1]!=-1)known[m.get(c).skill[1]]=true;
						if(m.get(c).skill[2]!=-1)known[m.get(c).skill[2]]=true;
					}
				}
				for(int c=80+m.size()%2;c<m.size();c+=2){
					if(!Live(c,tribe))continue;
					if(m.get(c).skill[0]==-1)continue;
					if(known[m.get(c).skill[0]]&(m.get(c).skill[1]==-1?true:known[m.get(c).skill[1]])&(m.get(c).skill[2]==-1?true:known[m.get(c).skill[2]]))continue;

					// At least one of the two parents must be native to this tribe.
					if(!(m.get(owner[m.size()%2][rare]).born==tribe|m.get(c).born==tribe))continue;
					Sex(owner[m.size()%2][rare],c);
					gp[tribe]--;
					left--;
					if(Stop(tribe))return;
					if(left<1)break mate;
					break;
				}
				// Clearing the entry keeps rare from being chosen again on the parity that
				// m.size() has now.
				owner[m.size()%2][rare]=0;
			}

			// Starting at 78 and 79 makes the first scans begin at 80 and 81.
			int[] last=new int[2];//마지막으로 고른 인덱스
			last[0]=78;
			last[1]=79;
			pair:
			for(int h=0;h<10;h++){
				int first=-1;
				// Pairs the first living tribe member after last with the next living one, as long
				// as one of the two is native. last then moves on, so later rounds do not pair the
				// same members again.
				for(int c1=last[m.size()%2]+2;c1<m.size();c1+=2){
					if(!Live(c1,tribe))continue;
					if(first==-1){
						first=c1;
						continue;
					}
					if(m.get(first).born!=tribe&&m.get(c1).born!=tribe)continue;
					last[m.size()%2]=c1;
					Sex(first,c1);
					gp[tribe]--;
					left--;
					if(Stop(tribe))return;
					if(left<1)break pair;
					break;
				}
			}

			int oldest=-1;//가장 연장자의 인덱스
			// Keeps the first member with the highest age, since only a strictly greater age
			// replaces it.
			for(int c1=80+m.size()%2;c1<m.size();c1+=2){
				if(Live(c1,tribe)&m.get(c1).born==tribe&m.get(c1).age>(oldest==-1?-1:m.get(oldest).age)){
					oldest=c1;
				}
			}
			if(oldest!=-1){
				Clone(oldest);
				gp[tribe]--;
				if(Stop(tribe))return;
			}

			last[0]=78;
			last[1]=79;
			// Clones living natives on the current parity until Stop returns true or the rounds
			// run out. Each clone lowers gp and raises num, so Stop is reached after a bounded
			// number of clones.
			for(int h=0;h<10;h++){	
				for(int c1=last[m.size()%2]+2;c1<m.size();c1+=2){
					if(Live(c1,tribe)&m.get(c1).born==tribe){
						last[m.size()%2]=c1;
						Clone(c1); 
						gp[tribe]--;
						if(Stop(tribe))return;
					}	
				}
			}
		}
	}
}
