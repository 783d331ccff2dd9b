/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry here serves.
 * A ListView whose rows each get the menu that the SwipeMenuCreator builds: a horizontal drag on a
 * row slides its content aside and shows the menu buttons behind it (more than half the menu's
 * width leaves it open, less closes it); a tap on a button calls the OnMenuItemClickListener with
 * the row's position, the menu and the button's index, and closes the menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mCreador;
    private OnMenuItemClickListener mMenuListener;
    private OnSwipeListener mSwipeListener;
    private MenuAdapter mEnvoltura;
    private final int mSlop;

    private float mDownX, mDownY, mBase;
    private int mDownPos;
    private Fila mFila;
    private Fila mAbierta;
    private boolean mDeslizando;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mCreador = creator;
        if (mEnvoltura != null) {
            mEnvoltura.notifyDataSetChanged();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mEnvoltura = adapter == null ? null : new MenuAdapter(adapter);
        mAbierta = null;
        super.setAdapter(mEnvoltura);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            empezar(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && debeDeslizar(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int accion = ev.getActionMasked();
        if (!mDeslizando && accion == MotionEvent.ACTION_MOVE && debeDeslizar(ev)) {
            mDeslizando = true;
            if (mSwipeListener != null) {
                mSwipeListener.onSwipeStart(mDownPos);
            }
            // The list's own press, click or scroll for this touch ends here.
            MotionEvent cancelar = MotionEvent.obtain(ev);
            cancelar.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelar);
            cancelar.recycle();
        }
        if (!mDeslizando) {
            return super.onTouchEvent(ev);
        }
        if (accion == MotionEvent.ACTION_MOVE) {
            float x = mBase + ev.getX() - mDownX;
            mFila.mover(Math.max(-mFila.ancho(), Math.min(0, x)));
        } else if (accion == MotionEvent.ACTION_UP || accion == MotionEvent.ACTION_CANCEL) {
            mDeslizando = false;
            // On release this stub keeps the menu open only when the content has been dragged more
            // than half the menu's width, and moves it to the end position in one step; the
            // library's SwipeMenuListView also opens the menu on a quick fling and slides the
            // content there with an animation.
            if (-mFila.mContenido.getTranslationX() > mFila.ancho() / 2f) {
                mFila.mover(-mFila.ancho());
                mAbierta = mFila;
            } else {
                mFila.mover(0);
                if (mAbierta == mFila) {
                    mAbierta = null;
                }
            }
            if (mSwipeListener != null) {
                mSwipeListener.onSwipeEnd(mDownPos);
            }
        }
        return true;
    }

    private void empezar(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDeslizando = false;
        mDownPos = pointToPosition((int) mDownX, (int) mDownY);
        View v = mDownPos == INVALID_POSITION ? null : getChildAt(mDownPos - getFirstVisiblePosition());
        mFila = v instanceof Fila ? (Fila) v : null;
        if (mAbierta != null && mAbierta != mFila) {
            mAbierta.mover(0);
            mAbierta = null;
        }
        mBase = mFila == null ? 0 : mFila.mContenido.getTranslationX();
    }

    private boolean debeDeslizar(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return mFila != null && mFila.ancho() > 0 && dx > mSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    private void pulsado(Fila fila, int index) {
        fila.mover(0);
        if (mAbierta == fila) {
            mAbierta = null;
        }
        if (mMenuListener != null) {
            mMenuListener.onMenuItemClick(fila.mPosicion, fila.mMenu, index);
        }
    }

    /** One row: the menu buttons at the right, under the adapter's view. */
    private class Fila extends FrameLayout {
        final LinearLayout mBotones;
        View mContenido;
        SwipeMenu mMenu;
        SwipeMenuCreator mHecho;
        int mPosicion;

        Fila(Context context) {
            super(context);
            mBotones = new LinearLayout(context);
            mBotones.setVisibility(INVISIBLE);
            addView(mBotones, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void poner(View contenido, int posicion) {
            if (contenido != mContenido) {
                if (mContenido != null) {
                    removeView(mContenido);
                }
                if (contenido.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contenido.getParent()).removeView(contenido);
                }
                ViewGroup.LayoutParams lp = contenido.getLayoutParams();
                addView(contenido, new LayoutParams(LayoutParams.MATCH_PARENT,
                        lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
                mContenido = contenido;
            }
            if (mMenu == null || mHecho != mCreador) {
                mHecho = mCreador;
                mMenu = new SwipeMenu();
                if (mCreador != null) {
                    mCreador.create(mMenu);
                }
                mBotones.removeAllViews();
                for (int i = 0; i < mMenu.mItems.size(); i++) {
                    SwipeMenuItem item = mMenu.mItems.get(i);
                    ImageView boton = new ImageView(getContext());
                    boton.setBackground(item.mFondo);
                    if (item.mIcono != 0) {
                        boton.setImageResource(item.mIcono);
                    }
                    boton.setScaleType(ImageView.ScaleType.CENTER);
                    final int index = i;
                    boton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pulsado(Fila.this, index);
                        }
                    });
                    mBotones.addView(boton, new LinearLayout.LayoutParams(item.mAncho, LinearLayout.LayoutParams.MATCH_PARENT));
                }
            }
            mPosicion = posicion;
            mover(0);
        }

        int ancho() {
            int ancho = 0;
            for (SwipeMenuItem item : mMenu.mItems) {
                ancho += item.mAncho;
            }
            return ancho;
        }

        void mover(float x) {
            mContenido.setTranslationX(x);
            mBotones.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /** Puts each of the app's row views into a Fila. */
    private class MenuAdapter extends BaseAdapter {
        final ListAdapter mInterno;

        MenuAdapter(ListAdapter interno) {
            mInterno = interno;
            interno.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mInterno.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mInterno.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mInterno.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mInterno.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mInterno.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mInterno.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mInterno.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mInterno.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Fila fila = convertView instanceof Fila ? (Fila) convertView : new Fila(getContext());
            if (fila == mAbierta) {
                mAbierta = null;
            }
            fila.poner(mInterno.getView(position, fila.mContenido, parent), position);
            return fila;
        }
    }
}
