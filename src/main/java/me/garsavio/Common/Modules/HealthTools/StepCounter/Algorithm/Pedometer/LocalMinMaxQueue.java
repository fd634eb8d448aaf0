/*
 * Sliding window over the last bufferSize samples that tells in logarithmic time per sample
 * whether the middle sample is the window's maximum or minimum. Samples live in a ring of reusable
 * items. Each item is also a node in a binary max-heap and a binary min-heap and stores its own
 * position in each. Once the window is full, addNorm reuses the oldest item for the new sample and
 * re-sifts it in both heaps, so the heap roots always reflect the current window.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer;

public class LocalMinMaxQueue {
    /**
     * One sample plus its current slots in the min-heap and max-heap. The sift methods keep these
     * slots in sync with the heap arrays.
     */
    public static class LocalMinMaxItem {
        public float value;
        public long time;

        public int minIndex;
        public int maxIndex;
    }

    private int _bufferSize;
    private int _bufferSizeHalf;
    private LocalMinMaxItem[] _buffer;
    private int _bufferIndex;
    private int _queueSize;
    private LocalMinMaxItem[] _minPriorityQueue;
    private LocalMinMaxItem[] _maxPriorityQueue;

    /**
     * bufferSize must be positive because addNorm writes slot 0 first. An odd size gives a true
     * centre; for example, 9 leaves four samples on each side.
     */
    public LocalMinMaxQueue(int bufferSize) {
        _bufferSize = bufferSize;
        _bufferSizeHalf = _bufferSize / 2;

        _buffer = new LocalMinMaxItem[_bufferSize];
        _bufferIndex = 0;
        for (int i = 0; i < _bufferSize; i++) {
            _buffer[i] = new LocalMinMaxItem();
        }

        _queueSize = 0;
        _minPriorityQueue = new LocalMinMaxItem[_bufferSize];
        _maxPriorityQueue = new LocalMinMaxItem[_bufferSize];
    }

    public void addNorm(float norm, long time) {
        // Takes the object at the oldest ring slot. When the window is full, this overwrites the
        // oldest sample in place.
        LocalMinMaxItem newItem = _buffer[_bufferIndex];
        newItem.value = norm;
        newItem.time = time;

        // While filling, the item is appended to each heap and sifted up. When full, its value has
        // changed in place and it may need to move either way, so both sifts run and at most one
        // of them moves it.
        if (_queueSize < _bufferSize) {
            newItem.minIndex = _queueSize;
            newItem.maxIndex = _queueSize;
            _queueSize++;

            minPriorityQueueShiftUp(newItem);
            maxPriorityQueueshiftUp(newItem);
        } else {
            minPriorityQueueShiftUp(newItem);
            minPriorityQueueShiftDown(newItem);

            maxPriorityQueueshiftUp(newItem);
            maxPriorityQueueshiftDown(newItem);
        }

        _bufferIndex++;
        if (_bufferIndex >= _bufferSize) {
            _bufferIndex = 0;
        }
    }

    public LocalMinMaxItem centerItem() {
        if (isFull()) {
            // _bufferIndex already points past the newest sample, and the centre lies half the
            // size further back. Example with size 9: _bufferIndex 2 gives 2 - 1 - 4 = -3, which
            // wraps to slot 6.
            int index = _bufferIndex - 1 - _bufferSizeHalf;
            if (index < 0) {
                index += _bufferSize;
            }
            return _buffer[index];
        }

        return null;
    }

    public PeakInfo.PeakType centerPeakType() {
        if (isFull()) {
            LocalMinMaxItem centerItem = centerItem();
            // Compared by identity with the heap roots, so among equal extremes only the root item
            // counts. When all values are equal, UP wins because it is tested first.
            if (centerItem == localMaxItem()) {
                return PeakInfo.PeakType.UP;
            }
            if (centerItem == localMinItem()) {
                return PeakInfo.PeakType.DOWN;
            }
        }
        return PeakInfo.PeakType.NONE;
    }

    public boolean isFull() {
        // _queueSize never decreases, so the queue stays full once bufferSize samples have been
        // added.
        return _queueSize == _bufferSize;
    }

    public LocalMinMaxItem localMaxItem() {
        return (_queueSize == 0) ? null : _maxPriorityQueue[0];
    }

    public LocalMinMaxItem localMinItem() {
        return (_queueSize == 0) ? null : _minPriorityQueue[0];
    }

    /**
     * Moves the item toward the leaves while a child at 2i+1 or 2i+2 is strictly larger, swapping
     * with the larger child and updating the swapped child's stored index.
     */
    protected void maxPriorityQueueshiftDown(
            LocalMinMaxItem item) {
        int leftIndex;

        while ((leftIndex = 1 + (item.maxIndex << 1)) < _queueSize) {
            int biggestIndex = item.maxIndex;
            float biggestValue = item.value;

            LocalMinMaxItem leftItem = _maxPriorityQueue[leftIndex];
            if (leftItem.value > biggestValue) {
                biggestValue = leftItem.value;
                biggestIndex = leftIndex;
            }

            int rightIndex = 1 + leftIndex;
            if (rightIndex < _queueSize) {
                LocalMinMaxItem rightItem = _maxPriorityQueue[rightIndex];
                if (rightItem.value > biggestValue) {
                    biggestIndex = rightIndex;
                    biggestValue = rightItem.value;
                }
            }

            if (biggestIndex == item.maxIndex) {
                break;
            }

            LocalMinMaxItem temp = _maxPriorityQueue[biggestIndex];
            _maxPriorityQueue[item.maxIndex] = temp;
            temp.maxIndex = item.maxIndex;
            item.maxIndex = biggestIndex;
        }
        _maxPriorityQueue[item.maxIndex] = item;
    }

    protected void maxPriorityQueueshiftUp(LocalMinMaxItem item) {
        int parentIndex;
        LocalMinMaxItem parent;
        while (item.maxIndex > 0) {
            // 与父节点比较，比父节点大则上移
            parentIndex = item.maxIndex - 1 >> 1;
            parent = _maxPriorityQueue[parentIndex];
            // Equal values stop the climb, so ties never move an item up.
            if (!(item.value > parent.value)) {
                break;
            }
            _maxPriorityQueue[item.maxIndex] = parent;
            parent.maxIndex = item.maxIndex;
            item.maxIndex = parentIndex;
        }
        _maxPriorityQueue[item.maxIndex] = item;
    }

    /**
     * Mirror of the max-heap sift-down, moving toward the smaller child.
     */
    protected void minPriorityQueueShiftDown(
            LocalMinMaxItem item) {
        int leftIndex;

        while ((leftIndex = 1 + (item.minIndex << 1)) < _queueSize) {
            int smallestIndex = item.minIndex;
            float smallestValue = item.value;

            LocalMinMaxItem leftItem = _minPriorityQueue[leftIndex];
            if (leftItem.value < smallestValue) {
                smallestValue = leftItem.value;
                smallestIndex = leftIndex;
            }

            int rightIndex = 1 + leftIndex;
            if (rightIndex < _queueSize) {
                LocalMinMaxItem rightItem = _minPriorityQueue[rightIndex];
                if (rightItem.value < smallestValue) {
                    smallestIndex = rightIndex;
                    smallestValue = rightItem.value;
                }
            }

            if (smallestIndex == item.minIndex) {
                break;
            }

            LocalMinMaxItem temp = _minPriorityQueue[smallestIndex];
            _minPriorityQueue[item.minIndex] = temp;
            temp.minIndex = item.minIndex;
            item.minIndex = smallestIndex;
        }
        _minPriorityQueue[item.minIndex] = item;
    }

    protected void minPriorityQueueShiftUp(LocalMinMaxItem item) {
        int parentIndex;
        LocalMinMaxItem parent;
        while (item.minIndex > 0) {
            // 与父节点比较，比父节点小则上移
            parentIndex = item.minIndex - 1 >> 1;
            parent = _minPriorityQueue[parentIndex];
            if (!(item.value < parent.value)) {
                break;
            }
            _minPriorityQueue[item.minIndex] = parent;
            parent.minIndex = item.minIndex;
            item.minIndex = parentIndex;
        }
        _minPriorityQueue[item.minIndex] = item;
    }
}
