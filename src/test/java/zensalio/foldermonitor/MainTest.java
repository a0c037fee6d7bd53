/*
 * Launches the real program once with a written settings file, then checks its window, the
 * conversion of a text file into a workbook, and the defaults used when no settings file exists.
 */
package zensalio.foldermonitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the program as it starts itself, in surefire's working folder under target/.
 */
class MainTest {

	private static final Path SETTINGS = Path.of("foldermonitor.properties");

	private static MainFrame frame;

	@BeforeAll
	static void startProgram() throws Exception {
		Files.writeString(SETTINGS, "Title=Test monitor\nFinishMessage=\\u041A\\u0440\\u0430\\u0458 \\u0440\\u0430\\u0434\\u0430\n");
		// Returns at once because the frame is created later on the event thread, hence the wait
		// that follows.
		Main.main(new String[0]);
		waitFor(() -> Frame.getFrames().length > 0);
		frame = (MainFrame) Frame.getFrames()[0];
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 200 times, 100 ms apart, which gives the 20 s limit in the message.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), "not done within 20 s");
	}

	@Test
	void startShowsSettingsCentredAndMinimized() {
		assertEquals("Test monitor", frame.getTitle());
		assertEquals("Крај рада", ((JLabel) frame.getContentPane().getComponent(0)).getText());
		assertEquals(Frame.ICONIFIED, frame.getState());
		// Horizontal centring: with a 1920-pixel screen and an 800-pixel frame, x must be 560.
		assertEquals((Toolkit.getDefaultToolkit().getScreenSize().width - frame.getWidth()) / 2, frame.getX());
	}

	@Test
	void textFileBecomesWorkbook() throws Exception {
		File xls = new File("podaci.xls");
		xls.delete();
		// The test expects this input to stay in place with no workbook made for it.
		Path unreadable = Files.write(Path.of("neispravan.txt"), new byte[] { 'T', ';', '0', ';', '0', ';', (byte) 0xFF });
		Path txt = Path.of("podaci.txt");
		Path tmp = Files.writeString(Path.of("podaci.tmp"), "N;2;1;1234.5\nD;0;2;20240315\nT;1;0;Naziv\nN;0;0\n");
		// Writing under another name and then moving atomically makes the complete file appear at
		// once.
		Files.move(tmp, txt, StandardCopyOption.ATOMIC_MOVE);

		waitFor(() -> !Files.exists(txt));
		// Lets anything already queued on the event thread finish before the checks.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(Files.exists(unreadable));
		assertFalse(new File("neispravan.xls").exists());
		Files.delete(unreadable);
		try (Workbook workbook = WorkbookFactory.create(xls)) {
			Sheet sheet = workbook.getSheet("Подаци");
			// The assertions read lines as type;column;row;value, so N;2;1;1234.5 lands in column
			// 2 of row 1.
			assertEquals(1234.5, sheet.getRow(1).getCell(2).getNumericCellValue());
			assertEquals("15/03/2024", sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals("Naziv", sheet.getRow(0).getCell(1).getStringCellValue());
			// A line with no value still leaves a blank cell at column 0 of row 0.
			assertEquals(CellType.BLANK, sheet.getRow(0).getCell(0).getCellType());
		}
	}

	@Test
	void missingSettingsGiveDefaults() throws Exception {
		// The open window has already loaded its settings, so removing the file affects only the
		// new instance.
		Files.deleteIfExists(SETTINGS);
		AppProperties properties = new AppProperties();
		assertEquals("Folder monitor", properties.getTitle());
		assertEquals("За престанак рада монитора - угасите прозор", properties.getFinishMessage());
	}
}
