/*
 * Pairs a card view with a text view; both start null.
 */
package view_components.holder;

import android.support.v7.widget.CardView;
import android.widget.TextView;

public class SubTitleViewHolder{
    public CardView card_view_precipitingfactor;
    public TextView precipitating_name;
}
