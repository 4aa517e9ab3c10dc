/*
 * Pages through the login slider images. Each position inflates a pageritem layout and fills its
 * ImageView from the drawable resource id held by a LoginSliderImagesBean. The inflated view
 * itself is the key that instantiateItem returns, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrolin.innovus.sParking.R;

import data_object.bean.LoginSliderImagesBean;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter{
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<LoginSliderImagesBean> loginSliderImagesBeenArrayList=new ArrayList<>();


    public CustomPagerAdapter(Context context,ArrayList<LoginSliderImagesBean> imagesBeenArrayList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loginSliderImagesBeenArrayList=imagesBeenArrayList;
    }

    @Override
    public int getCount() {
        return loginSliderImagesBeenArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       View itemView = mLayoutInflater.inflate(R.layout.pageritem, container, false);

        LoginSliderImagesBean Sliderimages=loginSliderImagesBeenArrayList.get(position);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        // getImage must return a valid drawable resource id, otherwise Resources.NotFoundException
        // is thrown.
        imageView.setImageDrawable(mContext.getResources().getDrawable(Sliderimages.getImage()));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs pageritem's root view to be a LinearLayout; otherwise destroying a page
        // throws ClassCastException.
        container.removeView((LinearLayout) object);
    }


}
