/*
 * Shows a three-level province, city and district picker whose data is parsed from a JSON asset
 * after the first layout pass. One shared row list, mRvData, backs the RecyclerView. Selecting a
 * tab refills that list with the provinces, the cities of the chosen province or the districts of
 * the chosen city. Clicking a row stores the choice for the current level, resets the deeper
 * levels, renames the tabs and selects the next tab, which refills the list. Picking a district,
 * or a city with a null district list, calls sure(), which reports names and ids to the listener.
 * The parsed tree is dropped on detach and parsed again on the next attach.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenbeno.learnbai.R;
import com.zenbeno.learnbai.bean.AreaLinkageBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers register a listener with setOnAddressPickerSure. Without one, back, 全部 and a completed
 * choice do nothing except move through the levels or show the incomplete-address toast.
 */
public class AddressPickerView extends RelativeLayout {

    private RecyclerView mRvList;
    private Context mContext;
    private AddressAdapter mAdapter;
    /**
     * These are the rows the adapter shows. The tab listener, initData and onAttachedToWindow
     * clear and refill this one list in place, so the adapter keeps reading the same object.
     */
    private List<AreaLinkageBean.CityBean> mRvData;
    /**
     * 解析的城市地址数据
     */
    private AreaLinkageBean mYwpAddressBean;
    /**
     * 解析的省份数据
     */
    private ArrayList<AreaLinkageBean.CityBean> mProvinceList;
    /**
     * 选择的省份
     */
    private AreaLinkageBean.CityBean mSelectProvice;
    /**
     * 选择的城市
     */
    private AreaLinkageBean.CityBean mSelectCity;
    /**
     * 选择的区/县
     */
    private AreaLinkageBean.CityBean mSelectDistrict;

    /**
     * 省
     */
    private String defaultProvince = "请选择";
    /**
     * 市
     */
    private String defaultCity = "请选择";
    /**
     * 区
     */
    private String defaultDistrict = "请选择";
    /**
     * 省的位置
     */
    private int mSelectProvicePosition = 0;
    /**
     * 市的位置
     */
    private int mSelectCityPosition = 0;
    /**
     * 区的位置
     */
    private int mSelectDistrictPosition = 0;
    /**
     * Holds one to three tabs, one per level. The selected position decides both what the list
     * shows and what a row click means.
     */
    private TabLayout mTabLayout;
    /**
     * 标题
     */
    private TextView titleTv, allTv;

    /**
     * 提供选中的条目颜色
     */
    private int defaultSelectedColor = Color.parseColor("#50AA00");
    /**
     * 默认未选择和选择后的字体颜色
     */
    private int defaultUnSelectedColor = Color.parseColor("#262626");
    /**
     * 未到三级的时候确定按钮字体未点击颜色
     */
    private int defaultSureUnClickColor = Color.parseColor("#7F7F7F");
    /**
     * 可点击
     */
    private int defaultSureCanClickColor = Color.parseColor("#50AA00");
    /**
     * tab的数目
     */
    private int defaultTabCount = 3;

    public AddressPickerView(Context context) {
        super(context);
        init(context);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mRvData = new ArrayList<>();
        // With this view as root, inflate returns this picker itself, so the lookups below search
        // the inflated children.
        View view = inflate(mContext, R.layout.layout_city_select, this);
        mTabLayout = view.findViewById(R.id.tlTabLayout);
        titleTv = view.findViewById(R.id.titleTv);
        allTv = view.findViewById(R.id.allTv);
        view.findViewById(R.id.backIv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddressPickerSureListener != null) {
                    // The back icon only notifies the listener; the picker does not hide itself.
                    mOnAddressPickerSureListener.onDissClick();
                }
            }
        });
        allTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAddressPickerSureListener != null) {
                    // 全部 skips every level and reports empty province, city and district codes.
                    mOnAddressPickerSureListener.onSureClick("全部", "", "", "");
                }
            }
        });
        // The first tab is added before the listener is registered. Adding a tab to an empty
        // TabLayout selects it, and a callback at this point would read mProvinceList and mAdapter
        // while both are still null.
        mTabLayout.addTab(mTabLayout.newTab().setText(defaultCity));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The list is cleared first, so a level whose parent is not chosen yet shows an
                // empty list next to the toast.
                mRvData.clear();
                switch (tab.getPosition()) {
                    case 0:
                        mRvData.addAll(mProvinceList);
                        mAdapter.notifyDataSetChanged();
                        mRvList.smoothScrollToPosition(mSelectProvicePosition);
                        break;
                    case 1:
                        if (mSelectProvice != null) {
                            // Finds the chosen province by id and turns its city entries into
                            // CityBean rows. The break leaves the for loop, not the switch.
                            for (AreaLinkageBean.ProvinceBean item : mYwpAddressBean.getProvince()) {
                                if (item.getId().equals(mSelectProvice.getId())) {
                                    List<AreaLinkageBean.CityBean> list = new ArrayList<>();
                                    List<AreaLinkageBean.ProvinceBean.CityListBeanX> cityListBeanXES = item.getCityList();
                                    for (AreaLinkageBean.ProvinceBean.CityListBeanX cityListBeanX : cityListBeanXES) {
                                        list.add(new AreaLinkageBean.CityBean(cityListBeanX.getName(), cityListBeanX.getId()));
                                    }
                                    mRvData.addAll(list);
                                    break;
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "请您先选择省份", Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                        // Scrolls to the last clicked city row; a new province click resets this
                        // to 0.
                        mRvList.smoothScrollToPosition(mSelectCityPosition);
                        break;
                    case 2:
                        // Walks the province, then the city, by id and lists that city's
                        // districts. A null district list adds no rows.
                        if (mSelectProvice != null && mSelectCity != null) {
                            for (AreaLinkageBean.ProvinceBean item : mYwpAddressBean.getProvince()) {
                                if (item.getId().equals(mSelectProvice.getId())) {
                                    List<AreaLinkageBean.CityBean> list = new ArrayList<>();
                                    List<AreaLinkageBean.ProvinceBean.CityListBeanX> cityListBeanXES = item.getCityList();
                                    for (AreaLinkageBean.ProvinceBean.CityListBeanX cityListBeanX : cityListBeanXES) {
                                        if (cityListBeanX.getId().equals(mSelectCity.getId())) {
                                            List<AreaLinkageBean.ProvinceBean.CityListBeanX.CityListBean> listBeans = cityListBeanX.getCityList();
                                            if (listBeans != null) {
                                                for (AreaLinkageBean.ProvinceBean.CityListBeanX.CityListBean cityListBean : listBeans) {
                                                    list.add(new AreaLinkageBean.CityBean(cityListBean.getName(), cityListBean.getId()));
                                                }
                                            }
                                        }
                                    }
                                    mRvData.addAll(list);
                                    break;
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "请您先选择省份与城市", Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                        mRvList.smoothScrollToPosition(mSelectDistrictPosition);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The list is set up after the tab listener, which only reaches mRvList and mAdapter when
        // a tab is selected later.
        mRvList = view.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AddressAdapter();
        mRvList.setAdapter(mAdapter);
        //数据延后到列表布局之后再解析
        mRvList.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * Reads the asset line by line and joins the lines without separators. It parses the text with
     * Gson and, if a tree comes back, rebuilds mProvinceList and shows the provinces. On an
     * IOException the stack trace is printed and the text read so far is still passed to Gson.
     * Empty text yields null, which the check below skips.
     */
    private void initData() {
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("china_city_data.json")));
            String line = null;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        mYwpAddressBean = gson.fromJson(content.toString(), AreaLinkageBean.class);
        if (mYwpAddressBean != null) {
            mProvinceList = new ArrayList<>();
            for (AreaLinkageBean.ProvinceBean item : mYwpAddressBean.getProvince()) {
                // Each province becomes a CityBean made from its name and id, the same row type
                // used for cities and districts, so one adapter serves every level.
                mProvinceList.add(new AreaLinkageBean.CityBean(item.getName(), item.getId()));
            }
            mRvData.clear();
            mRvData.addAll(mProvinceList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds mRvData rows and turns a row click into a choice at the level of the tab that was
     * selected when the row was bound.
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_city_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Read at bind time and captured by the click listener, so a click acts on the level
            // that was showing when the row was bound.
            final int tabSelectPosition = mTabLayout.getSelectedTabPosition();
            holder.mTitle.setText(mRvData.get(position).getName());
            // Colour and check mark are reset on every bind because holders are recycled across
            // rows and levels.
            holder.mTitle.setTextColor(defaultUnSelectedColor);
            holder.mSelectIv.setVisibility(View.GONE);
            // The check mark appears only on the row whose id equals the stored choice for the
            // selected tab's level.
            switch (tabSelectPosition) {
                case 0:
                    //省
                    if (mRvData.get(position) != null) {
                        if (mSelectProvice != null) {
                            if (mRvData.get(position).getId().equals(mSelectProvice.getId())) {
                                holder.mSelectIv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 1:
                    //城市
                    if (mRvData.get(position) != null) {
                        if (mSelectCity != null) {
                            if (mRvData.get(position).getId().equals(mSelectCity.getId())) {
                                holder.mSelectIv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 2:
                    //区或县
                    if (mRvData.get(position) != null) {
                        if (mSelectDistrict != null) {
                            if (mRvData.get(position).getId().equals(mSelectDistrict.getId())) {
                                holder.mSelectIv.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
            holder.itemCv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (tabSelectPosition) {
                        case 0:
                            //省
                            mSelectProvice = mRvData.get(position);
                            mSelectCity = null;
                            mSelectDistrict = null;
                            mSelectCityPosition = 0;
                            mSelectDistrictPosition = 0;

                            // Tab 1 is renamed back to the prompt, or created if missing, and tab
                            // 2 is removed. The tabs then read the province name and 请选择.
                            TabLayout.Tab cityTab = mTabLayout.getTabAt(1);
                            if (cityTab != null) {
                                cityTab.setText(defaultCity);
                            } else {
                                mTabLayout.addTab(mTabLayout.newTab().setText(defaultCity));
                            }
                            TabLayout.Tab districtTab = mTabLayout.getTabAt(2);
                            if (districtTab != null) {
                                mTabLayout.removeTab(districtTab);
                            }
                            mTabLayout.getTabAt(0).setText(mSelectProvice.getName());
                            // Selecting tab 1 runs onTabSelected, which refills mRvData with this
                            // province's cities and scrolls to row 0.
                            mTabLayout.getTabAt(1).select();
                            // Stored after the tab switch; it is read only when tab 0 is selected
                            // again.
                            mSelectProvicePosition = position;
                            break;
                        case 1:
                            //城市
                            boolean isLast = false;//是否已经终结掉了，，没到最后的三级
                            mSelectCity = mRvData.get(position);
                            mSelectDistrict = null;
                            mSelectDistrictPosition = 0;
                            // Looks up the chosen city under the chosen province. isLast becomes
                            // true only when that city's district list is null.
                            for (AreaLinkageBean.ProvinceBean item : mYwpAddressBean.getProvince()) {
                                if (item.getId().equals(mSelectProvice.getId())) {
                                    List<AreaLinkageBean.CityBean> list = new ArrayList<>();
                                    List<AreaLinkageBean.ProvinceBean.CityListBeanX> cityListBeanXES = item.getCityList();
                                    for (AreaLinkageBean.ProvinceBean.CityListBeanX cityListBeanX : cityListBeanXES) {
                                        if (cityListBeanX.getId().equals(mSelectCity.getId())) {
                                            List<AreaLinkageBean.ProvinceBean.CityListBeanX.CityListBean> cityListBeanList = cityListBeanX.getCityList();
                                            if (cityListBeanList == null) {
                                                isLast = true;
                                            }
                                        }
                                    }
                                    mRvData.addAll(list);
                                    break;
                                }
                            }
                            // A city without districts ends the choice. sure() reports the
                            // province and city with an empty district code, and no tab 2 is
                            // created.
                            if (isLast) {
                                sure();
                                return;
                            }
                            // Tab 2 is created with the prompt text or renamed to it. Tab 1 then
                            // shows the city name, and selecting tab 2 loads that city's
                            // districts.
                            if (mTabLayout.getTabAt(2) == null) {
                                mTabLayout.addTab(mTabLayout.newTab().setText(defaultCity));
                            } else {
                                mTabLayout.getTabAt(2).setText(defaultDistrict);
                            }
                            mTabLayout.getTabAt(1).setText(mSelectCity.getName());
                            mTabLayout.getTabAt(2).select();

                            mSelectCityPosition = position;
                            break;
                        case 2:
                            //区/县
                            mSelectDistrict = mRvData.get(position);
                            mTabLayout.getTabAt(2).setText(mSelectDistrict.getName());
                            notifyDataSetChanged();
                            mSelectDistrictPosition = position;
                            sure();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRvData.size();
        }

        /**
         * Holds the name text, the check mark and the row container that receives the click.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTitle;
            ImageView mSelectIv;
            LinearLayout itemCv;

            ViewHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.cityNameTv);
                itemCv = itemView.findViewById(R.id.itemCv);
                mSelectIv = itemView.findViewById(R.id.selectIv);
            }
        }
    }


    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * @param isShowAll The isShowAll to set.
     */
    public void isShowAll(boolean isShowAll) {
        allTv.setVisibility(isShowAll ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports only when both a province and a city are set. Every name is followed by one space,
     * e.g. "A B C " with district C and "A B " without one. The district code is "" when none is
     * chosen.
     */
    private void sure() {
        if (mSelectProvice != null && mSelectCity != null) {
            if (mOnAddressPickerSureListener != null) {
                mOnAddressPickerSureListener.onSureClick(mSelectProvice.getName() + " " + mSelectCity.getName() + " " + (mSelectDistrict == null ? "" : (mSelectDistrict.getName() + " ")),
                        mSelectProvice.getId(), mSelectCity.getId(), mSelectDistrict != null ? mSelectDistrict.getId() : "");
            }
        } else {
            Toast.makeText(mContext, "地址还没有选完整哦", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Parses the data again after a detach, keeping the rows of the current tab.
        if (mYwpAddressBean == null && mProvinceList != null) {
            // The rows are copied because initData clears mRvData and fills it with provinces;
            // restoring the copy puts the earlier list back.
            List<AreaLinkageBean.CityBean> rows = new ArrayList<>(mRvData);
            initData();
            mRvData.clear();
            mRvData.addAll(rows);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the parsed data on detach. It is parsed again when the view is attached.
        mYwpAddressBean = null;
    }

    /**
     * Null until setOnAddressPickerSure is called. Every call site checks it for null first.
     */
    private OnAddressPickerSureListener mOnAddressPickerSureListener;

    public void setOnAddressPickerSure(OnAddressPickerSureListener onAddressPickerSureListener) {
        this.mOnAddressPickerSureListener = onAddressPickerSureListener;
    }

    /**
     * onSureClick receives either 全部 with empty codes or the composed address and ids from sure().
     * onDissClick fires from the back icon.
     */
    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);

        void onDissClick();

    }
}
