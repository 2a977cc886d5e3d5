package de.selvodor.tools;

import java.net.URL;
import java.util.List;

/**
 * Writes one HTML document, such as the help of an application, from message keys
 */
public class TextDocumentBuilder extends TextFormatter {

	private final Messages messages;
	private final StringBuilder text = new StringBuilder();
	private String title = "";
	private String heading = "";
	/**
	 * The table being written, and the number of its last row
	 */
	private TableInfo table;
	private int rowNumber;

	public TextDocumentBuilder( Messages messages) {
		this.messages = messages;
	}

	public Messages messages() {
		return messages;
	}

	public void setTitle( String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * @param heading the text of the heading above the whole document
	 */
	public void setHeading( String heading) {
		this.heading = heading;
	}

	public void beginDocument() {
		// Clears earlier output, so every call starts a new document. Title and heading must be
		// set before this call.
		text.setLength( 0);
		// Title, heading and all texts go in unchanged and are read as HTML.
		text.append( "<html><head><title>").append( title).append( "</title></head><body>\n");
		text.append( "<h1>").append( heading).append( "</h1>\n");
	}

	public void endDocument() {
		text.append( "</body></html>\n");
	}

	/**
	 * Adds a heading of the given level with the key's text, marked by an anchor named after the key
	 */
	public void addHeading( int level, String key) {
		// The anchor is named after the key itself, so showHelp can scroll to a part by its key.
		text.append( "<h").append( level).append( "><a name=\"").append( key).append( "\">")
			.append( messages.getText( key)).append( "</a></h").append( level).append( ">\n");
	}

	/**
	 * Adds a heading with the key's text and a paragraph with the text of key + ".Text"
	 */
	public void addContentPart( int level, String key) {
		addHeading( level, key);
		text.append( "<p>").append( messages.getText( key + ".Text")).append( "</p>\n");
	}

	/**
	 * @param caption the table's caption, or null for none
	 */
	public void beginTable( String caption, TableInfo tableInfo) {
		table = tableInfo;
		// Row numbers restart for each table; the first row is numbered 1.
		rowNumber = 0;
		text.append( "<table ").append( tableInfo.htmlAttributesTable).append( ">\n");
		if( null != caption) {
			text.append( "<caption>").append( caption).append( "</caption>\n");
		}
		if( tableInfo.withTopRowTextHeaders) {
			// An empty header cell stands above the number column.
			text.append( "<tr>").append( tableInfo.isNumbered ? "<th></th>" : "");
			for( ColumnInfo column : tableInfo.columns) {
				text.append( "<th>").append( column.headerText).append( "</th>");
			}
			text.append( "</tr>\n");
		}
	}

	/**
	 * Adds a row; each cell fills the next columns of the table, as many as it spans
	 */
	public void addTableRow( List<TableCellInfo> cells) {
		rowNumber++;
		text.append( "<tr>");
		if( table.isNumbered) {
			text.append( "<td>").append( rowNumber).append( ".</td>");
		}
		int column = 0;
		for( TableCellInfo cell : cells) {
			// A cell's column is found from the spans before it: after a cell spanning 2, the next
			// cell takes column 2. Spanning past the last column throws
			// ArrayIndexOutOfBoundsException.
			ColumnInfo columnInfo = table.columns[ column];
			text.append( "<td width=\"").append( columnInfo.width).append( "%\" align=\"")
				.append( null == cell.alignment ? columnInfo.alignment : cell.alignment)
				.append( "\" colspan=\"").append( cell.colSpan)
				.append( "\" rowspan=\"").append( cell.rowSpan).append( "\" ")
				.append( null == cell.htmlAttributes ? "" : cell.htmlAttributes).append( ">")
				.append( cell.text).append( "</td>");
			column += cell.colSpan;
		}
		text.append( "</tr>\n");
	}

	public void endTable() {
		text.append( "</table>\n");
	}

	/**
	 * @return an HTML image element
	 */
	public String htmlTextWithImg( String htmlAttributes, String codedImageFilename) {
		return "<img src=\"" + codedImageFilename + "\" " + htmlAttributes + ">";
	}

	/**
	 * @return the address from which an HTML view loads the file of the folder,
	 * or the plain file name if the file is missing
	 */
	static public String getCodedImageFilename( String fileName, ResourceFinder.Folder folder) {
		URL url = ResourceFinder.find( fileName, folder);
		// A missing file still yields an image element, with the bare file name as its source.
		return ( null == url) ? fileName : url.toExternalForm();
	}

	/**
	 * @return the HTML text written so far
	 */
	public String getText() {
		return text.toString();
	}
}
