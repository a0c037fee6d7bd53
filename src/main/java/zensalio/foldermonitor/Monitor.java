/*
 * Polls the working directory every two seconds and turns each file whose name ends in txt into a
 * one-sheet .xls file of the same base name, deleting the source once the workbook is saved. Each
 * line holds type;column;row;value, where N gives a number, D a yyyyMMdd date and any other type
 * plain text; lines with fewer than four fields are skipped. getDimension sizes the grid,
 * createExcel creates every cell up front and fills them through setCellValue, and dateCellStyle
 * is shared state that createExcel resets for each workbook before any date is written.
 */
package zensalio.foldermonitor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

class Monitor implements ActionListener {
	
	private static File PATH = new File(".");
	private static Charset CHARSET = Charset.forName("UTF-8");
	
	private CellStyle dateCellStyle;
	
	private Timer timer;
	
	Monitor() {
		// Swing timer, so each tick runs actionPerformed on the event-dispatch thread and a slow
		// conversion holds up the window.
		timer = new Timer(2000, this);
		timer.start();
	}
	
	String[] getFiles() {
		return PATH.list(new TextFileFilter());
	}

	private class TextFileFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			// Matches any name ending in "txt", not only ".txt"; createExcel swaps that ending for "xls".
			return name.endsWith("txt");
		}	
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] filenames = getFiles(); 
		for (String fileName : filenames) processFile(fileName);
	}
	
	void processFile(String fileName) {
		File file = new File(fileName);
    	List<String> lines = new ArrayList<>();
    	
    	try (BufferedReader reader = Files.newBufferedReader(FileSystems.getDefault().getPath(".", file.getName()), CHARSET)) {
    	    String inputLine;
    	    while ((inputLine = reader.readLine()) != null) lines.add(inputLine);
        } catch (IOException e) {
    	    e.printStackTrace();
    	    return;
    	}
    	
    	// Skipped after a read failure, so the source stays and is retried on the next tick.
    	createExcel(fileName, lines);
	}
	
	Dimension getDimension(List<String> lines) {
		Dimension dimension = new Dimension(0, 0);
		
		for (String line :lines) {
			String[] data = line.split(";"); if (data.length < 4) continue;

			// Keeps one more than the largest index seen: columns 3 then 4 give width 4, since 4
			// is not greater than 4, yet createExcel's inclusive loop still creates column 4.
			if (Integer.valueOf(data[1]) > dimension.width) dimension.width = Integer.valueOf(data[1]) + 1;
			if (Integer.valueOf(data[2]) > dimension.height) dimension.height = Integer.valueOf(data[2]) + 1;
		}
		
		return dimension;
	}

	
	protected void setCellValue(CTWorkbook workbook, Cell cell, Object value) {
		if (value == null) {
			cell.setCellType(CellType.STRING);
			cell.setCellValue("");
		} else if (value instanceof Boolean) {
			cell.setCellType(CellType.BOOLEAN);
			cell.setCellValue((boolean)value);
		} else if (value instanceof Integer) {
			cell.setCellType(CellType.NUMERIC);
			// The format is set on the cell's current style object, so every cell sharing that
			// style gets it too.
			cell.getCellStyle().setDataFormat(workbook.getIntegerFormat());
			cell.setCellValue((int)value);
		} else if (value instanceof Long) {
			cell.setCellType(CellType.NUMERIC);
			cell.getCellStyle().setDataFormat(workbook.getIntegerFormat());
			cell.setCellValue((long)value);
		} else if (value instanceof Double) {
			cell.setCellType(CellType.NUMERIC);
			cell.getCellStyle().setDataFormat(workbook.getAmountFormat());
			cell.setCellValue((double)value);
		} else if (value instanceof Date) {
			// Stores the date as dd/MM/yyyy text; the date style is attached but the cell value
			// stays a string.
			cell.setCellValue(workbook.getDateFormat().format((Date)value)); 
			cell.setCellStyle(dateCellStyle);
		} else {
			cell.setCellType(CellType.STRING);
			cell.setCellValue(value.toString());
		}
	}
	
	void createExcel(String fileName, List<String> lines) {
		// Turns "data.txt" into "data.xls" by swapping the last three characters.
		String newFileName = fileName.substring(0, fileName.length() - 3) + "xls";
		Dimension dimension = getDimension(lines);
		
		try {
			CTWorkbook workbook = new CTWorkbook();

	    	//Stil celije za datume
	    	dateCellStyle = workbook.getWorkbook().createCellStyle();
	    	CreationHelper createHelper = workbook.getWorkbook().getCreationHelper();
	    	dateCellStyle.setDataFormat(createHelper.createDataFormat().getFormat("dd/MM/yyyy"));

		    Sheet sheet = workbook.getWorkbook().createSheet("Подаци");
		    
		    
		    // Bounds are inclusive, so every index up to the recorded dimension exists and
		    // getRow(y).getCell(x) below returns a real cell; with no valid lines this still makes
		    // one empty cell.
		    for (int y = 0; y <= dimension.height; y++) {
		    	Row row = sheet.createRow(y);
		    	for (int x = 0; x <= dimension.width; x++) row.createCell(x);
		    }
		    
			//Upisujemo podatke u celije
		    for (String line :lines) {
		    	String[] data = line.split(";"); if (data.length < 4) continue;
		    	int x = Integer.valueOf(data[1]);
		    	int y = Integer.valueOf(data[2]);
		    	switch (data[0]) {
		    	case "N":
		    		setCellValue(workbook, sheet.getRow(y).getCell(x), Double.valueOf(data[3]));
		    		break;
		    	case "D":
		    		Calendar calendar = Calendar.getInstance();
			    	calendar.set(Calendar.YEAR, Integer.valueOf(data[3].substring(0, 4)));
			    	// Calendar months start at zero, so the two digits after the year are reduced
			    	// by one; the time of day stays the current time.
			    	calendar.set(Calendar.MONTH, Integer.valueOf(data[3].substring(4, 6)) - 1);
			    	calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(data[3].substring(6, 8)));
	    			setCellValue(workbook, sheet.getRow(y).getCell(x), calendar.getTime());
		    		break;
		    	default:
		    		setCellValue(workbook, sheet.getRow(y).getCell(x), data[3]);
		    		
		    	}
		    	
		    	
		    }
			
		    workbook.save(new File(newFileName));
		    // Deleted only after a successful save, so a failed write leaves the source to be
		    // converted again on a later tick.
		    Files.delete(FileSystems.getDefault().getPath(".", fileName));
		} catch (IOException ioe) { ioe.printStackTrace(); }
		
	}
}
