/*
 * Shows a full-screen text prompt (a label, an edit field and two buttons) and records what the
 * user typed in a static table keyed by a caller-chosen name. Each constructor call reuses one
 * static layout and replaces only its edit field. Graphics type 0 shows the prompt by swapping the
 * activity content; other types post messages to the static handler, which lays the prompt over
 * the previous view and hides that view. The confirm and cancel listeners store the result and
 * status, then bring the previous view back, and callers read the result later through getText.
 */
package engineBase.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import engineBase.graphics.GraphicsManager;

import java.util.Hashtable;

public class Text{
	/**
	 * Results keyed by prompt name; the constructor seeds each name with an empty string and a
	 * button press overwrites it. Being a Hashtable, it rejects null names and values.
	 */
	public static Hashtable<String,String> textValues = new Hashtable();

	public Context context;
	public View tempView;
	public String tempContent="";
	public String curName;
	/**
	 * Reads the static status, so it reflects the latest prompt of any instance.
	 */
	public int getCommandStatus(){
		return commandStatus;
	}
	public static boolean isAdded=false;
	/**
	 * The instance whose prompt is current; the handler and the listeners built in initView read
	 * its view, context and name.
	 */
	public static Text curText;
	public static Context tempContext;
	public static Button cancle;
	public static Button sure;
	public static TextView dec;
	public static EditText text;
	public static View view;
	public static String tempDec;
	public static  String tempContent2;
	/**
	 * Same values as the platform's ViewGroup.LayoutParams.FILL_PARENT (-1) and WRAP_CONTENT (-2).
	 */
	public static final int FILL_PARENT = -1;
	public static final int WRAP_CONTENT = -2;
	public static final int COMMANDSTATUS_OK=0;
	public static final int COMMANDSTATUS_CANCLE=1;
	/**
	 * Set to cancel when a prompt opens and by getText, and to OK only by a confirm press, so it
	 * reads OK only between that press and the next getText or prompt.
	 */
	public static int commandStatus;
	public static String sureName="确定";
	public static String cancelName="取消";
	/**
	 * Bound to the looper of the thread that loads this class. Every message first calls initView,
	 * so the layout exists even when the constructor skipped building it. A what of 0 shows the
	 * prompt, -1 only builds it, and any other value removes it.
	 */
	public static Handler myHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			initView();

			switch (msg.what){
			case -1:
				break;
			case 0:
					// Overlays the prompt instead of replacing the content, so the default branch
					// can later detach it and show the previous view again.
					curText.tempView.setVisibility(View.INVISIBLE);
					((Activity)curText.context).addContentView(view, ((LinearLayout)view).getLayoutParams());
					view.clearFocus();
					text.requestFocus();
					text.setFocusable(true);

				break;
			default:
				((ViewGroup) view.getParent()).removeView(view);
				curText.tempView.bringToFront();
				curText.tempView.setVisibility(View.VISIBLE);
				break;
			}
			}
	};

	public static void init(){
	}
	/**
	 * s names the slot in textValues, decText is the label, and content is the initial field text
	 * that cancel restores; style is not read. The statics are set first because initView, run
	 * later from the handler, builds from them.
	 */
	public Text(Context nowContext, View nowView, String s, String decText ,String content, int style) {
		this.context = nowContext;
		this.tempContent=content;
		this.tempView=nowView;
		curName=s;
		tempDec=decText;
		tempContent2=content;
		tempContext=nowContext;

		if (view==null) {
			// Graphics type 1 leaves all building to initView on the handler; other types build
			// the layout here right away.
			if(GraphicsManager.getType() != 1){
	        	LinearLayout mainlayout = new LinearLayout(nowContext);
	        	mainlayout.setOrientation(LinearLayout.VERTICAL);
	        	mainlayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
				    dec = new TextView(nowContext);
	        	dec.setText(decText);
	        	dec.setPadding(20, 0, 0, 0);
	        	text = new EditText(nowContext);

	            LinearLayout ll = new LinearLayout(nowContext);
	            ll.setGravity(Gravity.CENTER);// 居中
	            sure = new Button(nowContext);
	            sure.setText(sureName);
	            cancle = new Button(nowContext);
	            cancle.setText(cancelName);
	            ll.addView(sure, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
	            ll.addView(cancle, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

	        	mainlayout.addView(dec, new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
	        	mainlayout.addView(text, new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
	        	mainlayout.addView(ll,  new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
	        	view=mainlayout;
			}
			else {
		       	Message msg=new Message();
		       	msg.what=-1;
		       	myHandler.sendMessage(msg);
			}

		}else {
			// The layout already exists, so a fresh EditText goes in at index 1, between the label
			// and the button row. No text or state carries over from the last prompt.
			if(GraphicsManager.getType() != 1){
				((LinearLayout)view).removeView(text);
				text = new EditText(nowContext);
	        	((LinearLayout)view).addView(text, 1,new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
	        	dec.setText(tempDec);
	        	setText(tempContent);
			}
			else {
		       	Message msg=new Message();
		       	msg.what=-1;
		       	myHandler.sendMessage(msg);
			}
		}

       	// Set before any show message is handled, since the handler reads curText.
       	curText=this;
       	// Replaces the listeners on the shared buttons on each call, binding them to this
       	// instance's name, context and previous view. sure is still null here when type 1 deferred
       	// the building.
       	if(sure!=null){
	       	sure.setOnClickListener(new View.OnClickListener() {
	 			@Override
	 			public void onClick(View arg0) {
	 				commandStatus=COMMANDSTATUS_OK;
	 				textValues.put(curName, String.valueOf(text.getText()));

	 		       	if(GraphicsManager.getType() == 0){
	 		       		((Activity)context).setContentView(tempView);
	 		       	}
	 		       	else {
	 		       		Message msg=new Message();
	 		       		msg.what=1;
	 		       		myHandler.sendMessage(msg);
	 		       	}
	 			}
	         });
	       	cancle.setOnClickListener(new View.OnClickListener() {
	 			@Override
	 			public void onClick(View arg0) {
	 				commandStatus=COMMANDSTATUS_CANCLE;
	 				// Puts the initial content back first, so the stored value equals the content
	 				// passed in, not the discarded edit.
	 				setText(tempContent);
		 			textValues.put(curName, String.valueOf(text.getText()));
	 		       	if(GraphicsManager.getType() == 0){
	 			       	((Activity)context).setContentView(tempView);
	 		       	}
	 		       	else {
	 		       		Message msg=new Message();
	 		       		msg.what=1;
	 		       		myHandler.sendMessage(msg);
	 		       	}

	 			}
	         });
       	}

       	
		// Type 0 swaps the whole activity content; other types post what 0 so the handler overlays
		// the prompt.
		if(GraphicsManager.getType() == 0){
			((Activity)context).setContentView(view);
	        text.requestFocus();
	        text.setFocusable(true);
		}
		else {
	       	Message msg=new Message();
	       	msg.what=0;
	       	myHandler.sendMessage(msg);
		}

		// Runs before any button press can be handled, so until a press, getText for s returns an
		// empty string and the status reads cancel.
		textValues.put(s, "");
		commandStatus=COMMANDSTATUS_CANCLE;
	}
	/**
	 * Watches an edit field and trims it whenever its content grows past 10 characters.
	 */
	public class TextEditLisenter implements TextWatcher{
	  public CharSequence temp;
      public int editStart;
      public int editEnd;

      @Override
      public void afterTextChanged(Editable s) {
          editStart = text.getSelectionStart();
          editEnd = text.getSelectionEnd();

          // temp is the sequence passed to beforeTextChanged; past 10 characters, the character
          // just before the selection start is removed and the cursor is put back.
          if (temp.length() > 10) {
                  s.delete(editStart - 1, editEnd);
                  int tempSelection = editStart;
                  text.setText(s);
                  text.setSelection(tempSelection);
              }
          temp.toString();
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
              int after) {
          temp = s;
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before,
              int count) {
      	
      	text.setText(s);
      }
	}
	/**
	 * Takes effect only when both labels are non-null. The labels are read only when the shared
	 * layout is built, so later calls do not relabel an existing prompt.
	 */
	public static void setButtonName(String sure,String cancel){
		if(sure!=null&&cancel!=null){
			sureName=sure;
			cancelName=cancel;
		}
	}

    /**
     * When no layout exists, builds it from the static label and content, with listeners that act
     * on curText. Otherwise it swaps in a fresh edit field filled with tempContent2.
     */
    public static void initView(){    
    	if(view==null){
    		LinearLayout mainlayout = new LinearLayout(tempContext);
    		mainlayout.setOrientation(LinearLayout.VERTICAL);
    		mainlayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
    		dec = new TextView(tempContext);
    		dec.setText(tempDec);
    		dec.setPadding(20, 0, 0, 0);
    		text = new EditText(tempContext);

    		LinearLayout ll = new LinearLayout(tempContext);
    		ll.setGravity(Gravity.CENTER);// 居中
    		sure = new Button(tempContext);
    		sure.setText(sureName);
    		cancle = new Button(tempContext);
    		cancle.setText(cancelName);
    		ll.addView(sure, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
    		ll.addView(cancle, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

    		mainlayout.addView(dec, new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
    		mainlayout.addView(text, new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
    		mainlayout.addView(ll,  new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
    		view=mainlayout;
    		
    		sure.setOnClickListener(new View.OnClickListener() {
			 			@Override
			 			public void onClick(View arg0) {
			 				commandStatus=COMMANDSTATUS_OK;
			 				// Goes through curText rather than a captured instance, so the result
			 				// lands under whichever prompt is current at click time.
			 				textValues.put(curText.curName, String.valueOf(text.getText()));

			 		       	if(GraphicsManager.getType() == 0){
			 		       		((Activity)curText.context).setContentView(curText.tempView);
			 		       	}
			 		       	else {
			 		       		Message msg=new Message();
			 		       		msg.what=1;
			 		       		myHandler.sendMessage(msg);
			 		       	}
			 			}
			         });
			       	cancle.setOnClickListener(new View.OnClickListener() {
			 			@Override
			 			public void onClick(View arg0) {
			 				commandStatus=COMMANDSTATUS_CANCLE;
			 				curText.setText(curText.tempContent);
				 			textValues.put(curText.curName, String.valueOf(text.getText()));

			 		       	if(GraphicsManager.getType() == 0){
			 			       	((Activity)curText.context).setContentView(curText.tempView);
			 		       	}
			 		       	else {
			 		       		Message msg=new Message();
			 		       		msg.what=1;
			 		       		myHandler.sendMessage(msg);
			 		       	}

			 			}
			         });
		}
		else{
		((LinearLayout)view).removeView(text);
		text = new EditText(tempContext);
    	((LinearLayout)view).addView(text, 1,new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
    	dec.setText(tempDec);
    	text.setText(tempContent2);}
    }
	
	/**
	 * Returns the stored value for s, or an empty string if s was never prompted. It also resets
	 * the status to cancel, so read getCommandStatus before calling this.
	 */
	public String getText(String s) {
		commandStatus=COMMANDSTATUS_CANCLE;

		String temp="";
		if(textValues.containsKey(s))
		    temp=textValues.get(s);
		return temp;
	}


	/**
	 * Writes into the shared field, so it changes whichever prompt is currently shown.
	 */
	public void setText(String string) {
		text.setText(string);
	}
}
