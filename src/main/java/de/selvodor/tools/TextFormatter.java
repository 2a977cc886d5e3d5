package de.selvodor.tools;

/**
 * Text helpers, and the descriptions of a table as a TextDocumentBuilder writes it
 */
public class TextFormatter {

	/**
	 * Index 0 is left and 1 is centre; other indices throw ArrayIndexOutOfBoundsException.
	 */
	static private final String[] ALIGNMENTS = { "left", "center"};

	/**
	 * @return prefix repeated level times, then text
	 */
	static public String indent( String prefix, int level, String text) {
		// Level 0 gives the text alone; a negative level makes repeat throw
		// IllegalArgumentException.
		return prefix.repeat( level) + text;
	}

	/**
	 * A table: its columns, whether its rows are numbered and whether a header row shows
	 */
	static public class TableInfo {

		public final boolean isNumbered;
		public final boolean withTopRowTextHeaders;
		public final String htmlAttributesTable;
		public final ColumnInfo[] columns;

		/**
		 * @param formatter the formatter that writes the table
		 * @param htmlAttributesTable attributes of the table element, may be empty
		 */
		public TableInfo( TextFormatter formatter, boolean isNumbered, boolean withTopRowTextHeaders,
				String htmlAttributesTable, ColumnInfo[] columns) {
			this.isNumbered = isNumbered;
			this.withTopRowTextHeaders = withTopRowTextHeaders;
			this.htmlAttributesTable = htmlAttributesTable;
			this.columns = columns;
		}
	}

	/**
	 * A table column: its width in percent of the table, its alignment (0 left, 1 centre)
	 * and its header text
	 */
	static public class ColumnInfo {

		public final int width;
		public final String alignment;
		public final String headerText;

		/**
		 * @param headerKey message key of the header text, may be null
		 */
		public ColumnInfo( int width, int alignment, Messages messages, String headerKey) {
			this.width = width;
			this.alignment = ALIGNMENTS[ alignment];
			// A null key gives an empty header. The text is fixed in the language that is current
			// now and does not follow a later switch.
			this.headerText = ( null == headerKey) ? "" : messages.getText( headerKey);
		}
	}

	/**
	 * A table cell: its HTML text, attributes, alignment and span
	 */
	static public class TableCellInfo {

		public final String text;
		public final String htmlAttributes;
		/**
		 * Alignment, or null for the column's alignment
		 */
		public final String alignment;
		public final int colSpan;
		public final int rowSpan;

		public TableCellInfo( String text) {
			// Alignment -1 takes the column's alignment; the cell spans one column and one row.
			this( text, null, -1, 1, 1);
		}

		/**
		 * @param htmlAttributes further attributes of the cell, may be null
		 * @param alignment 0 left, 1 centre, -1 as the column
		 */
		public TableCellInfo( String text, String htmlAttributes, int alignment, int colSpan, int rowSpan) {
			this.text = text;
			this.htmlAttributes = htmlAttributes;
			// Below 0 means the column's alignment; 0 and 1 index ALIGNMENTS.
			this.alignment = ( alignment < 0) ? null : ALIGNMENTS[ alignment];
			this.colSpan = colSpan;
			this.rowSpan = rowSpan;
		}
	}
}
