/*
 * Base for list-style dialogs with a title, a close icon and a ListView. The subclass fills items,
 * and createHolder supplies an ItemHolder that inflates one row layout and binds the item at a
 * position. The adapter reuses rows through the view tag and creates a holder only when no
 * recycled row is passed in. inflateContentView runs during the BaseDialog constructor, so items
 * must already exist when the list asks for its count.
 */
package com.garralia.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.anti.block.porn.safebrowser.R;
import com.garralia.util.Logger;

import java.util.List;

public abstract class ListDialog<T> extends BaseDialog{

    protected List<T> items;
    protected TextView titleView;
    protected ImageView closeButton;
    private ListView listView;
    protected ListAdapter listAdapter;

    @Override
    protected void inflateContentView(int layoutId) {
        super.inflateContentView(layoutId);

        titleView=(TextView)contentView.findViewById(R.id.tv_title);
        closeButton=(ImageView)contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        listView=(ListView)contentView.findViewById(R.id.lv);
        // listAdapter is assigned inline here, so a subclass may call notifyDataSetChanged only
        // after this call.
        listView.setAdapter(listAdapter=new ListAdapter());

        setContentView(contentView);
        setOutsideTouchable(false);//不能被外部所touch
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.mask)));

        setAnimationStyle(R.style.pop_anim_bottom_style);
    }



    public ListDialog(Context context){
        super(context);
    }

    public String getString(int resId){
        return context.getString(resId);
    }

    /**
     * View holder for one row; the row's view keeps a reference to it as its tag.
     */
    public abstract class ItemHolder{
        protected T item;
        protected View itemView;

        private void bind(int pos) {
            // With no items, nothing is bound and the row keeps whatever it showed before.
            if (items != null) {
                item = items.get(pos);
                onBindView(pos);
            }
        }

        protected abstract void onBindView(int pos);

        protected void inflateItemView(int layoutId){
            itemView = layoutInflater.inflate(layoutId, null);
            // The tag lets getView find this holder again when the row is recycled.
            itemView.setTag(this);
        }

        /**
         * Unchecked cast: a wrong target type fails where the result is assigned.
         */
        protected <T> T findViewInItem(int id) {
            return (T)itemView.findViewById(id);
        }
    }

    public abstract ListDialog<T>.ItemHolder createHolder();


    protected class ListAdapter<T> extends BaseAdapter{
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                holder = createHolder();
                // Subclass overrides ignore this id and inflate their own row layout.
                holder.inflateItemView(0);

            } else {
                // A recycled row already carries its holder as its tag, so it is rebound instead
                // of inflated again.
                holder = (ItemHolder)convertView.getTag();
            }

            holder.bind(position);

            return holder.itemView;
        }
    }


    @Override
    public void onClick(View v) {
        // Logs every clicked view before handling it.
        Logger.log(""+v);
        switch (v.getId()){
            // Only the close icon is handled here; subclasses handle their own buttons and pass
            // other ids up.
            case R.id.iv_close:
                close();
                break;
        }


    }
}
