package app.ordering;

import androidx.recyclerview.widget.SortedList;

/**
 * Each added item gets the next sequence number, starting at 0 and increasing by one for every
 * add.
 */
public class OrderedList<T extends OrderedItem> extends SortedList<T> {
    private int counter = 0;

    /**
     * Danh sách gán cho mỗi mục một số thứ tự tăng dần theo thứ tự chúng được thêm vào.
     *
     * @param klass Lớp của các mục sẽ được thêm vào danh sách
     * @param callback Đối tượng gọi lại được danh sách sử dụng khi thêm
     * các phần tử vào danh sách.
     */
    public OrderedList(Class<T> klass, SortedList.Callback<T> callback) {
        super(klass, callback);
    }

    @Override
    public int add(T item) {
        // Gán số thứ tự hiện tại cho mục rồi tăng bộ đếm
        item.sequence = counter;
        counter++;
        // The sequence is set before super.add, so the callback's compare already sees the new
        // number when placing the item.
        return super.add(item);
    }
}
