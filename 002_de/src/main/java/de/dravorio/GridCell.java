package de.dravorio;

/**
 * Grid position with an optional name and a weight.
 */
public final class GridCell {

    public String name;

    public int row, column, weight;

    public GridCell(int rowIndex, String name, int columnIndex) {
        this.row = rowIndex;
        this.name = name;
        this.column = columnIndex;
    }
    
    public GridCell(int rowIndex, int columnIndex) {
        this(rowIndex, null, columnIndex);
    }

    /**
     * Orders by row, then column; name and weight are ignored.
     */
    public final int compareTo(GridCell other) {
        return row < other.row || (row == other.row && column < other.column)
                ? -1
                : (row > other.row || (row == other.row && column > other.column))
                    ? 1
                    : 0;
    }

    /**
     * Name may be set only once.
     */
    public final void setName(String name) {
        if (this.name != null) {
            throw new IllegalStateException("Name is already set.");
        }
        this.name = name;
    }
}
