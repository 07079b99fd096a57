/*
 * Converts prices between text and double: parsing follows the device's default locale, and output
 * uses at most two decimals with no grouping.
 */
package com.dalrovex.foodex.utility;

import com.dalrovex.base.utility.Validator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class ProductUtility {

    public static double convertStringToDouble(String tempPrice){
        double price = 0;

        // Parsing runs only when Validator.blankCheck passes; otherwise, and on any parse failure,
        // the result stays 0.
        if (Validator.blankCheck(tempPrice)){
            try {
                NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
                // Reads the locale's grouping and decimal symbols and stops at the first character
                // it cannot use. In an English locale "1,234.5x" gives 1234.5; in a German one,
                // "1,5" gives 1.5.
                price = nf.parse(tempPrice).doubleValue();
            } catch(NumberFormatException | ParseException e) {
                e.printStackTrace();
            }
        }

        return price;
    }

    public static String convertDoubleToString(double tempPrice){
        String price = "";
        try {
            // Keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14", 12.0
            // gives "12", and 1234.5 gives "1234.5" despite the two # before the point.
            price = new DecimalFormat("##.##").format(tempPrice);
        }catch (Exception e){
            e.printStackTrace();
        }

        return price;
    }


}
