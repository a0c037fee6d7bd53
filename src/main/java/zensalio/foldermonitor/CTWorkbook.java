/*
 * Wraps a new binary .xls workbook whose number formats are registered once at construction, and
 * writes it to a file or any output stream.
 */
package zensalio.foldermonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Workbook;

public class CTWorkbook {

	/**
	 * Static, so every instance hands out the same formatter; Monitor uses it to turn dates into
	 * dd/MM/yyyy text.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	
	private Workbook workbook;
	
	private CellStyle styleHeader, styleTableHeader, styleFilters, styleColumnTitle;
	/**
	 * Indices into this workbook's own format table, valid only for it; callers pass them to a
	 * cell style's setDataFormat.
	 */
	private short amountFormat, integerFormat, percentageFormat;
	
	public CTWorkbook() {
		workbook = new HSSFWorkbook();
		
		DataFormat format = workbook.createDataFormat();
		amountFormat = format.getFormat("#,##0.00");
		integerFormat = format.getFormat("#,##0");
		percentageFormat = format.getFormat("#,##0.000");
	}
	
	public Workbook getWorkbook() {
		return workbook;
	}

	
	CellStyle getStyleHeader() {
		return styleHeader;
	}
	
	CellStyle getStyleTableHeader() {
		return styleTableHeader;
	}

	CellStyle getStyleFilters() {
		return styleFilters;
	}

	CellStyle getStyleColumnTitle() {
		return styleColumnTitle;
	}

	short getAmountFormat() {
		return amountFormat;
	}

	short getPercentageFormat() {
		return percentageFormat;
	}

	short getIntegerFormat() {
		return integerFormat;
	}
	
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}

	public void save(File file) throws IOException {
		// Opening the stream creates or truncates the target, after which the whole workbook is
		// written, flushed and closed.
		FileOutputStream outStream = new FileOutputStream(file);

		if (!file.exists()) file.createNewFile();
		
		write(outStream);
		outStream.flush();
		outStream.close();
	}
	
	public void write(OutputStream os) throws IOException {
		workbook.write(os);
	}

}
