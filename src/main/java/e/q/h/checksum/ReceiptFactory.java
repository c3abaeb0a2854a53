/*
 * Turns receipt text into a fresh ReceiptFrame holding one frame per line split on "\n", or a
 * single paper-feed frame. Frames from earlier calls are never carried over.
 */
package e.q.h.checksum;

public class ReceiptFactory {
	public static final String FISCAL_TAG = "POS_Fiscal";
	public ReceiptFactory(){}
	public ReceiptFrame fromText(String text){
		ReceiptFrame rf = new ReceiptFrame();
	    String lines[] = text.split("\n");
	    for(String line:lines)
	    rf.buildFrame(line);
	    
	    rf.getLog();
	    rf.getFrames();
	    return rf;
	}
	
	public ReceiptFrame feedLine(){
		ReceiptFrame rf = new ReceiptFrame();	   
	    // The concatenation gives "papfeed[TAB]ln1[TAB]".
	    rf.buildFrame("papfeed[TAB]ln"+1+"[TAB]");
	    rf.getLog();
	    rf.getFrames();
	    return rf;
	}
}
