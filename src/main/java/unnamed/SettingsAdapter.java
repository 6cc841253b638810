/*
 * Binds a list of SettingsItems to RecyclerView rows whose layout and behavior follow each item's
 * type, and writes every change through saveSetting as a string. List rows open a dialog of
 * options chosen by the item's key, switch and slider rows save as they move, and button rows act
 * on their key. A reset walks every item, restores defaults for known keys and saves them. After a
 * change the whole adapter is refreshed with notifyDataSetChanged, so every row is rebound from
 * the items.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelbedex.gnanesh.auraofgnanesh.R;

/**
 * Shows SettingsItems by their type: 0 header, 1 switch, 2 list, 3 slider, 5 button, and any other
 * type as plain text.
 */
public final class SettingsAdapter extends RecyclerAdapter {

   public final Context context;
   /**
    * Holds the caller's list itself, so items are read and edited in place, and the position
    * passed to the bind and type methods indexes it directly.
    */
   public final List items;
   /**
    * Created on the first saveSetting call and kept for later ones.
    */
   public PrefsEditor prefsEditor;

   public SettingsAdapter(Context context, ArrayList<SettingsItem> items) {
      this.context = context;
      this.items = items;
   }

   @Override
   public int getItemCount() {
      // Counts every item, headers included, as one row each.
      return items.size();
   }

   @Override
   public int getItemViewType(int position) {
      // The item's type is used unchanged as the view type, so it picks both the layout in
      // onCreateViewHolder and the branch in onBindViewHolder.
      return ((SettingsItem) items.get(position)).type;
   }

   @Override
   public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view;

      switch (viewType) {
         case 0:
            // Header rows get no views looked up and are not bound below, so they show whatever
            // the inflated layout holds.
            view = inflater.inflate(R.layout.item_setting_header, parent, false);
            HeaderViewHolder headerHolder = new HeaderViewHolder(view);
            return headerHolder;

         case 2:
            view = inflater.inflate(R.layout.item_setting_list, parent, false);
            ListViewHolder listHolder = new ListViewHolder(view);
            listHolder.titleText = view.findViewById(R.id.setting_title);
            listHolder.descriptionText = view.findViewById(R.id.setting_description);
            listHolder.valueText = view.findViewById(R.id.setting_value);
            return listHolder;

         case 1:
            view = inflater.inflate(R.layout.item_setting_switch, parent, false);
            SwitchViewHolder switchHolder = new SwitchViewHolder(view);
            switchHolder.titleText = view.findViewById(R.id.setting_title);
            switchHolder.descriptionText = view.findViewById(R.id.setting_description);
            switchHolder.toggle = view.findViewById(R.id.setting_switch);
            return switchHolder;

         case 3:
            view = inflater.inflate(R.layout.item_setting_slider, parent, false);
            SeekBarViewHolder seekBarHolder = new SeekBarViewHolder(view);
            seekBarHolder.titleText = view.findViewById(R.id.setting_title);
            // The slider holder's fields are crossed against the ids: valueText takes
            // setting_description and descriptionText takes setting_value, which decides where
            // onBindViewHolder's text ends up.
            seekBarHolder.valueText = view.findViewById(R.id.setting_description);
            seekBarHolder.descriptionText = view.findViewById(R.id.setting_value);
            seekBarHolder.seekBar = view.findViewById(R.id.setting_seekbar);
            return seekBarHolder;

         case 5:
            view = inflater.inflate(R.layout.item_setting_button, parent, false);
            ButtonViewHolder buttonHolder = new ButtonViewHolder(view);
            buttonHolder.titleText = view.findViewById(R.id.setting_title);
            buttonHolder.descriptionText = view.findViewById(R.id.setting_description);
            buttonHolder.button = view.findViewById(R.id.setting_button);
            return buttonHolder;

         default:
            // Every type without its own case, including unknown ones, gets the text layout, but
            // only type 6 is filled in during binding.
            view = inflater.inflate(R.layout.item_setting_text, parent, false);
            TextViewHolder textHolder = new TextViewHolder(view);
            textHolder.titleText = view.findViewById(R.id.setting_title);
            textHolder.descriptionText = view.findViewById(R.id.setting_description);
            return textHolder;
      }
   }

   @Override
   public void onBindViewHolder(RecyclerHolder holder, int position) {
      // Fetched once per bind, this item is the one every listener set below captures and edits.
      final SettingsItem item = (SettingsItem) items.get(position);

      switch (holder.getItemViewType()) {
         case 2:
            final ListViewHolder listHolder = (ListViewHolder) holder;
            listHolder.titleText.setText(item.title);
            listHolder.descriptionText.setText(item.description);
            // item.value must be non-null here, since toString is called on it. It shows the
            // currently selected option.
            listHolder.valueText.setText(item.value.toString());

            // Each bind replaces the row's click listener, so a recycled row only acts on the item
            // it now shows.
            listHolder.itemView.setOnClickListener(view -> {
               Context viewContext = listHolder.itemView.getContext();
               String[] options;

               // The option list comes from the item's key, and an unknown key falls back to three
               // generic options. The first entry of each named list matches the default set in
               // onResetConfirmed.
               switch (item.key) {
                  case "clock_style":
                     options = new String[]{
                           "Digital (Default)",
                           "Digital (Bold)",
                           "Digital (Thin)",
                           "Analog",
                           "Binary",
                           "Roman",
                           "Flip Clock"
                     };
                     break;

                  case "date_format":
                     options = new String[]{
                           "EEE, MMM dd",
                           "MM/dd/yyyy",
                           "dd-MM-yyyy",
                           "yyyy-MM-dd",
                           "MMMM dd, yyyy",
                           "dd MMM yyyy",
                     };
                     break;

                  case "time_format":
                     options = new String[]{
                           "12-hour (hh:mm a)",
                           "24-hour (HH:mm)",
                           "12-hour (h:mm a)",
                           "24-hour (HH:mm:ss)",
                     };
                     break;

                  case "aod_position":
                     options = new String[]{
                           "Center",
                           "Top Left",
                           "Top Center",
                           "Top Right",
                           "Center Left",
                           "Center Right",
                           "Bottom Left",
                           "Bottom Center",
                           "Bottom Right"
                     };
                     break;

                  default:
                     // generic "Option 1", "Option 2", ...
                     options = new String[]{"Option 1", "Option 2", "Option 3"};
                     break;
               }

               AlertBuilder builder = new AlertBuilder(viewContext);
               DialogParams params = builder.params;
               params.title = item.title;

               // Display the options as a list
               final String[] optionsCopy = options;
               DialogInterface.OnClickListener itemClickListener = (dialog, which) -> {
                  // which is the tapped row's index into the options array. For example, index 3
                  // for clock_style stores the string Analog as both the item value and the saved
                  // setting.
                  String selected = optionsCopy[which];
                  item.value = selected;
                  saveSetting(item.key, selected);
                  // Rebinding every row refreshes the value text of the changed item.
                  notifyDataSetChanged();
               };

               params.items = options;
               params.itemListener = itemClickListener;

               builder.show();
            });
            break;

         case 1:
            final SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
            switchHolder.titleText.setText(item.title);
            switchHolder.descriptionText.setText(item.description);

            Switch toggle = switchHolder.toggle;
            // The value must be a Boolean. Null or another type throws on unboxing or casting. A
            // recycled row drops the previous item's listener first, so setChecked saves nothing.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked((Boolean) item.value);
            // Each toggle stores the new Boolean on the item and saves it at once as "true" or
            // "false".
            toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
               item.value = isChecked;
               saveSetting(item.key, isChecked);
            });
            break;

         case 5:
            final ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
            buttonHolder.titleText.setText(item.title);
            buttonHolder.descriptionText.setText(item.description);

            Button button = buttonHolder.button;
            // The button's label is the item title, the same text shown in titleText.
            button.setText(item.title);
            button.setOnClickListener(new ItemClickListener(this, 4, item));
            break;

         case 3:
            final SeekBarViewHolder seekHolder = (SeekBarViewHolder) holder;
            seekHolder.titleText.setText(item.title);
            // Because of the crossed fields, the description goes to the setting_description view
            // and the "ms" value goes to the setting_value view.
            seekHolder.valueText.setText(item.description);

            SeekBar seekBar = seekHolder.seekBar;
            // The value must be an Integer. It is shown as milliseconds, so 1000 displays as
            // "1000ms". A recycled row drops the previous item's listener first.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress((Integer) item.value);
            seekHolder.descriptionText.setText(
                  String.valueOf(item.value) + "ms"
            );
            seekBar.setOnSeekBarChangeListener(
                  new SliderChangeListener(this, seekHolder, item)
            );
            break;

         case 6:
            final TextViewHolder textHolder = (TextViewHolder) holder;
            textHolder.titleText.setText(item.title);
            textHolder.descriptionText.setText(item.description);
            break;
      }
   }

   /**
    * Acts on the item's key: reset asks for confirmation, export and import only show a toast, and
    * any other key does nothing. The key must be non-null, or equals throws.
    */
   public static void onButtonClicked(SettingsAdapter adapter, SettingsItem item, View view) {
      String key = item.key;

      if (key.equals("reset_settings")) {
         Context dialogContext = view.getContext();
         AlertBuilder builder = new AlertBuilder(dialogContext);
         DialogParams params = builder.params;
         params.title = "Reset Settings";
         params.message = "Are you sure you want to reset all settings to defaults?";
         // The reset is left to the positive button's listener, which is built with the adapter
         // and the dialog's Context.
         builder.setPositiveButton("Reset", new DialogClickListener(adapter, 1, dialogContext));
         params.negativeButtonText = "Cancel";
         params.negativeButtonListener = null;
         builder.show();
         return;
      }

      if (key.equals("export_settings")) {
         Toast.makeText(adapter.context, "Exporting settings...", Toast.LENGTH_SHORT).show();
         return;
      }

      if (key.equals("import_settings")) {
         // Import, like export, only shows a toast and changes no setting.
         Toast.makeText(adapter.context, "Importing settings...", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Restores defaults for the known keys and then saves every item, so items with other keys are
    * written again with their current values. A null key throws in the string switch.
    */
   public static void onResetConfirmed(
         SettingsAdapter adapter,
         Context context,
         DialogInterface dialogInterface,
         int unused) {
      Iterator iterator = adapter.items.iterator();

      while (iterator.hasNext()) {
         SettingsItem currentItem = (SettingsItem) iterator.next();
         switch (currentItem.key) {
            case "aod_enabled":
               currentItem.value = Boolean.TRUE;
               break;
            case "clock_style":
               currentItem.value = "Digital (Default)";
               break;
            case "date_format":
               currentItem.value = "EEE, MMM dd";
               break;
            case "time_format":
               currentItem.value = "12-hour (hh:mm a)";
               break;
            case "aod_position":
               currentItem.value = "Center";
               break;
            case "burn_in_protection":
               currentItem.value = Boolean.TRUE;
               break;
            case "update_frequency":
               // The value is boxed to Integer, so saveSetting stores it as "1000" and the
               // slider's Integer cast holds on rebind.
               currentItem.value = 1000;
               break;
         }
         adapter.saveSetting(currentItem.key, currentItem.value);
      }

      // One refresh after the loop rebinds all rows with the restored values.
      adapter.notifyDataSetChanged();
      Toast.makeText(context, "Settings reset", Toast.LENGTH_SHORT).show();
   }

   /**
    * Every value is stored as a string: Boolean true becomes "true" and Integer 1000 becomes
    * "1000". Anything else is cast to String, so another type throws ClassCastException, while
    * null passes through as null.
    */
   public void saveSetting(String key, Object value) {
      // If not yet created, create the store
      if (this.prefsEditor == null) {
         this.prefsEditor = new PrefsEditor(this.context, 1);
      }

      if (value instanceof Boolean) {
         // Booleans are stored as "true" / "false"
         boolean boolVal = ((Boolean) value).booleanValue();
         this.prefsEditor.putString(key, boolVal ? "true" : "false");
      } else if (value instanceof Integer) {
         // Convert integer to String
         this.prefsEditor.putString(key, String.valueOf(value));
      } else {
         // Otherwise, treat as String
         this.prefsEditor.putString(key, (String) value);
      }
   }
}
