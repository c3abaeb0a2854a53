/*
 * Builds hex-encoded frames from tagged text. encodeText turns [TAB] and [LF] tags into 09 and 0A
 * separators around text encoded in the frame's charset. buildFrame then wraps the payload as 02,
 * payload, '#', CRC text, 03. Each built frame and a readable log line are appended to frameData
 * and frameLog, which keep growing until clear() is called.
 */
package e.q.h.checksum;

import app.fiscal.HexUtil2;
import app.fiscal.HexUtils;

import java.io.UnsupportedEncodingException;

public class ReceiptFrame {
	public static final String STX_HEX = "02";
	public static final String ETX_HEX = "03";
	public static final String TAB_HEX = "09";
	public static final String LF_HEX = "0A";
	
	public static final String STX_TAG = "[STX]";
	public static final String ETX_TAG = "[ETX]";
	public static final String TAB_TAG = "[TAB]";
	public static final String LF_TAG="[LF]";
	public static final String TAB_MARKER="<TAB>";
	public static final String LF_MARKER="<LF>";	
	
	public StringBuffer frameData; 
	public StringBuffer frameLog;
	/**
	 * Charset used for every text-to-hex conversion; the one-argument constructor replaces it.
	 */
	public String charset = "ISO8859-2";
	
	public ReceiptFrame(){
		frameData = new StringBuffer();
		frameLog = new StringBuffer();
	}
	
	public ReceiptFrame(String charset){
		this.charset = charset;
		frameData = new StringBuffer();
		frameLog = new StringBuffer();
	}

	private String encodeText(String text){
		// Tags are swapped for plain markers before splitting because split takes a regex, and
		// "[TAB]" would be read as a character class.
		String tempt = text.replace(TAB_TAG, TAB_MARKER);
		// Example: "papfeed[TAB]ln1[TAB]" splits into "papfeed" and "ln1", since split drops
		// trailing empty pieces. It encodes as hex(papfeed)09hex(ln1)09, because every segment,
		// the last included, gets a trailing 09.
		String _seg[] = tempt.split(TAB_MARKER);
		String pstr = "";
		for(int i=0;i<_seg.length;i++){        	   
			String segment =_seg[i];
			if(segment.contains(LF_TAG)){
				segment = segment.replace(LF_TAG, LF_MARKER);
				String orders[] = segment.split(LF_MARKER);
				int x = orders.length;
				for(int m=0;m<orders.length;m++){
					if(m==x-1){//last string
						pstr += HexUtil2.toHex(charset,orders[m]);
					}else{
						pstr += HexUtil2.toHex(charset,orders[m])+LF_HEX;
					}
				}
				pstr += TAB_HEX;
				}else{
					pstr +=	HexUtil2.toHex(charset,segment)+ TAB_HEX;
				}
		}
		return pstr;
	}
	
	public String buildFrame(String text){

		String retFrame;
		String checkSum;
		String r   = encodeText(text);
		
		// The CRC is taken over the bytes that the payload hex spells. toHexString omits leading
		// zeros, so the loop pads the result to four digits; for example, 0x3a becomes "003a".
		String rstr= Integer.toHexString(Crc16Ccitt.crc16(HexUtils.hexToBytes(r)));			
		while(rstr.length()<4){rstr = "0"+rstr;}
		
		// The four CRC characters are sent as text encoded in the charset, like the payload, not
		// as two raw bytes.
		String rend= HexUtil2.toHex(charset,rstr);
		String marker = HexUtil2.toHex(charset, "#");
		
		retFrame = STX_HEX+r+marker+rend+ETX_HEX;	
		frameData.append(retFrame);		
		frameLog.append(STX_TAG+text+"#"+rstr+ETX_TAG+"\n");
		return retFrame;
	}
	
	public String getFrames(){	
		return frameData.toString();		
	}
	
	public String getLog(){	
		return frameLog.toString();		
	}
	
	public void clear(){
		frameData.delete(0,frameData.length());
		frameLog.delete(0,frameLog.length());
	}
	
	/**
	 * Decodes GB2312 bytes and replaces tab characters with [TAB]. If the charset is unsupported,
	 * only "[STX]" is returned.
	 */
	public String decodeGb(byte[] b){		
		String logData = "";
		try {
			String data = new String(b, "GB2312").replace("\t", TAB_TAG);		
			logData = data;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return STX_TAG+logData;
	} 
}
