/*
 * Supplies a wheel's item count, item strings by index, a value range and a maximum length.
 */
package help.huhu.wheel;

public interface WheelAdapter
{
    int getItemsCount();
    
    String getItem(int index);
    
    int getMinValue();
    
    int getMaxValue();
    
    int getMaximumLength();
}
