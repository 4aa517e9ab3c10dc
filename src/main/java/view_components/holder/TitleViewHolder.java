/*
 * Holds a text view and an image view, initially null.
 */
package view_components.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class TitleViewHolder{
    public TextView txt_heading;
    public ImageView iv_compare_details;
}
