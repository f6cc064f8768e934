/*
 * Binds a list of CharList items to rows of a list view: each row is inflated from the char_item
 * layout, or a recycled row is reused, and is then filled with the item's bitmap, its futatsuna
 * text and its name.
 */
package jp.gr.java_conf.poponta009.TohoClock.CHITOSEAME;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CharViewAdapter extends ArrayAdapter<CharList> {

	private LayoutInflater layoutInflater;

	public CharViewAdapter(Context context, int textViewResourceId,
			List<CharList> objects) {
		super(context, textViewResourceId, objects);
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		CharList item = getItem(position);
        // A recycled row is reused as it is and only its three views are overwritten, so every
        // field a row shows must be set here on each call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.char_item, null);
        }

        ImageView imageView = (ImageView)convertView.findViewById(R.id.char_image_view);
        imageView.setImageBitmap(item.imageData);
        TextView textView1 = (TextView)convertView.findViewById(R.id.futatsuna);
        textView1.setText(item.futatsuna);
        TextView textView2 = (TextView)convertView.findViewById(R.id.name);
        textView2.setText(item.name);

        return convertView;
    }

}
