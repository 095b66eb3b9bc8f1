package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's Sound, the phone's device API: it keeps its state and plays
 * no audio.
 */
public class Sound
{
	public boolean playing;
	public int gain;

	public Sound( byte[] data, int type )
	{
		playing = false;
	}


	public void play( int loops )
	{
		playing = true;
	}


	public void stop()
	{
		playing = false;
	}


	public void setGain( int gain )
	{
		this.gain = gain;
	}
}
