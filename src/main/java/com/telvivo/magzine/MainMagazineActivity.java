/*
 * Builds an editable magazine-style frame from the intent extras "type", "current_index_frame" and
 * "link", shows the user's picture inside it, and saves the composed frame as a JPEG. setupFrame
 * sizes a container, layoutSave, from the background asset's aspect ratio. For type 1 it adds a
 * blurred full-frame photo layer and a sharp shaped photo layer, then always lays the background
 * asset over the top. ResizeBitmapBlur loads and scales the picture off the main thread, then
 * wraps each bitmap in a SandboxView. The label handlers enable one sandbox at a time, and
 * SaveThread writes the rendered layoutSave to storage before opening SaveActivity.
 */
package com.telvivo.magzine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gobal.funny.R;
import com.gobal.funny.SaveActivity;
import com.lib.SandboxView;
import com.lib.Util;
import com.lib.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainMagazineActivity extends ActionBarActivity {

	/**
	 * Defaults only: setupFrame overwrites both with the current frame size. Being static, they
	 * hold the size computed by the last instance that ran setupFrame, and the background task
	 * reads them when it runs.
	 */
	public static int screenWidth =1200;
	public static int screenHeight =1900;
	
	/**
	 * Frame type from the "type" extra, default 1; it picks the asset prefix, the number of
	 * visible picture labels and the style-button set.
	 */
	private int typeFrame;
	/**
	 * Style index within the type, used in asset names and to pick the photo shapes in setUpFrame1
	 * and the scaling in ResizeBitmapBlur.
	 */
	private int indexframeSelect;
	private float ratio;
	
	TextView pic1Text;
	TextView pic2Text;
	TextView pic3Text;
	TextView pic4Text;
	
	
	SandboxView san1;
	SandboxView san2;
	SandboxView san3;
	SandboxView san4;

	
	
	/**
	 * 0 until a picture label is tapped, then 1 to 4; it decides which sandbox is enabled and is
	 * passed as the gallery request code.
	 */
	private int pictureSelected = 0;
	public CustomLayout layoutCustom1;
	public CustomLayout layoutCustom2;
	public CustomLayout layoutCustom3;
	public CustomLayout layoutCustom4;
	
	FrameLayout rootLayout;
	/**
	 * Container that holds every layer of the frame and is the view rendered into the saved
	 * bitmap.
	 */
	FrameLayout layoutSave;
	
	
	/**
	 * Content URI string of the chosen picture; when it is null, setUpFrame1 starts no loading
	 * task.
	 */
	String linkImage;
	LinearLayout layout_frame_feature;
	LinearLayout layout_image_feature;
	
	LinearLayout layout_style_contain;
	LinearLayout layout_stylet;
	
	Animation moveUpAction;
	Animation rotateAction;
	Animation remindAction;
	
	
	CustomLayout cusbackground_extrax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_magazine_main);
		// Both extras default to 1, so a bare intent opens the first style of type 1.
		typeFrame=getIntent().getIntExtra("type", 1);
		indexframeSelect=getIntent().getIntExtra("current_index_frame", 1);
		 linkImage=getIntent().getStringExtra("link");
		 rootLayout=(FrameLayout) findViewById(R.id.FrameLayout1);
		 layout_frame_feature=(LinearLayout) findViewById(R.id.layout_frame);
		 layout_image_feature=(LinearLayout) findViewById(R.id.layout_item_image);
		 layout_image_feature.setVisibility(View.GONE);
		 layout_stylet=(LinearLayout) findViewById(R.id.layoutStyle);
		 layout_style_contain=(LinearLayout) findViewById(R.id.layoutStyleContain);
		 layout_stylet.setVisibility(View.GONE);
		
		 rotateAction=AnimationUtils.loadAnimation(this, R.anim.clockwise_rotate);
		 // Repeat count 1 with REVERSE plays the rotation forward once and then backward once, so
		 // the selected layer ends where it started.
		 rotateAction.setRepeatMode(Animation.REVERSE);
		 rotateAction.setRepeatCount(1);
		 remindAction=AnimationUtils.loadAnimation(this, R.anim.scale_up);
		 remindAction.setDuration(1000);
		 // The scale pulse repeats until doActionChoiceImage clears it from the first label.
		 remindAction.setRepeatCount(Animation.INFINITE);
		 remindAction.setRepeatMode(Animation.REVERSE);
		 moveUpAction=AnimationUtils.loadAnimation(this, R.anim.move);
		
		 pic1Text=(TextView) findViewById(R.id.textPic1);
		 pic2Text=(TextView) findViewById(R.id.textPic2);
		 pic3Text=(TextView) findViewById(R.id.textPic3);
		 pic4Text=(TextView) findViewById(R.id.textPic4);
		 
		 // The number of labels left visible equals typeFrame for types 1 to 3, one per photo
		 // slot; type 4 keeps all four.
		 if(typeFrame==3){
			 pic4Text.setVisibility(View.GONE);
		 }
		 
		 if(typeFrame==2){
			 pic4Text.setVisibility(View.GONE);
			 pic3Text.setVisibility(View.GONE);
		 }
		 if(typeFrame==1){
			 pic4Text.setVisibility(View.GONE);
			 pic3Text.setVisibility(View.GONE);
			 pic2Text.setVisibility(View.GONE);
		 }
		 
		 pic1Text.startAnimation(remindAction);
		// setupFrame must run first: initStyleFrame sizes its bar from screenWidth, which
		// setupFrame computes.
		setupFrame();
		initStyleFrame();
		// Sandboxes start disabled so touches do nothing until a label is tapped. The loading task
		// adds them later on the main thread, so these fields can still be null here; hence the
		// checks.
		if(san1!=null){
			san1.setEnabled(false);
		}
		if(san2!=null){
			san2.setEnabled(false);
		}
		if(san3!=null){
		san3.setEnabled(false);
		}
		if(san4!=null){
		san4.setEnabled(false);
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		FrameTypeFourMagazine.destroy();
		FrameTypeThreeMagazine.destroy();
		FrameTypeTowMagazine.destroy();
		FrameTypeOneMagazine.destroy();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();	
	};
	
	public void doActionChangeBackground(View v){
		int id=v.getId();
		switch (id) {
		// Leaves the style bar and slides the frame bar back in.
		case R.id.textDoneChangeStyle:
			layout_stylet.setVisibility(View.GONE);
			layout_frame_feature.setVisibility(View.VISIBLE);
			layout_frame_feature.startAnimation(moveUpAction);
			break;
		}
	}
	
	public void doActionFrameFuture(View v){
		int id=v.getId();
		if(id==R.id.textStyle){
			layout_frame_feature.setVisibility(View.GONE);
			layout_stylet.setVisibility(View.VISIBLE);
		}
	
	}
	
	public void doActionImageFuture(View v){
		int id=v.getId();
		// Ends picture editing: all labels go back to white and every sandbox is disabled, which
		// freezes the current placement.
		if(id==R.id.textDoneImage){
			layout_image_feature.setVisibility(View.GONE);
			layout_frame_feature.setVisibility(View.VISIBLE);
			layout_frame_feature.startAnimation(moveUpAction);
			
			if(pic1Text!=null)
			pic1Text.setTextColor(Color.WHITE);
			if(pic2Text!=null)
			pic2Text.setTextColor(Color.WHITE);
			if(pic3Text!=null)
				pic3Text.setTextColor(Color.WHITE);
			if(pic4Text!=null)
				pic4Text.setTextColor(Color.WHITE);
			
			
			if(san1!=null)
			san1.setEnabled(false);
			if(san2!=null)
			san2.setEnabled(false);
			if(san3!=null)
			san3.setEnabled(false);
			if(san4!=null)
			san4.setEnabled(false);
		}
		if(id==R.id.textChangeImage){
			Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
           // onActivityResult does not read the request code, so any picked image replaces
           // linkImage whichever slot is selected.
           startActivityForResult(intent, pictureSelected);
		}
	}

	public void doActionSaveAndBack(View v){
		int id=v.getId();
		if(id==R.id.textSave){
			// Renders the whole container, overlay included, so the saved image matches what is
			// shown.
			Bitmap bit1= Util.getBitmapFromView(layoutSave);
			SaveThread thread1=new SaveThread(bit1,true);
			thread1.execute();
			
		}
		if(id==R.id.textBack){
			this.finish();
		}
	}

	public void doActionChoiceImage(View v){
		 int id=v.getId();
		// Stops the pulse on the first label once any label has been tapped.
		pic1Text.clearAnimation();
		layout_image_feature.setVisibility(View.VISIBLE);
		layout_frame_feature.setVisibility(View.GONE);
		layout_image_feature.startAnimation(moveUpAction);
		layout_stylet.setVisibility(View.GONE);
				
		// Each case marks its label green and the others white, rotates the matching custom
		// layout, enables only the matching sandbox and records the slot number 1 to 4.
		switch (id) {
		case R.id.textPic1:{
			if(pic1Text!=null)
			pic1Text.setTextColor(Color.GREEN);
			if(pic2Text!=null)
			pic2Text.setTextColor(Color.WHITE);
			if(pic3Text!=null)
				pic3Text.setTextColor(Color.WHITE);
			if(pic4Text!=null)
				pic4Text.setTextColor(Color.WHITE);
			if(layoutCustom1!=null)
			layoutCustom1.startAnimation(rotateAction);
			if(san1!=null)
			san1.setEnabled(true);
			if(san2!=null)
			san2.setEnabled(false);
			if(san3!=null)
			san3.setEnabled(false);
			if(san4!=null)
			san4.setEnabled(false);
			pictureSelected=1;
		}
			break;
		case R.id.textPic2:{
			if(pic2Text!=null)
			pic2Text.setTextColor(Color.GREEN);
			if(pic1Text!=null)
			pic1Text.setTextColor(Color.WHITE);
			if(pic3Text!=null)
				pic3Text.setTextColor(Color.WHITE);
			if(pic4Text!=null)
				pic4Text.setTextColor(Color.WHITE);
			if(layoutCustom2!=null)
			layoutCustom2.startAnimation(rotateAction);
			if(san1!=null)
			san1.setEnabled(false);
			if(san2!=null)
			san2.setEnabled(true);
			if(san3!=null)
			san3.setEnabled(false);
			if(san4!=null)
			san4.setEnabled(false);
			pictureSelected=2;			
		}
			break;
		case R.id.textPic3:{
			if(pic3Text!=null)
			pic3Text.setTextColor(Color.GREEN);
			if(pic2Text!=null)
			pic2Text.setTextColor(Color.WHITE);
			if(pic1Text!=null)
			pic1Text.setTextColor(Color.WHITE);
			if(pic4Text!=null)
				pic4Text.setTextColor(Color.WHITE);
			if(layoutCustom3!=null)
			layoutCustom3.startAnimation(rotateAction);
			if(san1!=null)
			san1.setEnabled(false);
			if(san2!=null)
			san2.setEnabled(false);
			if(san3!=null)
			san3.setEnabled(true);
			if(san4!=null)
			san4.setEnabled(false);
			pictureSelected=3;	
			
		}
			break;
		case R.id.textPic4:{
			if(pic4Text!=null)
			pic4Text.setTextColor(Color.GREEN);
			if(pic2Text!=null)
			pic2Text.setTextColor(Color.WHITE);
			if(pic3Text!=null)
				pic3Text.setTextColor(Color.WHITE);
			if(pic1Text!=null)
				pic1Text.setTextColor(Color.WHITE);
			if(layoutCustom4!=null)
			layoutCustom4.startAnimation(rotateAction);
			if(san1!=null)
			san1.setEnabled(false);
			if(san2!=null)
			san2.setEnabled(false);
			if(san3!=null)
			san3.setEnabled(false);
			if(san4!=null)
			san4.setEnabled(true);
			pictureSelected=4;
		}
			break;

		default:
			break;
		}
	
	}
	

	
	/**
	 * set up the frame area sized from the background asset
	 */
	 public void setupFrame(){
		Display display = getWindowManager().getDefaultDisplay();
		
		// Asset name from type and index, e.g. type 1 with index 3 gives "1_ma_background3.png".
		String lin=typeFrame+"_ma_background"+indexframeSelect+".png"	;			
			 Bitmap background=Util.getBitmapFromAsset(getApplicationContext(), lin);
			 
			 // Aspect ratio of the background; setupFrame computes it again on each call, so the
			 // frame always follows the asset.
			 ratio=(float)background.getWidth()/background.getHeight();
			 float factor=0.9f;
			 // Landscape backgrounds use 98% of the display width and the others 90%.
			 if(ratio>1){
				factor=0.98f;
			 }
			 
			 // Both sizes come from the display width, so the frame keeps the asset's shape: on a
			 // 1080-pixel-wide display, a 1200x800 background (ratio 1.5) gives 1058 by 705.
			 screenWidth=(int)(display.getWidth()*factor);
			 screenHeight=(int)(display.getWidth()*factor/ratio);
	
			// Drops the previous container together with its sandboxes, so calling setupFrame
			// again rebuilds the frame from scratch.
			rootLayout.removeAllViews();
			
			layoutSave=new FrameLayout(this);
	
			
			FrameLayout.LayoutParams par1=new FrameLayout.LayoutParams(screenWidth, screenHeight);
			par1.gravity=Gravity.CENTER;
			// This white base stays for types 2 to 4; setUpFrame1 turns it black for type 1.
			layoutSave.setBackgroundColor(Color.WHITE);
			layoutSave.setLayoutParams(par1);
			rootLayout.addView(layoutSave);
		 // Only type 1 gets photo layers here; the other types receive only the overlay.
		 if(typeFrame==1){
			setUpFrame1();
		 }
		 // Added last, so the background asset draws above every photo layer.
		 addFrameMagazine();
	}
	 	 
	 	 
	/**
	 * set up for first type frame
	 * index_frame
	 */
	 public void setUpFrame1(){
		 // Both layers are set only for indexframeSelect 1 to 12; any other value leaves layout1
		 // null and the addView call below would throw.
		 FrameLayout layout1=null; 
		 List<Point> list1=new ArrayList<Point>();
		 FrameLayout layout2=null;
		 List<Point> list2=new ArrayList<Point>();
		 
		 if(indexframeSelect==1){
			 // Every branch uses a full-frame layer at offset zero, so the shape points below are
			 // in frame coordinates.
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 // Rectangle covering the whole frame, used for the blurred background layer.
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 // Arguments are fractions of the frame size: for a 972x1215 frame this passes 563,
			 // 607 and 320.
			 list2=Util.getListCricle((int)(0.58*screenWidth), (int)(0.5*screenHeight), (int)(0.33*screenWidth));
			}
		 
		if(indexframeSelect==2){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 // Hand-placed polygon in fractions of the frame, e.g. the first point is (194, 243)
			 // on a 972x1215 frame.
			 list2.add(new Point((int)(0.2*screenWidth),(int)(0.2*screenHeight))); list2.add(new Point((int)(0.45*screenWidth),(int)(0.2*screenHeight)));
			 list2.add(new Point((int)(0.65*screenWidth),(int)(0.5*screenHeight))); list2.add(new Point((int)(0.63*screenWidth),(int)(0.65*screenHeight)));
			 list2.add(new Point((int)(0.5*screenWidth),(int)(0.75*screenHeight))); list2.add(new Point((int)(0.22*screenWidth),(int)(0.75*screenHeight)));
			 list2.add(new Point((int)(0.15*screenWidth),(int)(0.65*screenHeight))); list2.add(new Point((int)(0.12*screenWidth),(int)(0.5*screenHeight))); 
			 list2.add(new Point((int)(0.15*screenWidth),(int)(0.4*screenHeight))); list2.add(new Point((int)(0.21*screenWidth),(int)(0.3*screenHeight))); 
			}
		
		 if(indexframeSelect==3){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
				list2.add(new Point((int)(0.63*screenWidth),(int)(0.15*screenHeight))); list2.add(new Point((int)(0.86*screenWidth),(int)(0.15*screenHeight)));
				list2.add(new Point((int)(0.88*screenWidth),(int)(0.55*screenHeight))); list2.add(new Point((int)(0.9*screenWidth),(int)(0.92*screenHeight)));
				list2.add(new Point((int)(0.53*screenWidth),(int)(0.92*screenHeight))); list2.add(new Point((int)(0.51*screenWidth),(int)(0.5*screenHeight)));	
			}
		 
		 if(indexframeSelect==4){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 list2=Util.getListCricle((int)(0.6*screenWidth), (int)(0.57*screenHeight), (int)(0.3*screenWidth));
			}
		 if(indexframeSelect==5){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 list2=Util.getListCricle((int)(0.5*screenWidth), (int)(0.65*screenHeight), (int)(0.28*screenWidth));
			}
		 
		 if(indexframeSelect==6){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 list2.add(new Point((int)(0.2*screenWidth),(int)(0.34*screenHeight))); list2.add(new Point((int)(0.85*screenWidth),(int)(0.34*screenHeight)));
			 list2.add(new Point((int)(0.85*screenWidth),(int)(0.92*screenHeight))); list2.add(new Point((int)(0.2*screenWidth),(int)(0.92*screenHeight))); 

			}
		 if(indexframeSelect==7){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 list2=Util.getListCricle((int)(0.5*screenWidth), (int)(0.64*screenHeight), (int)(0.41*screenWidth));
			}
		 if(indexframeSelect==8){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 list2=Util.getListCricle((int)(0.64*screenWidth), (int)(0.69*screenHeight), (int)(0.265*screenWidth));
			}
		 if(indexframeSelect==9){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 list2=Util.getListCricle((int)(0.66*screenWidth), (int)(0.66*screenHeight), (int)(0.25*screenWidth));
			}
			 if(indexframeSelect==10){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 list2.add(new Point((int)(0.68*screenWidth),(int)(0.18*screenHeight))); list2.add(new Point((int)(0.73*screenWidth),(int)(0.19*screenHeight)));
			 list2.add(new Point((int)(0.83*screenWidth),(int)(0.3*screenHeight))); list2.add(new Point((int)(0.88*screenWidth),(int)(0.35*screenHeight)));
			 list2.add(new Point((int)(0.9*screenWidth),(int)(0.4*screenHeight))); list2.add(new Point((int)(0.92*screenWidth),(int)(0.5*screenHeight))); 
			 list2.add(new Point((int)(0.88*screenWidth),(int)(0.6*screenHeight))); list2.add(new Point((int)(0.83*screenWidth),(int)(0.65*screenHeight))); 
			 list2.add(new Point((int)(0.72*screenWidth),(int)(0.69*screenHeight))); list2.add(new Point((int)(0.6*screenWidth),(int)(0.69*screenHeight))); 
			 list2.add(new Point((int)(0.52*screenWidth),(int)(0.65*screenHeight))); list2.add(new Point((int)(0.46*screenWidth),(int)(0.6*screenHeight))); 
			 list2.add(new Point((int)(0.432*screenWidth),(int)(0.55*screenHeight))); list2.add(new Point((int)(0.43*screenWidth),(int)(0.45*screenHeight))); 
			 list2.add(new Point((int)(0.44*screenWidth),(int)(0.4*screenHeight))); list2.add(new Point((int)(0.47*screenWidth),(int)(0.35*screenHeight)));   
		 }
		 
		 if(indexframeSelect==11){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 list2.add(new Point((int)(0.25*screenWidth),(int)(0.41*screenHeight))); list2.add(new Point((int)(0.88*screenWidth),(int)(0.44*screenHeight)));
			 list2.add(new Point((int)(0.84*screenWidth),(int)(0.92*screenHeight))); list2.add(new Point((int)(0.22*screenWidth),(int)(0.9*screenHeight))); 
			}
		
		 if(indexframeSelect==12){
			 layout1=Util.createLayer(this, 0*screenWidth, -0*screenHeight, screenWidth, screenHeight);
			 list1.add(new Point(0, 0));
			 list1.add(new Point(screenWidth, 0));
			 list1.add(new Point(screenWidth, screenHeight));
			 list1.add(new Point(0, screenHeight));
			 
			 layout2=Util.createLayer(this, 0*screenWidth, 0*screenHeight, screenWidth, screenHeight);
			 list2.add(new Point((int)(0.14*screenWidth),(int)(0.34*screenHeight))); list2.add(new Point((int)(0.4*screenWidth),(int)(0.36*screenHeight))); list2.add(new Point((int)(0.65*screenWidth),(int)(0.32*screenHeight))); 
			 list2.add(new Point((int)(0.88*screenWidth),(int)(0.32*screenHeight))); list2.add(new Point((int)(0.9*screenWidth),(int)(0.5*screenHeight))); list2.add(new Point((int)(0.8*screenWidth),(int)(0.6*screenHeight))); 
			 list2.add(new Point((int)(0.78*screenWidth),(int)(0.65*screenHeight))); list2.add(new Point((int)(0.5*screenWidth),(int)(0.8*screenHeight))); list2.add(new Point((int)(0.2*screenWidth),(int)(0.68*screenHeight))); list2.add(new Point((int)(0.12*screenWidth),(int)(0.5*screenHeight))); 
			}
		 
		// The full rectangle goes to layoutCustom1 and the shaped outline to layoutCustom2;
		// ResizeBitmapBlur fills them in that order, blurred and sharp.
		layoutCustom1=new CustomLayout(this, list1, Color.DKGRAY);
		layout1.addView(layoutCustom1);
		layoutCustom2=new CustomLayout(this, list2 , Color.DKGRAY);
		layout2.addView(layoutCustom2);

		// Order sets the drawing order: the blurred layer under the sharp one, and the overlay
		// from addFrameMagazine later on top.
		layoutSave.addView(layout1);
		layoutSave.addView(layout2);
		layoutSave.setBackgroundColor(Color.BLACK);
		// The picture is loaded off the main thread; its sandboxes appear only when the task
		// finishes.
		if(linkImage!=null){
			ResizeBitmapBlur thread1=new ResizeBitmapBlur(layoutCustom1,layoutCustom2,indexframeSelect,linkImage);
			thread1.execute();

		}
	 }

	/**
	 * fill the style bar with one button per frame style of the current type
	 */
	public void initStyleFrame(){
		// Bar is half the frame width and one eighth of it high: 486 by 121 for a frame 972 wide.
		FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams((int)(0.5*screenWidth), screenWidth/8);
		layout_style_contain.setLayoutParams(lp);
		Button btn1;
		int i;
		// Type 1 gets 11 buttons, type 2 14, type 3 two and type 4 one, each from
		// "<type>_icon_ma_background<i>.png".
		if(typeFrame==1 ){
			 layout_style_contain.removeAllViews();
			for( i=1;i<=11;i++){
				btn1=addStyleButton("1_icon_ma_background"+i+".png", i);
				layout_style_contain.addView(btn1);
			}
		}
		if(typeFrame==2){
			layout_style_contain.removeAllViews();
			for( i=1;i<=14;i++){
				btn1=addStyleButton("2_icon_ma_background"+i+".png", i);
				layout_style_contain.addView(btn1);
			}
			
		}
		
		if(typeFrame==3){
			layout_style_contain.removeAllViews();
			for( i=1;i<=2;i++){
				btn1=addStyleButton("3_icon_ma_background"+i+".png", i);
				layout_style_contain.addView(btn1);
			}
			
		}
	
		if(typeFrame==4){
			layout_style_contain.removeAllViews();
			for( i=1;i<=1;i++){
				btn1=addStyleButton("4_icon_ma_background"+i+".png", i);
				layout_style_contain.addView(btn1);
			}
			
		}
		
	}
	
	
	
	public void addFrameMagazine(){
		String lin=typeFrame+"_ma_background"+indexframeSelect+".png"	;	
		// Loads the same asset that setupFrame measured, so the layer matches the container size.
		Bitmap background=Util.getBitmapFromAsset(getApplicationContext(), lin);
		
		 FrameLayout frame=Util.createLayer(this, 0, 0, screenWidth, screenHeight);
		 BitmapDrawable bdrawable=new BitmapDrawable(background);
		// setBackground exists only from API 16; older releases take the equivalent
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			frame.setBackground(bdrawable);
		else
			frame.setBackgroundDrawable(bdrawable);

		 layoutSave.addView(frame);
	}
	
	
	/**
	 * Loads the picture twice: one copy is blurred and stretched to the full frame, the other
	 * scaled to fit the style's shape. Each copy is then placed in a SandboxView inside its custom
	 * layout.
	 */
	public class ResizeBitmapBlur extends AsyncTask<Void, Void, Void>{
		public ProgressDialog showLoading;// loading dialog
		String linkImage;
		CustomLayout parent;
		int index;
		CustomLayout child;
		Bitmap bitS;
		Bitmap bit1;
		
		/**
		 * Reuses one non-cancelable dialog, so the user cannot interact while the picture loads.
		 */
		public void showDiaglog(){
			if(showLoading==null){
				showLoading=new ProgressDialog(MainMagazineActivity.this);
			showLoading.setCancelable(false);
			}
			showLoading.show();
		}
		
		
		public ResizeBitmapBlur(CustomLayout parent,CustomLayout child,int index,String linkImage) {
			super();
			this.parent=parent;
			this.child=child;
			this.linkImage = linkImage;
			this.index = index;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			if(showLoading.isShowing())
			showLoading.dismiss();
			// When the picture fails to load, no sandboxes are added and both layers stay empty.
			if(bit1!=null){
				san1=new SandboxView(MainMagazineActivity.this, bit1);
				parent.addView(san1);
				san2=new SandboxView(MainMagazineActivity.this, bitS);
				child.addView(san2);
				// A new view starts enabled: only the chosen slot's sandbox stays so.
				san1.setEnabled(pictureSelected==1);
				san2.setEnabled(pictureSelected==2);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDiaglog();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The URI is read twice, so each copy is scaled from the full original.
			Uri imageUri = Uri.parse(linkImage);
			 bit1= Utils.getBitmapFromLink(getApplicationContext(), imageUri);
			if(bit1!=null){
				// blurred full-size copy for the background layer
				bit1=Utils.residfill(bit1,screenWidth/5, screenHeight/5);
				bit1=Utils.fastblur(bit1, 10);
				bit1=Utils.residfill(bit1,screenWidth, screenHeight);
				
			bitS= Utils.getBitmapFromLink(getApplicationContext(), imageUri);

			// Target size as fractions of the frame: index 1 on 972x1215 gives 534 by 668. An
			// index outside 1 to 12 leaves the copy at its loaded size.
			if(index==1){
				bitS=Utils.residfill(bitS,(int)(0.55*screenWidth), (int)(0.55*screenHeight));
			}
			if(index==2){
				bitS=Utils.residfill(bitS,(int)(0.60*screenWidth), (int)(0.60*screenHeight));
			}
			if(index==3){
				bitS=Utils.residfill(bitS,(int)(0.8*screenWidth), (int)(0.8*screenHeight));	
			}
			if(index==4){
				bitS=Utils.residfill(bitS,(int)(0.6*screenWidth), (int)(0.6*screenHeight));
			}
			if(index==5){
				bitS=Utils.residfill(bitS,(int)(0.6*screenWidth), (int)(0.6*screenHeight));
			}
			if(index==6){
				bitS=Utils.residfill(bitS,(int)(0.7*screenWidth), (int)(0.7*screenHeight));
			}
			if(index==7){
				bitS=Utils.residfill(bitS,(int)(0.8*screenWidth), (int)(0.8*screenHeight));
			}
			if(index==8){
				bitS=Utils.residfill(bitS,(int)(0.65*screenWidth), (int)(0.65*screenHeight));
			}
			if(index==9){
				bitS=Utils.residfill(bitS,(int)(0.7*screenWidth), (int)(0.7*screenHeight));
			}
			if(index==10){
				bitS=Utils.residfill(bitS,(int)(0.9*screenWidth), (int)(0.8*screenHeight));
				
			}
			if(index==11){
				bitS=Utils.residfill(bitS,1*screenWidth, (int)(0.9*screenHeight));
				
			}
			if(index==12){
				bitS=Utils.residfill(bitS,1*screenWidth, (int)(0.7*screenHeight));
				
			}
			}
			
			return null;
		}
		
	}
/**
 * create the button that switches to a frame style
 * @param linkicon
 * @param indexFrame
 * @return
 */
	public Button addStyleButton(String linkicon,final int indexFrame){
		// Button height is one eighth of the frame width and its width follows the icon's aspect:
		// a 300x200 icon on a 972-wide frame gives 182 by 121.
		Button btn1=new Button(this);
		Bitmap icon=Util.getBitmapFromAsset(getApplicationContext(), linkicon);
		final float f=(float)icon.getWidth()/icon.getHeight();
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((int)(f*screenWidth/8), screenWidth/8); 
		lp.setMargins(10, 10, 10, 10);
		lp.gravity=Gravity.CENTER;
		
		btn1.setLayoutParams(lp);
		BitmapDrawable bdrawable=new BitmapDrawable(icon);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			btn1.setBackground(bdrawable);
		else
			btn1.setBackgroundDrawable(bdrawable);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(MainMagazineActivity.this,indexFrame+"",Toast.LENGTH_SHORT).show();
				// Switching style rebuilds the whole frame; the current linkImage is loaded again
				// into the new shapes.
				indexframeSelect=indexFrame;
				ratio=f;
				setupFrame();
			}
		});
		
		return btn1;
	}
	
	/**
	 * save photo to storage
	 * @param bmp
	 * @return
	 */
	public String savePhoto(Bitmap bmp) {
		// Saves into the folder "FUNNY EFFECT" at the root of external storage.
		File imageFileFolder = new File(Environment.getExternalStorageDirectory(),
				"FUNNY EFFECT");
		// The result is not checked: if the folder already exists, the write below still goes
		// there.
		imageFileFolder.mkdir();
		String s;
		Calendar c = Calendar.getInstance();
		// The parts are not zero-padded and Calendar.MONTH counts from 0, so month 1 day 12 and
		// month 11 day 2 both give "112", and two saves in the same second share a name; a name
		// that is taken gets a numbered suffix below, so no earlier file is overwritten.
		String date = fromInt(c.get(Calendar.MONTH))
				 + fromInt(c.get(Calendar.DAY_OF_MONTH))
				+ fromInt(c.get(Calendar.YEAR))
				+ fromInt(c.get(Calendar.HOUR_OF_DAY))
				+ fromInt(c.get(Calendar.MINUTE))
				+ fromInt(c.get(Calendar.SECOND));
		FileOutputStream out = null;
		File imageFileName = new File(imageFileFolder,
				date + ".jpg");
		// Adds _1, _2 and so on until the name is free, e.g. "112201893015_1.jpg".
		for (int i = 1; imageFileName.exists(); i++)
			imageFileName = new File(imageFileFolder, date + "_" + i + ".jpg");
		try {
			out = new FileOutputStream(imageFileName);
			// compress reports a failed write, such as on full storage, by returning false
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out))
				throw new IOException("The picture could not be written.");
			out.flush();
			out.close();

			// Announces the new file to the media scanner so galleries can list it.
			scanPhoto(imageFileName.toString());
			s = imageFileName.toString();
		} catch (Exception e) {
			// Any failure gives an empty string instead of a path.
			s = "";
			e.printStackTrace();
		} finally {
			// Closes the stream on the failure path too; closing a closed FileOutputStream has no
			// effect.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return s;
	}

	public String fromInt(int val) {
		return String.valueOf(val);
	}
	 public void scanPhoto(final String imageFileName) {
		 // From KitKat the scan request targets the single file; older releases get a
		 // MEDIA_MOUNTED broadcast that asks for a rescan of the whole storage root.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		 Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		 File f = new File(imageFileName);
		  Uri contentUri = Uri.fromFile(f);
		  mediaScanIntent.setData(contentUri);
		  sendBroadcast(mediaScanIntent);
		 }else{ sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" +Environment.getExternalStorageDirectory())));
		 } }
	 
	 
	

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		    // A cancelled pick, a missing intent or a missing URI leaves the frame unchanged.
		    if (resultCode == Activity.RESULT_OK) {
		    	if (data != null) {
					Uri selected = data.getData();
					if (selected != null){
						linkImage = selected.toString();
						// Rebuilds the frame so the new picture is loaded into both layers.
						setupFrame();
					}

				}
		    }

		    super.onActivityResult(requestCode, resultCode, data);
		}
	 
	 
		/**
		 * Writes the rendered frame off the main thread behind a non-cancelable dialog, then opens
		 * SaveActivity with the saved path.
		 */
		public class SaveThread extends AsyncTask<Void, Void, Void> {
			public ProgressDialog showLoading;
			private String linkSave="";
			private boolean share;
			Bitmap bitmap;
			
			public SaveThread(Bitmap bitmap,boolean share) {
				this.bitmap=bitmap;
				this.share=share;
			}
			
			public void showDiaglog() {
				if (showLoading == null) {
					showLoading = new ProgressDialog(MainMagazineActivity.this);
					showLoading.setCancelable(false);
				}
				showLoading.show();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDiaglog();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the main thread, so the JPEG compression and file write do not block
				// the UI.
				linkSave=savePhoto(bitmap);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				showLoading.dismiss();
				
				// savePhoto gives an empty string on failure, which passes this check, so
				// SaveActivity also opens in that case with an empty "linksave" value.
				if(linkSave!=null){
					Intent in=new Intent(MainMagazineActivity.this, SaveActivity.class);
					in.putExtra("linksave", linkSave);
					startActivity(in);
				}
			
			}
		}


	
	

}
