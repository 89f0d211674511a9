/*
 * Simulates a whole match between two entries in the two-argument constructor. It reads each
 * side's skill slots and five stats, applies stat changes, sets per-side flags, then runs attack
 * phases in a fixed order, each recording per-side damage into named Action entries; at the end it
 * sets win from the damage totals. The helpers Have, Kyoka, Arm and Bogu decide whether a skill
 * counts, and all of them read skill_forbid, so it must be filled before the first of them is
 * called. Log lines go either to text as two-column rows or to an Action's own text, and bottom
 * tracks the vertical position handed to each new Action.
 */
import java.util.ArrayList;

public class Battle {
    /**
     * Named attack entries in the order first added; one entry is shared by both sides, with
     * AddAction writing each side's damage into dmg at that side's index.
     */
    ArrayList<Action> act = new ArrayList<>(0);
    /**
     * Entry ids for side 0 and side 1, passed to Data.m.get wherever stats or skill slots are
     * read.
     */
    int[] pl = new int[2];
    /**
     * Set by the judgement at the end of the two-side constructor: 0 or 1 for the winning side, or
     * 2 or 3 picked at random on a tie; the one-side constructor sets 0.
     */
    int win;
    /**
     * Running vertical position: it starts at 18 per header text row plus 100, grows by the
     * previous Action's text rows times 18 plus 60 for each new Action, and gets a final 160.
     */
    int bottom;
    
    /**
     * Set when either side passes Bogu for 目; most damage phases then record 1 instead of the
     * computed value.
     */
    private boolean eye = false;
    /**
     * skill_forbid[i] is the slot index of the opposing entry that side i disables, or -1 for
     * none; Have skips that slot. Only the two-side constructor sets the -1 defaults, so with the
     * one-side constructor both stay 0.
     */
    private int[] skill_forbid = new int[2];
    
    /**
     * Header log rows, each holding side 0's part before a '/' and side 1's part after it.
     */
    ArrayList<String> text = new ArrayList<>(0);
    
    /**
     * Records only side 0's id and win 0; nothing is simulated, so act and text stay empty.
     */
    public Battle(int me){
        pl[0] = me;
        win = 0;
    }
    
    /**
     * Runs the full match during construction. The phase order matters because later phases read
     * flags such as shot and extra that earlier phases set, and bottom depends on the order in
     * which Actions are created.
     */
    public Battle(int me, int you){
        pl[0] = me;
        pl[1] = you;
        int[] A = new int[4], D = new int[4], S = new int[4], C = new int[4], M = new int[4];
        boolean[] dog = new boolean[2];
        
        // Must be set before any Have call, since Have reads these indexes.
        skill_forbid[0] = -1;
        skill_forbid[1] = -1;
        
        boolean[] hasForbid = new boolean[2];
        boolean[] hasFlame = new boolean[2];
        boolean[] hasGuard = new boolean[2];
        
        // Stops at the first -1 slot, so skills after an empty slot are not seen by this scan.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                int sk = Data.m.get(pl[i]).skill[j];
                if (sk == -1) {
                    break;
                }
                if (Skill.One(sk).equals("誅")) {
                    hasForbid[i] = true;
                }
                if (Skill.One(sk).equals("炎")) {
                    hasFlame[i] = true;
                }
                if (Skill.One(sk).equals("保")) {
                    hasGuard[i] = true;
                }
            }
        }
        
        // A side with 誅 disables one random opponent slot (0 to 2) if it has 保 itself, or if
        // neither side has 炎 and the opponent lacks 保. If the picked slot is -1, nothing is
        // disabled; the notice goes to the opponent's column.
        for (int i = 0; i < 2; i++) {
            if (hasForbid[i] && (hasGuard[i] || !hasFlame[1 - i] && !hasGuard[1 - i] && !hasFlame[i])) {
                skill_forbid[i] = (int) (Math.random() * 3);
                if (Data.m.get(pl[1 - i]).skill[skill_forbid[i]] == -1) {
                    skill_forbid[i] = -1;
                } else {
                    AddText("《" + Skill.Name(Data.m.get(pl[1 - i]).skill[skill_forbid[i]]) + "が無効化された！》", 1 - i);
                }
            }
        }
        
        // A to M at indexes 0 and 1 start as p[0] to p[4] of each side; indexes 2 and 3 are set to
        // 15 only for a side passing Have for 犬 and stay 0 otherwise.
        for (int i = 0; i < 2; i++) {
            A[i] = Data.m.get(pl[i]).p[0];
            D[i] = Data.m.get(pl[i]).p[1];
            S[i] = Data.m.get(pl[i]).p[2];
            C[i] = Data.m.get(pl[i]).p[3];
            M[i] = Data.m.get(pl[i]).p[4];
            if (Have(i, "犬")) {
                dog[i] = true;
                A[i + 2] = 15;
                D[i + 2] = 15;
                S[i + 2] = 15;
                C[i + 2] = 15;
                M[i + 2] = 15;
            }
        }
        
        boolean[] extra = new boolean[2];
        boolean[] canMagic = new boolean[2];
        boolean[] canCounter = new boolean[2];
        boolean[] canExtra = new boolean[2];
        boolean[] waiting = new boolean[2];
        boolean[] addMind = new boolean[2];
        boolean[] mindGuard = new boolean[2];
        boolean[] defGuard = new boolean[2];
        boolean[] shield = new boolean[2];
        boolean[] rusted = new boolean[2];
        boolean[] pierce = new boolean[2];
        boolean[] noZero = new boolean[2];
        
        // rusted[i] means side i's 錆 applies to the opponent; later checks test rusted[1 - i] to
        // switch off side i's 剣, 盾, 斧, 銃, 鎖, 鏡 and 開 effects. The collected names only feed the
        // log; the flag is set even when none are present.
        for (int i = 0; i < 2; i++) {
            if (Have(i, "錆") & !Have(1 - i, "保")) {
                String name = "";
                if (Have(1 - i, "盾")) {
                    name = name + "盾と";
                }
                if (Have(1 - i, "斧")) {
                    name = name + "斧と";
                }
                if (Have(1 - i, "銃")) {
                    name = name + "銃と";
                }
                if (Have(1 - i, "鎖")) {
                    name = name + "鎖と";
                }
                if (Have(1 - i, "鏡")) {
                    name = name + "鏡と";
                }
                if (Have(1 - i, "剣")) {
                    name = name + "剣と";
                }
                if (Have(1 - i, "開")) {
                    name = name + "開と";
                }
                // substring drops the trailing と left by the last appended name.
                if (name.length() > 0) {
                    AddText("《" + name.substring(0, name.length() - 1) + "が錆で浸された》", 1 - i);
                }
                rusted[i] = true;
            }
        }
        
        // bai is 2 for a side with Ｗ, else 1; it doubles or repeats that side's own effects and
        // its defences.
        int[] bai = new int[2];
        bai[0] = Have(0, "Ｗ") ? 2 : 1;
        bai[1] = Have(1, "Ｗ") ? 2 : 1;
        
        // Each term is 0 for a side passing Kyoka for 取, so the sum is 1 only when exactly one
        // side has it; then both sides take the opponent's stat spread scaled to their own total.
        if ((Kyoka(0, "取") ? 0 : 1) + (Kyoka(1, "取") ? 0 : 1) == 1) {
            int[] sp = new int[2];
            sp[0] = A[0] + D[0] + S[0] + C[0] + M[0];
            sp[1] = A[1] + D[1] + S[1] + C[1] + M[1];

            for (int i = 0; i < 2; i++) {
                // Skips a side whose opponent totals 0, which would otherwise divide by zero.
                if (sp[1 - i] == 0) {
                    continue;
                }
                // Example: own total 50 and opponent p {40, 0, 0, 0, 20} (total 60) give A =
                // ceil(40*50/60) = 34, D = 0 raised to the floor of 1, and M = ceil(16.67) = 17.
                // The source is the opponent's p, not its current array.
                A[i] = (int)Math.ceil(Data.m.get(pl[1 - i]).p[0] * sp[i] / (double) sp[1 - i]);
                if(A[i]<1){
                    A[i]=1;
                }
                D[i] = (int)Math.ceil(Data.m.get(pl[1 - i]).p[1] * sp[i] / (double) sp[1 - i]);
                if(D[i]<1){
                    D[i]=1;
                }
                S[i] = (int)Math.ceil(Data.m.get(pl[1 - i]).p[2] * sp[i] / (double) sp[1 - i]);
                if(S[i]<1){
                    S[i]=1;
                }
                C[i] = (int)Math.ceil(Data.m.get(pl[1 - i]).p[3] * sp[i] / (double) sp[1 - i]);
                if(C[i]<1){
                    C[i]=1;
                }
                M[i] = (int)Math.ceil(Data.m.get(pl[1 - i]).p[4] * sp[i] / (double) sp[1 - i]);
                if(M[i]<1){
                    M[i]=1;
                }
                AddText("《パラメータ均衡が入れ替わった》", i);
                AddText("《攻撃： " + A[i] + " 》", i);
                AddText("《防御： " + D[i] + " 》", i);
                AddText("《速さ： " + S[i] + " 》", i);
                AddText("《反撃： " + C[i] + " 》", i);
                AddText("《精神： " + M[i] + " 》", i);
            }
        }
        // Indices 2 and 3 hold the dog companion of player 0 and 1
        for (int i = 0; i < 4; i++) {
            int m = i;
            if (i >= 2) {
                if (!dog[i - 2]) {
                    continue;
                }
                m -= 2;
            }
            
            // When either side passes Kyoka for 杭, every stat of every unit, companions included,
            // is capped at 20 before the buffs below.
            if (Kyoka(0, "杭") || Kyoka(1, "杭")) {
                String name = "";
                if (A[i] > 20) {
                    A[i] = 20;
                    name = name + "攻撃と";
                }
                if (D[i] > 20) {
                    D[i] = 20;
                    name = name + "防御と";
                }
                if (S[i] > 20) {
                    S[i] = 20;
                    name = name + "速さと";
                }
                if (C[i] > 20) {
                    C[i] = 20;
                    name = name + "反撃と";
                }
                if (M[i] > 20) {
                    M[i] = 20;
                    name = name + "精神と";
                }
                if (name.length() > 0) {
                    AddText("《" + name.substring(0, name.length() - 1) + "が20まで下がった》", i);
                }
            }
            
            // Snapshot used to log only the stats that the own buffs below actually change.
            int a = A[i];
            int d = D[i];
            int s = S[i];
            int c = C[i];
            int m2 = M[i];
            
            // Own buffs apply unless the opponent has 無, with own 保 overriding that. Additions
            // come before multiplications, so order matters. Example: A 30 with 肉 and 祈 gives 50,
            // then 75; under Ｗ it gives 70, 105, then 157 after truncation.
            if (!Have(1 - m, "無") || Have(m, "保")) {
                if (Have(m, "肉")) {
                    A[i] += 20 * bai[m];
                }
                if (Have(m, "祈")) {
                    A[i] = (int) (A[i] * 1.5);
                    if (bai[m] == 2) {
                        A[i] = (int) (A[i] * 1.5);
                    }
                }
                if (Have(m, "ス")) {
                    D[i] += 20 * bai[m];
                }
                // D is multiplied by 2, or by 4 under Ｗ; 叫 and 想 work the same way on C and M.
                if (Have(m, "願")) {
                    D[i] *= 2 * bai[m];
                }
                if (Have(m, "誓")) {
                    S[i] = (int) (S[i] * 1.5);
                    if (bai[m] == 2) {
                        S[i] = (int) (S[i] * 1.5);
                    }
                }
                if (Have(m, "林")) {
                    C[i] += 20 * bai[m];
                }
                if (Have(m, "叫")) {
                    C[i] *= 2 * bai[m];
                }
                if (Have(m, "想")) {
                    M[i] *= 2 * bai[m];
                }
                // Each stat is multiplied by 1.3 and truncated, once, or twice under Ｗ.
                if (Have(m, "基")) {
                    for (int j = 0; j < bai[m]; j++) {
                        A[i] = (int) (A[i] * 1.3);
                        D[i] = (int) (D[i] * 1.3);
                        S[i] = (int) (S[i] * 1.3);
                        C[i] = (int) (C[i] * 1.3);
                        M[i] = (int) (M[i] * 1.3);
                    }
                }
                
                // Companion lines carry the ポチの prefix but go to the owner's column, since m is
                // passed.
                if (a != A[i]) {
                    AddText("《" + (i > 1 ? "ポチの" : "") + "攻撃： " + a + " → " + A[i] + " 》", m);
                }
                if (d != D[i]) {
                    AddText("《" + (i > 1 ? "ポチの" : "") + "防御： " + d + " → " + D[i] + " 》", m);
                }
                if (s != S[i]) {
                    AddText("《" + (i > 1 ? "ポチの" : "") + "速さ： " + s + " → " + S[i] + " 》", m);
                }
                if (c != C[i]) {
                    AddText("《" + (i > 1 ? "ポチの" : "") + "反撃： " + c + " → " + C[i] + " 》", m);
                }
                if (m2 != M[i]) {
                    AddText("《" + (i > 1 ? "ポチの" : "") + "精神： " + m2 + " → " + M[i] + " 》", m);
                }
                
                // 開 adds 15 to all five stats per slot whose Skill.One appears in gear, doubled
                // under Ｗ, unless the opponent's 錆 is active. It is added after the change log
                // above, so those lines leave it out. Example: two matching slots give +30, or +60
                // under Ｗ.
                if (Have(m, "開") & !rusted[1 - m]) {
                    int up = 0;
                    String gear = "剣サ魔触怒機黒弾盾長戟霊口待目雑";
                    String name = "";
                    for (int j = 0; j < 3; j++) {
                        if (gear.indexOf(Skill.One(Data.m.get(pl[m]).skill[j])) >= 0) {
                            up += 15;
                            name = name + Skill.Name(Data.m.get(pl[m]).skill[j]) + "と";
                        }
                    }
                    if (up > 0) {
                        if (bai[m] == 2) {
                            up *= 2;
                        }
                        if (i < 2) {
                            AddText("《" + name.substring(0, name.length() - 1) + "を処分して全パラメータ＋" + up + "》", i);
                        } else {
                            AddText("《ポチの全パラメータ＋" + up + "》", m);
                        }
                        A[i] += up;
                        D[i] += up;
                        S[i] += up;
                        C[i] += up;
                        M[i] += up;
                    }
                }
            }
            // Opponent debuffs apply unless this owner has 無, with the opponent's 保 overriding
            // that. Each is logged even when the value does not change; 痺 can push S below zero.
            // Example: 冷 under the opponent's Ｗ turns A 45 into 45/2/2 = 11.
            if (!Have(m, "無") || Have(1 - m, "保")) {
                if (Have(1 - m, "与")) {
                    int b = A[i];
                    A[i] += 30 * bai[1 - m];
                    AddText("《" + (i > 1 ? "ポチの" : "") + "攻撃： " + b + " → " + A[i] + " 》", m);
                }
                if (Have(1 - m, "冷")) {
                    int b = A[i];
                    A[i] = A[i] / 2 / bai[1 - m];
                    AddText("《" + (i > 1 ? "ポチの" : "") + "攻撃： " + b + " → " + A[i] + " 》", m);
                }
                if (Have(1 - m, "軟")) {
                    int b = D[i];
                    D[i] = D[i] / 2 / bai[1 - m];
                    AddText("《" + (i > 1 ? "ポチの" : "") + "防御： " + b + " → " + D[i] + " 》", m);
                }
                if (Have(1 - m, "痺")) {
                    int b = S[i];
                    S[i] -= 30 * bai[1 - m];
                    AddText("《" + (i > 1 ? "ポチの" : "") + "速さ： " + b + " → " + S[i] + " 》", m);
                }
                // The swap happens only when the opponent's bai is 1.
                if (Have(1 - m, "心") & bai[1 - m] == 1) {
                    int b = A[i];
                    A[i] = M[i];
                    M[i] = b;
                    AddText("《" + (i > 1 ? "ポチの" : "") + "攻撃と精神が入れ替わった》", m);
                }
            }
            
            // Companions stop here; the flags below exist only for the two sides.
            if (i > 1) {
                continue;
            }
            
            // A side waits when it has 待 itself or the opponent passes Bogu for 待. Waiting sides
            // skip most attack phases, and since canMagic stays false unless set here, they never
            // cast magic.
            waiting[i] = Have(i, "待") || Bogu(1 - i, "待");
            if (Arm(i, "魔")) {
                AddText("《物理攻撃に精神加算》", i);
                addMind[i] = true;
            }
            if (Bogu(i, "雑")) {
                AddText("《物理攻撃を精神で軽減》", i);
                mindGuard[i] = true;
            }
            if (Bogu(i, "霊")) {
                AddText("《魔法攻撃を防御で軽減》", i);
                defGuard[i] = true;
            }
            if (Bogu(i, "盾") & !rusted[1 - i]) {
                AddText("《物理攻撃を1／3に軽減》", i);
                if (bai[i] == 2) {
                    AddText("《物理攻撃を1／3に軽減》", i);
                }
                shield[i] = true;
            }
            if (Arm(i, "怒")) {
                AddText("《反撃時、防具・武器を貫通》", i);
                pierce[i] = true;
            }
            if (Bogu(i, "０")) {
                AddText("《ダメージからゼロを除去》", i);
                noZero[i] = true;
            }
            if (!waiting[i]) {
                // With & binding tighter than ||, magic is blocked only when the opponent passes
                // Bogu for 口 and this side lacks 突 against an opponent without 保; canCounter and
                // canExtra follow the same pattern, and pierce also lifts the counter block.
                canMagic[i] = !Bogu(1 - i, "口") || Have(i, "突") & !Have(1 - i, "保");
                if (!canMagic[i]) {
                    AddText("《相手の魔法攻撃を封印》", 1 - i);
                }
            }
            canCounter[i] = !Bogu(1 - i, "長") || pierce[i] || Have(i, "突") & !Have(1 - i, "保");
            canExtra[i] = !Bogu(1 - i, "戟") || Have(i, "突") & !Have(1 - i, "保");
            if (!canExtra[i]) {
                AddText("《追加アクションを回避》", 1 - i);
            }
            if (Have(i, "保")) {
                AddText("《妨害スキルを無効化》", i);
            }
            if (Have(i, "炎")) {
                AddText("《全スキル無効！》", i);
            }
            if (!Have(1 - i, "保") & Have(i, "無")) {
                AddText("《強化・弱化無効》", i);
            }
            if (!Have(1 - i, "保") & Have(i, "破")) {
                AddText("《相手の武器を破壊！》", i);
            }
            if (!Have(1 - i, "保") & Have(i, "突")) {
                AddText("《相手の防具を破壊！》", i);
            }
        }
        
        // The notice goes to both columns when either side waits.
        if (waiting[0] || waiting[1]) {
            AddText("《反撃以外のアクション不可》", 0);
            AddText("《反撃以外のアクション不可》", 1);
        }
        
        eye = Bogu(0, "目") || Bogu(1, "目");
        
        // Set after all header rows are logged, so the first Action sits below them.
        bottom = text.size() * 18 + 100;
        // shot[i] marks that side i landed the current main hit; the counter phases read it, and
        // it is cleared before each new pairing.
        boolean[] shot = new boolean[2];
        
        // Base physical formula, reused later: (A, plus M times bai under addMind, minus opponent
        // D, minus opponent M under mindGuard) times a multiplier, then /3 for an opponent shield
        // (/9 under its Ｗ). Example: A 30, opponent D 10 and S 5 give 100; unrusted 剣 at bai 1
        // makes 200; an opponent shield cuts it to 66.
        for (int i = 0; i < 2; i++) {
            // A waiting side still strikes if it passes Arm for 弾.
            if (waiting[i] & !Arm(i, "弾")) {
                continue;
            }
            int dmg = A[i];
            if (addMind[i]) {
                dmg += M[i] * bai[i];
            }
            dmg = (dmg - D[1 - i] - (mindGuard[1 - i] ? M[1 - i] : 0)) * S[i];
            if (Arm(i, "剣") & !rusted[1 - i]) {
                dmg *= 2 * bai[i];
            }
            if (shield[1 - i]) {
                dmg /= 3;
                if (bai[1 - i] == 2) {
                    dmg /= 3;
                }
            }
            // shot is set from the computed value before eye and noZero rewrite it.
            if (dmg > 0) {
                shot[i] = true;
                if (eye) {
                    dmg = 1;
                }
                if (noZero[1 - i]) {
                    dmg = Zero(dmg);
                }
                // Checked after eye, so 弾 lifts a damage of 1 back to 200 whenever A times S is at
                // least 200.
                if (Arm(i, "弾") & A[i] * S[i] >= 200 & dmg < 200) {
                    dmg = 200;
                }
                
                AddAction("打撃", i, dmg);
                // Annotations look up the Action by name, so they must come after the AddAction
                // that creates it.
                if (Arm(i, "剣") & !rusted[1 - i]) {
                    AddText("打撃", "《ダメージ" + 2 * bai[i] + "倍！》", i);
                }
                if (Arm(i, "弾")) {
                    AddText("打撃", "《回避不能》", i);
                }
                if (!canCounter[1 - i]) {
                    AddText("打撃", "《反撃を回避》", i);
                }
            }
        }
        
        // Side i counters with the opponent's own A (plus its M under its addMind) minus the
        // opponent's D, times i's C; pierce skips the D subtraction and the shield, noZero and eye
        // steps. Example: opponent A 40, opponent D 15 and C 4 give 100.
        for (int i = 0; i < 2; i++) {
            if (!canCounter[i] || !shot[1 - i]) {
                continue;
            }
            int dmg = A[1 - i];
            if (addMind[1 - i]) {
                dmg += M[1 - i] * bai[1 - i];
            }
            if (!pierce[i]) {
                dmg -= D[1 - i] + (mindGuard[1 - i] ? M[1 - i] : 0);
            }
            dmg *= C[i];
            if (shield[1 - i] & !pierce[i]) {
                dmg /= 3;
                if (bai[1 - i] == 2) {
                    dmg /= 3;
                }
            }
            if (dmg > 0) {
                if (noZero[1 - i] & !pierce[i]) {
                    dmg = Zero(dmg);
                }
                AddAction("反撃＞打撃", i, eye & !pierce[i] ? 1 : dmg);
                
                // Ｇ adds a follow-up worth C times 20, only after a counter that did damage; it
                // has no D subtraction.
                if (Have(i, "Ｇ") & canExtra[i]) {
                    dmg = C[i] * 20;
                    if (shield[1 - i] & !pierce[i]) {
                        dmg /= 3;
                        if (bai[1 - i] == 2) {
                            dmg /= 3;
                        }
                    }
                    if (dmg > 0) {
                        if (noZero[1 - i] & !pierce[i]) {
                            dmg = Zero(dmg);
                        }
                        extra[i] = true;
                        AddAction("Ｇ撃＞打撃", i, eye & !pierce[i] ? 1 : dmg);
                    }
                }
            }
        }
        
        // Companion strike uses the companion's A and S at i + 2 but the owner's flags and bai. By
        // precedence it is skipped without a companion, or when the opponent passes Bogu for 待 and
        // the owner lacks Arm 弾. Here 剣 is not checked against rust.
        for (int i = 0; i < 2; i++) {
            if (!dog[i] || Bogu(1 - i, "待") & !Arm(i, "弾")) {
                continue;
            }
            int dmg = A[i + 2];
            if (addMind[i]) {
                dmg += M[i + 2] * bai[i];
            }
            dmg = (dmg - D[1 - i] - (mindGuard[1 - i] ? M[1 - i] : 0)) * S[i + 2];
            if (Arm(i, "剣")) {
                dmg *= 2 * bai[i];
            }
            if (shield[1 - i]) {
                dmg /= 3;
                if (bai[1 - i] == 2) {
                    dmg /= 3;
                }
            }
            if (dmg > 0) {
                if (noZero[1 - i]) {
                    dmg = Zero(dmg);
                }
                AddAction("ポチの打撃", i, eye ? 1 : dmg);
            }
        }
        
        // Cleared so the mirror phase reacts only to landed magic.
        shot[0] = false;
        shot[1] = false;
        
        // Magic base is M times 10; 触 makes it M times opponent M, and サ, checked last, wins when
        // both apply. Opponent defGuard subtracts D times 10 times its bai before 杖 scales by 1.3,
        // twice under Ｗ. Example: M 20 gives 200 and 杖 260; with defGuard and opponent D 5 it is
        // 150, then 195.
        for (int i = 0; i < 2; i++) {
            if (!canMagic[i]) {
                continue;
            }
            int dmg = M[i] * 10;
            if (Arm(i, "触")) {
                dmg = M[i] * M[1 - i];
            }
            if (Arm(i, "サ")) {
                dmg = M[i] * S[i];
            }
            if (defGuard[1 - i]) {
                dmg -= D[1 - i] * 10 * bai[1 - i];
            }
            if (Arm(i, "杖")) {
                dmg = (int) (dmg * 1.3);
                if (bai[i] == 2) {
                    dmg = (int) (dmg * 1.3);
                }
            }
            if (dmg > 0) {
                if (noZero[1 - i]) {
                    dmg = Zero(dmg);
                }
                shot[i] = true;
                AddAction("魔法", i, eye ? 1 : dmg);
                if (Arm(i, "触")) {
                    AddText("魔法", "《触手起動》", i);
                }
                if (Arm(i, "サ")) {
                    AddText("魔法", "《サイコガン起動》", i);
                }
                if (Arm(i, "杖")) {
                    AddText("魔法", "《ダメージ" + 1.3 * bai[i] + "倍！》", i);
                }
            }
        }
        
        // 鏡 returns magic as opponent M times own C, only if the opponent's magic landed, this
        // side can take extra actions or has pierce, and the opponent's 錆 is not active.
        for (int i = 0; i < 2; i++) {
            if (!Have(i, "鏡") || !shot[1 - i] || (!canExtra[i] & !pierce[i]) || rusted[1 - i]) {
                continue;
            }
            // Opponent 口 also blocks it unless this side has pierce, or 突 against an opponent
            // without 保.
            if (Have(1 - i, "口") & !pierce[i] & (!Have(i, "突") || Have(1 - i, "保"))) {
                continue;
            }
            int dmg = M[1 - i] * C[i];
            if (defGuard[1 - i] & !pierce[i]) {
                dmg -= D[1 - i] * 10 * bai[1 - i];
            }
            if (Arm(i, "杖")) {
                dmg = (int) (dmg * 1.3);
                if (bai[i] == 2) {
                    dmg = (int) (dmg * 1.3);
                }
            }
            if (dmg > 0) {
                if (noZero[1 - i] & !pierce[i]) {
                    dmg = Zero(dmg);
                }
                extra[i] = true;
                AddAction("反撃＞魔法", i, eye & !pierce[i] ? 1 : dmg);
                if (Arm(i, "杖")) {
                    AddText("反撃＞魔法", "《ダメージ" + 1.3 * bai[i] + "倍！》", i);
                }
            }
        }
        
        // Cleared so the axe counter reacts only to 斧振.
        shot[0] = false;
        shot[1] = false;
        
        for (int i = 0; i < 2; i++) {
            if (!Have(i, "斧") || !canExtra[i] || waiting[i] || rusted[1 - i]) {
                continue;
            }
            int dmg = A[i];
            if (addMind[i]) {
                dmg += M[i] * bai[i];
            }
            // The right side reads dmg before it is replaced, so the reduced value is multiplied
            // by the unreduced one. Example: A 30 and opponent D 10 give 20 * 30 = 600.
            dmg = (dmg - D[1 - i] - (mindGuard[1 - i] ? M[1 - i] : 0)) * dmg;
            if (shield[1 - i]) {
                dmg /= 3;
                if (bai[1 - i] == 2) {
                    dmg /= 3;
                }
            }
            if (dmg > 0) {
                if (noZero[1 - i]) {
                    dmg = Zero(dmg);
                }
                shot[i] = true;
                extra[i] = true;
                AddAction("斧振", i, eye ? 1 : dmg);
                if (!canCounter[1 - i]) {
                    AddText("斧振", "《反撃を回避》", i);
                }
            }
        }
        
        // Same formula as the strike counter, but C is doubled.
        for (int i = 0; i < 2; i++) {
            if (!shot[1 - i] || !canCounter[i]) {
                continue;
            }
            int dmg = A[1 - i];
            if(addMind[1-i]){
                dmg+=M[1-i]*bai[1-i];
            }
            if(!pierce[i]){
                dmg-=D[1-i]+(mindGuard[1-i]?M[1-i]:0);
            }
            dmg*=C[i]*2;
            if(shield[1-i]&!pierce[i]){
                dmg/=3;
                if(bai[1-i]==2){
                    dmg/=3;
                }
            }
            if(dmg>0){
                if(noZero[1-i]&!pierce[i]){
                    dmg=Zero(dmg);
                }
                AddAction("反撃＞斧振", i, eye&!pierce[i]?1:dmg);
            }
        }
        
        // 波動波 has no defence subtraction: (A, plus M under addMind, plus 100 with 乗) times S over
        // 2, then shield. Example: A 40 with 乗 and S 6 gives 140 * 6 / 2 = 420.
        for (int i = 0; i < 2; i++) {
            if (waiting[i] || !canExtra[i] || !Have(i, "波")) {
                continue;
            }
            int dmg = A[i];
            if (addMind[i]) {
                dmg += M[i] * bai[i];
            }
            if (Arm(i, "乗")) {
                dmg += 100;
            }
            dmg = dmg * S[i] / 2;
            if (shield[1 - i]) {
                dmg /= 3;
                if (bai[1 - i] == 2) {
                    dmg /= 3;
                }
            }
            if (dmg > 0) {
                if (noZero[1 - i]) {
                    dmg = Zero(dmg);
                }
                extra[i] = true;
                AddAction("波動波", i, eye ? 1 : dmg);
                if (Arm(i, "乗")) {
                    AddText("波動波", "《波に乗りまくり～！》", i);
                }
            }
        }
        
        // Companion wave follows the same formula with the companion's stats; it is skipped only
        // without a companion or against an opponent Bogu 待.
        for (int i = 0; i < 2; i++) {
            if (!dog[i] || Bogu(1 - i, "待")) {
                continue;
            }
            int dmg = A[i + 2];
            if (addMind[i]) {
                dmg += M[i + 2] * bai[i];
            }
            dmg = dmg * S[i + 2] / 2;
            if (shield[1 - i]) {
                dmg /= 3;
                if (bai[1 - i] == 2) {
                    dmg /= 3;
                }
            }
            if (dmg > 0) {
                if (noZero[1 - i]) {
                    dmg = Zero(dmg);
                }
                shot[i] = true;
                AddAction("ポチの波動波", i, eye ? 1 : dmg);
            }
        }
        
        // 銃撃 is S times 5, times 10 with 機 (100 under Ｗ), reduced only by shield.
        for (int i = 0; i < 2; i++) {
            if (!Have(i, "銃") || !canExtra[i] || waiting[i] || rusted[1 - i]) {
                continue;
            }
            int dmg = S[i] * 5;
            if (Arm(i, "機")) {
                dmg *= 10;
                if (bai[i] == 2) {
                    dmg *= 10;
                }
            }
            if (shield[1 - i]) {
                dmg /= 3;
                if (bai[1 - i] == 2) {
                    dmg /= 3;
                }
            }
            if (dmg > 0) {
                if (noZero[1 - i]) {
                    dmg = Zero(dmg);
                }
                extra[i] = true;
                AddAction("銃撃", i, eye ? 1 : dmg);
            }
        }
        
        // 杖撃 is the base physical formula with a fixed multiplier of 10.
        for (int i = 0; i < 2; i++) {
            if (waiting[i] || !canExtra[i] || !Have(i, "杖")) {
                continue;
            }
            int dmg = A[i];
            if(addMind[i]){
                dmg+=M[i]*bai[i];
            }
            dmg=(dmg-D[1-i]-(mindGuard[1-i]?M[1-i]:0))*10;
            if(shield[1-i]){
                dmg/=3;
                if(bai[1-i]==2){
                    dmg/=3;
                }
            }
            if(dmg>0){
                if(noZero[1-i]){
                    dmg=Zero(dmg);
                }
                extra[i]=true;
                AddAction("杖撃", i, eye?1:dmg);
            }
        }
        
        // Cleared so the bow counter reacts only to 破魔弓.
        shot[0] = false;
        shot[1] = false;
        
        for (int i = 0; i < 2; i++) {
            if (waiting[i] || !canExtra[i] || !Have(i, "弓")) {
                continue;
            }
            // Half the opponent's M squared with integer division. Example: M 15 gives 225 / 2 =
            // 112.
            int dmg = M[1-i]*M[1-i]/2;
            if(shield[1-i]){
                dmg/=3;
                if(bai[1-i]==2){
                    dmg/=3;
                }
            }
            if(dmg>0){
                if(noZero[1-i]){
                    dmg=Zero(dmg);
                }
                shot[i] = true;
                extra[i] = true;
                AddAction("破魔弓", i, eye?1:dmg);
                if(!canCounter[1-i]){
                    AddText("破魔弓", "《反撃を回避》", i);
                }
            }
        }
        
        // The counter uses the same opponent M squared over 2; pierce lets it skip shield and
        // noZero.
        for (int i = 0; i < 2; i++) {
            if (!shot[1 - i] || !canCounter[i]) {
                continue;
            }
            int dmg = M[1-i]*M[1-i]/2;
            if(shield[1-i]&!pierce[i]){
                dmg/=3;
                if(bai[1-i]==2){
                    dmg/=3;
                }
            }
            if(dmg>0){
                if(noZero[1-i]&!pierce[i]){
                    dmg=Zero(dmg);
                }
                AddAction("反撃＞破魔弓", i, eye&!pierce[i]?1:dmg);
            }
        }
        
        // 爆撃 is (40 minus opponent D, minus its M under mindGuard) times 12, so an opponent D of
        // 40 or more stops it. Example: D 10 gives 360, or 120 against a shield.
        for (int i = 0; i < 2; i++) {
            if (waiting[i] || !canExtra[i] || !Have(i, "爆")) {
                continue;
            }
            int dmg = 40-D[1-i]-(mindGuard[1-i]?M[1-i]:0);
            dmg*=12;
            if(shield[1-i]){
                dmg/=3;
                if(bai[1-i]==2){
                    dmg/=3;
                }
            }
            if(dmg>0){
                if(noZero[1-i]){
                    dmg=Zero(dmg);
                }
                extra[i]=true;
                AddAction("爆撃", i, eye?1:dmg);
            }
        }
        
        // 呪符 is a flat 300 before defGuard and 杖; it needs canMagic, so a waiting side never uses
        // it.
        for (int i = 0; i < 2; i++) {
            if (!canExtra[i] || !Have(i, "呪") || !canMagic[i]) {
                continue;
            }
            int dmg = 300;
            if(defGuard[1-i]){
                dmg-=D[1-i]*10*bai[1-i];
            }
            if(Arm(i,"杖")){
                dmg=(int)(dmg*1.3);
                if(bai[i]==2){
                    dmg=(int)(dmg*1.3);
                }
            }
            if(dmg>0){
                if(noZero[1-i]){
                    dmg=Zero(dmg);
                }
                extra[i]=true;
                AddAction("呪符", i, eye?1:dmg);
                if(Arm(i,"杖")){
                    AddText("呪符", "《ダメージ" + 1.3 * bai[i] + "倍！》", i);
                }
            }
        }
        
        // 絡雷 is 7 times the sum of the opponent's five stats. Example: stats summing 100 give 700.
        for (int i = 0; i < 2; i++) {
            if (!canExtra[i] || !Have(i, "雷") || !canMagic[i]) {
                continue;
            }
            int dmg = A[1-i] + D[1-i] + S[1-i] + C[1-i] + M[1-i];
            dmg*=7;
            if(defGuard[1-i]){
                dmg-=D[1-i]*10*bai[1-i];
            }
            if(Arm(i,"杖")){
                dmg=(int)(dmg*1.3);
                if(bai[i]==2){
                    dmg=(int)(dmg*1.3);
                }
            }
            if(dmg>0){
                if(noZero[1-i]){
                    dmg=Zero(dmg);
                }
                extra[i]=true;
                AddAction("絡雷", i, eye?1:dmg);
                if(Arm(i,"杖")){
                    AddText("絡雷", "《ダメージ" + 1.3 * bai[i] + "倍！》", i);
                }
            }
        }
        
        // 薔薇撃 is own A times opponent M over 2, then defGuard and 杖.
        for (int i = 0; i < 2; i++) {
            if (!canExtra[i] || !Have(i, "薔") || !canMagic[i]) {
                continue;
            }
            int dmg = A[i]*M[1-i]/2;
            if(defGuard[1-i]){
                dmg-=D[1-i]*10*bai[1-i];
            }
            if(Arm(i,"杖")){
                dmg=(int)(dmg*1.3);
                if(bai[i]==2){
                    dmg=(int)(dmg*1.3);
                }
            }
            if(dmg>0){
                if(noZero[1-i]){
                    dmg=Zero(dmg);
                }
                extra[i]=true;
                AddAction("薔薇撃", i, eye?1:dmg);
                if(Arm(i,"杖")){
                    AddText("薔薇撃", "《ダメージ" + 1.3 * bai[i] + "倍！》", i);
                }
            }
        }
        
        // Records 100 for a side with 針 with no waiting, canExtra, eye or noZero check, and Have
        // for 針 ignores 炎.
        for (int i = 0; i < 2; i++) {
            if (!Have(i, "針")) {
                continue;
            }
            extra[i] = true;
            AddAction("ハートハート",i,100);
        }
        
        // 毒薬 is opponent S times 17 with no shield step; a zero or negative S records nothing.
        for(int i=0;i<2;i++){
            if(waiting[i]||!canExtra[i]||!Have(i,"毒")){
                continue;
            }
            int dmg=S[1-i]*17;
            if(dmg>0){
                if(noZero[1-i]){
                    dmg=Zero(dmg);
                }
                extra[i]=true;
                AddAction("毒薬", i, eye ? 1 : dmg);
            }
        }
        
        shot[0] = false;
        shot[1] = false;
        
        // ポーン is 100, or 3000 with 黒 and 90000 under Ｗ; shot is set without any value check.
        for (int i = 0; i < 2; i++) {
            if (waiting[i] || !canExtra[i] || !Have(i, "白")) {
                continue;
            }
            shot[i] = true;
            extra[i] = true;
            int dmg = 100;
            if(Arm(i,"黒")){
                dmg=3000;
                AddText("ポーン", "《ダメージ30倍》", i);
                if(bai[i]==2){
                    dmg=90000;
                    AddText("ポーン", "《ダメージ30倍》", i);
                }
            }
            if(noZero[1-i]){
                dmg=Zero(dmg);
            }
            AddAction("ポーン", i, eye?1:dmg);
        }
        
        // Each side hit by ポーン answers without a canCounter check. The nested choice gives 100
        // with pierce, else 1 under eye, else 1 under the opponent's noZero, matching Zero(100) =
        // 1, else 100.
        for (int i = 0; i < 2; i++) {
            if (!shot[1 - i]) {
                continue;
            }
            AddAction("反撃＞ポーン", i, pierce[i] ? 100 : eye ? 1 : noZero[1 - i] ? 1 : 100);
        }
        
        // 鎖撃 needs extra[i], set by the extra-action phases above, so it must stay after them; the
        // value is the base physical formula times S.
        for (int i = 0; i < 2; i++) {
            if (!Have(i, "鎖") || !extra[i] || !canExtra[i] || waiting[i] || rusted[1 - i]) {
                continue;
            }
            int dmg = A[i];
            if(addMind[i]){
                dmg+=M[i]*bai[i];
            }
            dmg=(dmg-D[1-i]-(mindGuard[1-i]?M[1-i]:0))*S[i];
            if(shield[1-i]){
                dmg/=3;
                if(bai[1-i]==2){
                    dmg/=3;
                }
            }
            if(dmg>0){
                if(noZero[1-i]){
                    dmg=Zero(dmg);
                }
                AddAction("鎖撃", i, eye?1:dmg);
            }
        }
        
        // Ｓ wins for a side whose total is from 1 to 77; if both or neither qualify, totals
        // decide, and a tie picks 2 or 3 at random. Example: side 0 with Ｓ and a total of 70 beats
        // side 1 at 5000.
        int judge=0;
        if(Have(0,"Ｓ")&SumA(0)<=77&SumA(0)>0){
            judge++;
        }
        if(Have(1,"Ｓ")&SumA(1)<=77&SumA(1)>0){
            judge--;
        }
        if(judge>0){
            win=0;
        }else if(judge<0){
            win=1;
        }else{
            judge=SumA(0)-SumA(1);
            if(judge>0){
                win=0;
            }else if(judge<0){
                win=1;
            }else{
                win=(int)(Math.random()*2)+2;
            }
        }
        bottom+=160;
    }
    
    /**
     * Values below 1 are dropped. A name already in act takes the value at eff_player and keeps
     * its place; only a new name advances bottom by the previous entry's text rows times 18 plus
     * 60 and is placed there.
     */
    private void AddAction(String atk_name, int eff_player, int dmg) {
        if (dmg < 1) {
            return;
        }
        for (int i = 0; i < act.size(); i++) {
            if (act.get(i).name.equals(atk_name)) {
                act.get(i).dmg[eff_player] = dmg;
                return;
            }
        }
        if(act.size()>0){
            bottom+=act.get(act.size()-1).text.size()*18+60;
        }
        act.add(new Action(atk_name, eff_player, dmg, bottom));
    }
    
    /**
     * Sums dmg[who] over every entry; the judgement compares these totals.
     */
    int SumA(int who) {
        int sum = 0;
        for (int i = 0; i < act.size(); i++) {
            sum += act.get(i).dmg[who];
        }
        return sum;
    }
    
    /**
     * Counts a skill only in slots not disabled by the opponent's 誅 pick. 炎 and 保 report plain
     * ownership and 針 ignores 炎; any other skill is cancelled by own 炎, and by the opponent's 炎
     * unless this side has 保.
     */
    private boolean Have(int who, String sk) {
        boolean ans = false;
        boolean flame = false;
        boolean enemyFlame = false;
        boolean guard = false;
        for (int i = 0; i < 3; i++) {
            if (skill_forbid[1 - who] == i) {
                continue;
            }
            if (Skill.One(Data.m.get(pl[who]).skill[i]).equals(sk)) {
                ans = true;
            }
            if (Skill.One(Data.m.get(pl[who]).skill[i]).equals("炎")) {
                flame = true;
            }
            if (Skill.One(Data.m.get(pl[1 - who]).skill[i]).equals("炎")) {
                enemyFlame = true;
            }
            if (Skill.One(Data.m.get(pl[who]).skill[i]).equals("保")) {
                guard = true;
            }
        }
        if (sk.equals("炎")) {
            return flame;
        }
        if (sk.equals("針")) {
            return ans;
        }
        if (sk.equals("保")) {
            return guard;
        }
        return ans & !flame & (!enemyFlame | guard);
    }
    
    /**
     * Accepts an own skill unless the opponent has 無 and this side lacks 保.
     */
    private boolean Kyoka(int who, String sk) {
        return Have(who, sk) & (!Have(1 - who, "無") || Have(who, "保"));
    }
    
    /**
     * Also fails while this side's 開 is active, unless the opponent's 錆 applies and this side
     * lacks 保, and fails against the opponent's 破 unless this side has 保.
     */
    private boolean Arm(int who, String sk) {
        return Have(who, sk) & (!Kyoka(who, "開") || Have(1 - who, "錆") & !Have(who, "保")) & (!Have(1 - who, "破") || Have(who, "保"));
    }
    
    /**
     * Follows Arm, but yields to the opponent's 突 instead of 破.
     */
    private boolean Bogu(int who, String sk) {
        return Have(who, sk) & (!Kyoka(who, "開") || Have(1 - who, "錆") & !Have(who, "保")) & (!Have(1 - who, "突") || Have(who, "保"));
    }
    
    // Removes every zero digit from the number
    private int Zero(int input){
        int output=input;
        int t=1;
        // t is the place value being checked; a zero digit there is cut out by joining the digits
        // above and below it, otherwise t moves up. Example: 1050 becomes 105, then 15. Values
        // below 10, including 0 and negatives, return unchanged.
        while(t*10<=output){
            if(output%(t*10)<t){
                output=output/t/10*t+output%t;
            }else{
                t*=10;
            }
        }
        return output;
    }
    
    // Player 0's lines go left of the '/' separator, player 1's to the right
    private void AddText(String line,int who){
        // n is the width in characters of each column.
        int n=16;
        if(who==0){
            // Side 0 fills rows that start with '/' from the top, spilling 16 characters per row,
            // then appends new rows of up to 16 characters plus '/'. Example: a 20-character line
            // with no open rows becomes a 16-character row and a 4-character row; a later
            // 10-character side-1 line fills the first of them.
            for(int i=0;i<text.size();i++){
                if(text.get(i).startsWith("/")){
                    if(line.length()<=n){
                        text.set(i,line+text.get(i));
                        return;
                    }
                    text.set(i,line.substring(0,n)+text.get(i));
                    line=line.substring(n);
                }
            }
            while(line.length()>n){
                text.add(line.substring(0,n)+"/");
                line=line.substring(n);
            }
            text.add(line+"/");
        }else{
            // Any who other than 0 takes this branch, filling rows that end in '/' and appending
            // rows that start with '/'.
            for(int i=0;i<text.size();i++){
                if(text.get(i).endsWith("/")){
                    if(line.length()<=n){
                        text.set(i,text.get(i)+line);
                        return;
                    }
                    text.set(i,text.get(i)+line.substring(0,n));
                    line=line.substring(n);
                }
            }
            while(line.length()>n){
                text.add("/"+line.substring(0,n));
                line=line.substring(n);
            }
            text.add("/"+line);
        }
    }
    
    private void AddText(String atk_name, String line,int who){
        // Forwards to the named Action's own AddText; if no Action has that name, the line is
        // dropped.
        for(int i=0;i<act.size();i++){
            if(act.get(i).name.equals(atk_name)){
                act.get(i).AddText(line, who);
                return;
            }
        }
    }
}
