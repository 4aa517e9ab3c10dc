/*
 * Bundles one card view and three text views as public fields, left null until assigned.
 */
package view_components.holder;

import android.support.v7.widget.CardView;
import android.widget.TextView;

public class SubTitleModificationViewHolder{
    public CardView card_view_modification_factor;
    public TextView modifying_change;
    public TextView modifyingfactor_name;
    public TextView tv_modifying_details;
}
