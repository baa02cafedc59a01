/*
 * Keeps the delay screen's add button labelled with the seconds it would return, progress plus
 * one: progress 0 reads 1 second and progress 4 reads 5.
 */
package cn.pelvevik.k8.activity.mode;

import android.widget.SeekBar;

final class DelaySeekBarListener implements SeekBar.OnSeekBarChangeListener{

	private AddModeItemDelayActivity activity = null;
	
	DelaySeekBarListener(AddModeItemDelayActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.addButton.setText((progress+1)+"秒");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
