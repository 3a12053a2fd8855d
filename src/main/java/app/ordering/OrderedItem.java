package app.ordering;

/**
 * Items stored in an {@link OrderedList} extend this class; the list assigns each one a sequence
 * number as it is added.
 */
public abstract class OrderedItem {
    /**
     * Stays 0 until an OrderedList adds the item; each later add overwrites it with a new number.
     */
    public int sequence = 0;
}
