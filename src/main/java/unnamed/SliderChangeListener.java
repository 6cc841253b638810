/*
 * Keeps a settings row's item value in step with its slider and labels it in milliseconds in the
 * row's description. The value is saved through SettingsAdapter only when a drag ends.
 */
package unnamed;

import android.widget.SeekBar;

/** Shows a slider row's value as it moves and saves it when the user lets go. */
public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final SettingsAdapter adapter;
    private final SeekBarViewHolder holder;
    private final SettingsItem item;

    public SliderChangeListener(SettingsAdapter adapter, SeekBarViewHolder holder, SettingsItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change, whether from the user or from code, updates the item, so the later save
        // writes the last position.
        item.value = progress;
        holder.descriptionText.setText(progress + "ms");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // This runs once per touch release. A change made without a touch, such as setProgress,
        // reaches the item but is not saved here.
        adapter.saveSetting(item.key, item.value);
    }
}
