/*
 * Shows the signed-in user's header above two tabs that sit over a ViewPager, with
 * NewOrderFragment at page 0 and AcceptedFragment at page 1. User details come from the "foodstar"
 * preferences, and the header shows the name, the phone number and the avatar loaded with Glide.
 * Tapping a tab header calls setCurrentItem, and swiping fires onPageSelected. Both paths recolour
 * the tab text and underlines, so the highlight stays in step with the visible page.
 */
package com.product.abservetech.boy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.product.abservetech.boy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment {
    LinearLayout lyt_neworder,lyt_acceptedorder;
    TextView txt_name,txt_address,txt_neworder,txt_acceptorder;
    CircleImageView crlimg_profile;
    View view_neworder,view_acceptorder;
    ViewPager pager_order;
    Typeface centurygothic;
    String str_avatar,str_latitude,str_longitude,str_address,str_map;
    String user_id,username,useremail,userphone,userdob;

    public static OrderFragment newInstance() {

        return new OrderFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order, container, false);
        centurygothic = Typeface.createFromAsset(getActivity().getAssets(),"centurygothic.ttf");

        SharedPreferences preferences = getActivity().getSharedPreferences("foodstar", Context.MODE_PRIVATE);
        user_id = preferences.getString("user_id", null);
        username = preferences.getString("user_name", null);
        useremail = preferences.getString("user_email", null);
        userphone = preferences.getString("user_phone_number", null);
        userdob = preferences.getString("user_dob", null);
        str_avatar = preferences.getString("avatar", null);
        str_latitude = preferences.getString("latitude", null);
        str_longitude = preferences.getString("longitude", null);
        str_address = preferences.getString("address", null);

        lyt_neworder=(LinearLayout)view.findViewById(R.id.lyt_neworder);
        lyt_acceptedorder=(LinearLayout)view.findViewById(R.id.lyt_acceptedorder);
        txt_name=(TextView)view.findViewById(R.id.txt_name);
        txt_address=(TextView)view.findViewById(R.id.txt_address);
        txt_neworder=(TextView)view.findViewById(R.id.txt_neworder);
        txt_acceptorder=(TextView)view.findViewById(R.id.txt_acceptorder);
        crlimg_profile=(CircleImageView)view.findViewById(R.id.crlimg_profile);
        view_acceptorder=view.findViewById(R.id.view_acceptorder);
        view_neworder=view.findViewById(R.id.view_neworder);
        pager_order=(ViewPager) view.findViewById(R.id.pager_order);

        txt_name.setTypeface(centurygothic);
        txt_address.setTypeface(centurygothic);
        txt_neworder.setTypeface(centurygothic);
        txt_acceptorder.setTypeface(centurygothic);

        txt_name.setText(username);
        // txt_address shows the stored phone number, not the address string read above.
        txt_address.setText(userphone);

        // thumbnail(0.5f) first shows a half-size version of the same image, and
        // DiskCacheStrategy.ALL caches both the source and the resized results on disk.
        Glide.with(getActivity())
                .load(str_avatar)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(crlimg_profile);

        // The initial state matches page 0, which the ViewPager shows first: the new-order tab is
        // highlighted and the accepted underline is hidden.
        txt_neworder.setTextColor(getResources().getColor(R.color.colorPrimary));
        view_neworder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txt_acceptorder.setTextColor(getResources().getColor(R.color.txt_unselect));
        view_acceptorder.setVisibility(View.GONE);

        // Only recolours and hides views here. Making view_neworder VISIBLE again is left to
        // onPageSelected, which setCurrentItem triggers when the page changes.
        lyt_neworder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_neworder.setTextColor(getResources().getColor(R.color.colorPrimary));
                view_neworder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_acceptorder.setTextColor(getResources().getColor(R.color.txt_unselect));
                view_acceptorder.setVisibility(View.GONE);
                pager_order.setCurrentItem(0);
            }
        });

        // Mirrors the new-order tab: the accepted underline is coloured here and made visible in
        // onPageSelected.
        lyt_acceptedorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_neworder.setTextColor(getResources().getColor(R.color.txt_unselect));
                view_neworder.setVisibility(View.GONE);
                txt_acceptorder.setTextColor(getResources().getColor(R.color.colorPrimary));
                view_acceptorder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                pager_order.setCurrentItem(1);
            }
        });

        // The order of the pages added here, with new orders at 0 and accepted orders at 1, gives
        // the positions that the tab listeners and onPageSelected rely on.
        setupViewPager(pager_order);

        pager_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so any position other than 0 is treated as the accepted
                // tab. This method is the only code that sets either underline to VISIBLE.
                if(position==0)
                {
                    txt_neworder.setTextColor(getResources().getColor(R.color.colorPrimary));
                    view_neworder.setVisibility(View.VISIBLE);
                    view_neworder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    txt_acceptorder.setTextColor(getResources().getColor(R.color.txt_unselect));
                    view_acceptorder.setVisibility(View.GONE);
                }

                else
                {
                    txt_neworder.setTextColor(getResources().getColor(R.color.txt_unselect));
                    view_neworder.setVisibility(View.GONE);
                    txt_acceptorder.setTextColor(getResources().getColor(R.color.colorPrimary));
                    view_acceptorder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    view_acceptorder.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    public void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the page fragments to this fragment, so they start and
        // stop along with it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        adapter.addFragment(new NewOrderFragment(), getResources().getString(R.string.neworder));

        adapter.addFragment(new AcceptedFragment(), getResources().getString(R.string.acceptorder));

        viewPager.setAdapter(adapter);

        viewPager.getAdapter().notifyDataSetChanged();

    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i of
     * each list belongs to the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when its manager holds no fragment for the
         * position; after that, the existing instance is reused.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Returns the title stored at the same index as the page's fragment.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
