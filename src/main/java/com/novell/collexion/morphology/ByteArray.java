package com.novell.collexion.morphology;

public abstract class ByteArray
{
	//* Convert two little-endian bytes into an unsigned short value *//
	public static int B2I(byte[] buf, int offset)
	{
		// For example bytes 0x34, 0x12 give 0x1234, always in 0 to 65535.
		return (((int) (buf[offset+1] & 0xff)) << 8 | ((int) (buf[offset]  & 0xff)) ) & 0xFFFF;
	}
	
	//*Convert a byte into a short - will keep it from being sign extended *//
	public static short B2S(byte[] buf, int offset)
	{
		// Result is 0 to 255.
		return (short)(buf[offset]&0xff);
	}

	//* Convert four little-endian bytes into a long *//
	public static long B2L(byte[] buf, int offset)
	{
		return ((((int) (buf[offset+3] & 0xff))<<24) | ((int) (buf[offset+2] & 0xff))<<16 |
				(((int) (buf[offset+1] & 0xff))<< 8) | (((int) (buf[offset] & 0xff)))) & 0xFFFFFFFFL;
	}

	//* Convert two little-endian bytes into a char *//
	public static char B2C(byte[] buf, int offset)
	{
		return (char)((((int) (buf[offset+1] & 0xff)) << 8 | ((int) (buf[offset] & 0xff))) &0xFFFF);        
	}
	
	/* Compare two byte arrays like strncmp */
	public static int BV(byte[] b1, int off1, byte[] b2, int off2, int max)
	{
		// Equal runs stop at a zero byte in b1, at b1's last byte, or after max bytes. Bytes are
		// signed, so 0x80 and above compare below 0x7F.
		if (max<=0) return 0;
		int i = 0;
		while (b1[off1+i] == b2[off2+i])
		{
			if (b1[off1+i]==0 || b1.length == off1+i+1) return 0;
			if (--max==0) return 0;
			i++;
		}
		return (b1[off1+i] - b2[off2+i]);
	}
	
	/* Compare two byte arrays like strncmp, returning 1 if the first one ends before max bytes */
	public static int BC(byte[] b1, int off1, byte[] b2, int off2, int max)
	{
		// Unlike BV, max is checked before the end test, and reaching b1's end or a zero byte
		// returns 1 instead of 0.
		if (max<=0) return 0;		
		int i = 0;		
		while (b1[off1+i] == b2[off2+i])
		{
			if (--max==0) return 0;
			if (b1[off1+i]==0 || b1.length == off1+i+1) return 1;
			i++;
		}
			return (b1[off1+i] - b2[off2+i]);
	}	
}
