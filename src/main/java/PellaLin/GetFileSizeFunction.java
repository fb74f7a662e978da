/*
 * Parses the input as a double and picks the largest unit it reaches, dividing by that unit's
 * power of 1024. Any failure, including a non-numeric input, is rethrown as lse tagged
 * GetFileSize.
 */
package PellaLin;

/**
 * Formats a byte count as a human-readable size (Bytes, KB, MB or GB).
 */
public class GetFileSizeFunction extends xse implements ose {

	@Override
	public String a(String input, String[] args)
			throws lse {

      String result = "";
      try { 
         double value = Double.parseDouble(input);

         // 1024*1024*1024 is 1073741824 and still fits in an int, so no overflow occurs before
         // comparing with the double.
         if (value >= (1024*1024*1024))
         {
            java.text.NumberFormat formatter = new java.text.DecimalFormat("##.##");       
            result = formatter.format(value/(1024*1024*1024)) + " GB";
         }
         else if (value >= (1024 * 1024)) 
         {
            // The "##.##" pattern keeps at most two decimals and drops trailing zeros, so 1048576
            // gives "1 MB" and 1572864 gives "1.5 MB".
            java.text.NumberFormat formatter = new java.text.DecimalFormat("##.##");       
            result = formatter.format(value/(1024*1024)) + " MB";
         } 
         else if (value >= 1024)
         {
            java.text.NumberFormat formatter = new java.text.DecimalFormat("##.##");       
            result = formatter.format(value/1024) + " KB";
         }
         else  
         {
            // Values under 1024, including negatives, land here and are rounded to a whole number.
            java.text.NumberFormat formatter = new java.text.DecimalFormat("##");       
            result = formatter.format(value) + " Bytes";
         }
      } catch (Exception ex) {
         throw new lse("GetFileSize", ex.getMessage());
      } 
      
      return result;
	}
	
}
