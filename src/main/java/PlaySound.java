/*
 * Plays looping MIDI background music on a worker thread, and one-shot WAV effects, reading shared
 * settings from Data. restart starts the thread when background music is on and a track is named,
 * and clears run to end it otherwise. The loop polls every 300 ms, loads a new file whenever
 * Data.music changes and, on a volume change, pauses the sequencer and sends a master-volume SysEx
 * to the synthesizer.
 */
import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.SysexMessage;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class PlaySound implements Runnable
{   
    Sequencer seqr;
    Synthesizer synth;
    Thread thread;
    int vol;
    String name;
    boolean run;

    public PlaySound()
    {   
    	try {
    		// The sequencer is fetched unconnected so its transmitter can be wired to the
    		// separately opened synthesizer.
    		seqr = MidiSystem.getSequencer(false);
			seqr.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);
    		seqr.open();
			synth = MidiSystem.getSynthesizer();
			seqr.getTransmitter().setReceiver(synth.getReceiver());
			synth.open();	
		} catch (Exception e)
		{System.out.println(e);
		}
		//マスター音量のSysEx：F07F7F0401xxxxF7
    }

    public void run()
    {   
    	// The empty name forces the first pass to load Data.music.
    	vol=0; name="";
    	while (run)
    	{   try
    		{	if (!name.equals(Data.music))
    			{	name = Data.music;
    				System.out.println("NowPlaying "+name+".mid");
    				seqr.setSequence(MidiSystem.getSequence(new File("data/"+name+".mid")));
    				seqr.start();
    			}
    			// Volume is Data.vol divided by 3 minus bgm, so bgm 1 halves it and bgm 2 keeps
    			// it; for example, vol 100 with bgm 1 gives 50.
    			if (Data.bgm>0 & vol != Data.vol/(3-Data.bgm))
    			{	vol = Data.vol/(3-Data.bgm);
    				seqr.stop();
    				//部品の作成
    				String hex = Integer.toHexString(vol);
    				// Pads to two hex digits, e.g. 50 becomes "32"; each two-character pair of the
    				// message string then becomes one byte.
    				if (hex.length()==1) hex = "0"+hex;
    				String stringSysexMSG = "F07F7F0401"+hex+hex+"F7";
    				byte[] ba = new byte[stringSysexMSG.length()/2];
    				for (int j=0; j<stringSysexMSG.length()/2; j++)
                        ba[j] = (byte)Integer.parseInt(stringSysexMSG.substring(j*2, j*2+2),16);
    				//データ送信
    				try
                	{   SysexMessage msg = new SysexMessage();
                		msg.setMessage(ba, ba.length);
        				synth.getReceiver().send(msg, -1);
                	}
                	catch (MidiUnavailableException e) { e.printStackTrace(); }
                	catch (InvalidMidiDataException  e) { e.printStackTrace(); }
                	Thread.sleep(300);
                	seqr.start();
    			}
    			// Sleeps between polls; any exception is printed and the loop goes on while run
    			// stays true.
    			Thread.sleep(300);
    		}
    		catch (Exception e) { System.out.println(e); }
    	}
    	seqr.stop();
    }
    
    public static void Play(String name)
	{	if (!Data.se)
		{	return;
		}
		try(AudioInputStream stream = AudioSystem.getAudioInputStream(new File("data/"+name+".wav"))){
			AudioFormat format = stream.getFormat();
			DataLine.Info info = new DataLine.Info(Clip.class, format);
			Clip clip = (Clip) AudioSystem.getLine(info);
			// Closes the clip's line once playback stops, since no reference to the clip is kept.
			clip.addLineListener(e -> { if (e.getType() == LineEvent.Type.STOP) e.getLine().close(); });
			clip.open(stream);
			FloatControl gainControl = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue(-20.0f);
			clip.start();
		}
		catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		}
	}
    
    public void restart()
    {	if (!run & Data.bgm>0 & Data.music.length()>0)
    	{	run = true;
    		thread = new Thread(this);
    		thread.start();
    	}
		if (run & (Data.bgm==0 || Data.music.length()==0))
			run = false;
    }
}
