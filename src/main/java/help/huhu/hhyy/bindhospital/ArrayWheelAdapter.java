/*
 * Feeds a list of hospital models to a wheel widget: each position shows that model's name, and
 * the list size is the item count. The list is kept by reference, so later changes to it show on
 * the next call.
 */
package help.huhu.hhyy.bindhospital;

import help.huhu.hhyy.cache.hospitallist.HospitalListModel;
import help.huhu.wheel.WheelAdapter;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter  implements WheelAdapter {

    /** The default items length */
    public static final int DEFAULT_LENGTH = -1;
    
    // items
    private List<HospitalListModel> items;
    // length
    private int length;
    
    /**
     * Constructor
     * @param items the items
     */
    public ArrayWheelAdapter(List<HospitalListModel> items) {
        this.items = items;
    }

    
    @Override
    public String getItem(int index) {
        // An index outside 0 to size-1, including a negative one, returns null instead of
        // throwing.
        if (index >= 0 && index < items.size()) {
            return  items.get(index).getName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        return length;
    }


	@Override
	public int getMaxValue() {
		return 0;
	}


	@Override
	public int getMinValue() {
		return 0;
	}

}
