/*
 * Builds one in-memory .xlsx workbook through chained calls that always write to the last row of
 * the current sheet. createSheet starts a sheet with an empty row, addLine opens the next row, and
 * each addValueCell appends one cell after the last existing cell of that row, turning the value
 * into text or a number by its runtime type. The workbook is finally written to a stream, a
 * temporary file or a byte-backed InputStream.
 */
package br.com.pelveria.core.excel;

import br.com.pelveria.util.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Excel {

    private final XSSFWorkbook workbook;
    /**
     * Sheet that receives every write; it is null until createSheet or addLine runs, and
     * addValueCell and mergiedRegion need it set.
     */
    private XSSFSheet sheet;

    private Excel() {
        workbook = new XSSFWorkbook();
    }

    /**
     * Each call starts a separate, empty workbook, so builders never share state.
     */
    public static Excel builder() {
        return new Excel();
    }

    /**
     * Replaces the current sheet, so later calls write to the new sheet while earlier sheets stay
     * in the workbook unchanged.
     */
    public Excel createSheet(final String name) {
        sheet = workbook.createSheet(name);
        int lastRow = sheet.getLastRowNum();
        // Clamps a negative last-row index to zero so the first row is always created at index 0.
        if (lastRow < 0) {
            lastRow = 0;
        }
        sheet.createRow(lastRow);
        return this;
    }

    public Excel addLine() {
        if (sheet == null) {
            // A line added before any sheet exists first creates a sheet named by the empty
            // string.
            createSheet("");
        }
        // The new row becomes the last row, so every following addValueCell writes into it.
        sheet.createRow(sheet.getLastRowNum() + 1);
        return this;
    }

    /**
     * Insere Valor diretamente na célula
     *
     * @param value Valor para ser inserido no valor
     * @return Próprio Objeto
     */
    public Excel addValueCell(final Object value) {
        // getLastCellNum is one past the last cell index, so a row holding cells 0 to 2 gives 3
        // and the new cell goes to column 3.
        short lastCell = sheet.getRow(sheet.getLastRowNum()).getLastCellNum();
        // An empty row reports -1, which is moved to column 0.
        lastCell = lastCell < 0 ? 0 : lastCell;
        final XSSFCell cell = sheet.getRow(sheet.getLastRowNum()).createCell(lastCell);
        // Null becomes an empty text cell, which keeps later columns aligned.
        if (value == null) {
            cell.setCellValue("");
        } else if (value.getClass().isAssignableFrom(String.class)) {
            cell.setCellValue("" + value);
        } else if (value.getClass().isAssignableFrom(Date.class)) {
            cell.setCellValue(new SimpleDateFormat("dd/MM/yyyy").format((Date) value));
        } else if (value.getClass().isAssignableFrom(YearMonth.class)) {
            cell.setCellValue(((YearMonth) value).format(DateTimeFormatter.ofPattern("MM/yyyy")));
        } else if (value.getClass().isAssignableFrom(LocalDate.class)) {
            cell.setCellValue(DateUtils.formatddMMyyyy((LocalDate) value));
        } else if (value.getClass().isAssignableFrom(LocalDateTime.class)) {
            cell.setCellValue(DateUtils.formatddMMyyyyHHmm((LocalDateTime) value));
        } else if (value.getClass().isAssignableFrom(Double.class)) {
            cell.setCellValue((Double) value);
        } else if (value.getClass().isAssignableFrom(BigDecimal.class)) {
            cell.setCellValue(((BigDecimal) value).doubleValue());
        } else if (value.getClass().isAssignableFrom(BigInteger.class)) {
            cell.setCellValue(((BigInteger) value).doubleValue());
        } else if (Number.class.isAssignableFrom(value.getClass())) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value.getClass().isAssignableFrom(Boolean.class)) {
            cell.setCellValue(((Boolean) value) ? "Sim" : "Não");
        } else if (Enum.class.isAssignableFrom(value.getClass())) {
            cell.setCellValue("" + value);
        } else {
            cell.setCellValue(value.toString());
        }
        return this;
    }


    public Excel addValueCell(final File file) {
        short lastCell = sheet.getRow(sheet.getLastRowNum()).getLastCellNum();
        lastCell = lastCell < 0 ? 0 : lastCell;
        try {
            final CreationHelper helper = workbook.getCreationHelper();
            final ClientAnchor anchor = helper.createClientAnchor();
            anchor.setAnchorType(ClientAnchor.MOVE_AND_RESIZE);
            anchor.setRow1(sheet.getLastRowNum());
            anchor.setRow2(sheet.getLastRowNum() + 3);
            anchor.setCol1(lastCell);
            anchor.setCol2(lastCell + 1);
        } catch (final Exception ex) {
            throw new RuntimeException(ex);
        }
        return this;
    }


    /**
     * Row and column indexes are zero-based and inclusive at both ends, as CellRangeAddress
     * defines them.
     */
    public Excel mergiedRegion(final int firstRow, final int lastRow, final int firstColumn, final int lastColumn) {
        sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn));
        return this;
    }

    /**
     * Serializes the whole workbook into memory and returns a stream over that byte copy; later
     * edits do not change the returned stream.
     */
    public InputStream buildStream() throws IOException {
        final ByteArrayOutputStream fos = new ByteArrayOutputStream();
        workbook.write(fos);
        return new ByteArrayInputStream(fos.toByteArray());
    }

    public File buildFile() throws IOException {
        return buildFile("PlanilhaExcel");
    }

    public File buildFile(String prefixName) throws IOException {
        // createTempFile needs a prefix of at least three characters, and the file is left on disk
        // for the caller to remove.
        File file = File.createTempFile(prefixName, ".xlsx");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            workbook.write(fos);
        }
        return file;
    }

    public void build(final OutputStream ops) throws IOException {
        workbook.write(ops);
    }
}
