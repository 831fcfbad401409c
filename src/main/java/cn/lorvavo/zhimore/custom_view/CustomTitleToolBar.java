/*
 * Builds a three-part title bar in code: a left text with a drawable after it, a centred text, and
 * a right image, all configured from XML attributes read once in the two-argument constructor.
 * Clicks on the left text and the right image are forwarded to one optional
 * ImageOrTextClickListener. The left and middle texts can be replaced later through setters that
 * keep the stored string and the shown text in step.
 */
package cn.lorvavo.zhimore.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;

public class CustomTitleToolBar extends RelativeLayout{
	private String leftText;
	private String middleText;
	
	private float sizeLeft;
	private float sizeMiddle;
	private int textColor;
	
	private TextView textViewLeft;
	private TextView textViewMiddle;
	
	private Drawable drawableLeft;
	private Drawable drawableRight;
	
	private ImageView imageViewRight;
	
	/**
	 * Only calls the parent constructor, so no child views are created. textViewLeft and
	 * textViewMiddle stay null, and the text setters below throw NullPointerException on a bar
	 * built this way.
	 */
	public CustomTitleToolBar(Context context) {
		super(context);
	}
	
	public CustomTitleToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.CustomTitleToolBar);
		//去取得属性值
		leftText = array.getString(R.styleable.CustomTitleToolBar_leftText);
		// getDimension returns pixels, so the sizes are set in pixels below.
		sizeLeft = array.getDimension(R.styleable.CustomTitleToolBar_leftTextSize, 30.0f);
		sizeMiddle = array.getDimension(R.styleable.CustomTitleToolBar_middleTextSize, 36.0f);
		// Opaque black is the default, and this one color is applied to both text views.
		textColor = array.getColor(R.styleable.CustomTitleToolBar_leftTextColor, 0xff000000);
		middleText = array.getString(R.styleable.CustomTitleToolBar_middleText);
		drawableRight = array.getDrawable(R.styleable.CustomTitleToolBar_rightImage);
		// textDrawableRight must be given in XML: drawableLeft is dereferenced below without a null
		// check.
		drawableLeft = array.getDrawable(R.styleable.CustomTitleToolBar_textDrawableRight);
		
		// Must come after the last read, since a recycled TypedArray can't be used again.
		array.recycle();
		
		textViewLeft = new TextView(context);
		textViewLeft.setText(leftText);
		// COMPLEX_UNIT_PX keeps the pixel value as it is. The one-argument setTextSize would read
		// it as sp and scale it again by the font scale and density.
		textViewLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLeft);
		textViewLeft.setTextColor(textColor);
		
		//设置左边drawable图片大小
		drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
		// setCompoundDrawables uses the drawable's own bounds, so the setBounds call above is
		// needed; with unset bounds the drawable would take no space.
		textViewLeft.setCompoundDrawables(null, null, drawableLeft, null);
		
		textViewMiddle = new TextView(context);
		textViewMiddle.setText(middleText);
		textViewMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMiddle);
		textViewMiddle.setTextColor(textColor);
		
		imageViewRight = new ImageView(context);
		imageViewRight.setImageDrawable(drawableRight);
		
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(ALIGN_PARENT_LEFT);
		params1.addRule(CENTER_VERTICAL);
		textViewLeft.setLayoutParams(params1);
		// Both paddings of 12 are raw pixels, not dp.
		textViewLeft.setPadding(12, 0, 0, 0);
		textViewLeft.setCompoundDrawablePadding(12);
		addView(textViewLeft);
		
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred on the whole bar regardless of the widths of the left and right views, so long
		// text can overlap them.
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		textViewMiddle.setLayoutParams(params2);
		addView(textViewMiddle);
		
		LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(ALIGN_PARENT_RIGHT);
		params3.addRule(CENTER_VERTICAL);
		imageViewRight.setLayoutParams(params3);
		addView(imageViewRight);
		
		// The listener field is read at click time, so it can be set after construction. While it
		// is null, clicks do nothing.
		textViewLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(imageOrTextClickListener!=null)
				{
					imageOrTextClickListener.onLeftTextViewClicked(v);
				}
			}
		});
		
		imageViewRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(imageOrTextClickListener!=null)
				{
					imageOrTextClickListener.onRightImageClicked(v);
				}
				
			}
		});
	}
	
	//实现TextView和ImagView点击事件
	private  ImageOrTextClickListener  imageOrTextClickListener;
	
	//设置接口---让别人实现
	public  interface  ImageOrTextClickListener{
		void onLeftTextViewClicked(View v);
		void onRightImageClicked(View v);
	}
	
	//外界需要实现接口的时候,就需要调用这个方法
	public void setImageOrTextViewClickListener(ImageOrTextClickListener  imageOrTextClickListener){
		this.imageOrTextClickListener = imageOrTextClickListener;
	}
	
	/**
	 * 提供方法, 设置左边的文本
	 */
	public void setLeftText(String tv_str){
		// Updates the field and the view together, so getLeftText returns what is shown.
		this.leftText = tv_str;
		this.textViewLeft.setText(this.leftText);
	}
	
	/**
	 * 提供方法, 获取左边的文本内容
	 */
	public String getLeftText(){
		return this.leftText;
	}
	
	/**
	 * 提供方法, 设置中间的文本
	 */
	public void setMiddleText(String tv_str){
		this.middleText = tv_str;
		this.textViewMiddle.setText(this.middleText);
	}
	
	/**
	 * 提供方法, 获取中间的文本内容
	 */
	public String getMiddleText(){
		return this.middleText;
	}
}
