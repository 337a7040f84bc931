/*
 * Converts between lists and arrays, either as wrappers over the same elements or as new
 * containers.
 */
package app.device.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionUtils {

	public static Object[]  listToArray(List<?> list){
		
		return list.toArray();
		
	}
	
	
	public static Object[]  stringListToArray(List<String> list){
		
		return list.toArray(new String[list.size()]);
		
	}
	
	public static ArrayList<String> arrayToArrayList(String[] ar) {
		
		return new ArrayList<>(Arrays.asList(ar));
	}

	public static List<? extends Object> arrayToList(Object[] ar) {
		
		// The list is a fixed-size view backed by ar, so set() writes into the array, while add
		// and remove throw.
		return Arrays.asList(ar);
		
	}

}
