/*
 * Round-trips spreadsheets through ExcelUtils. It writes an xlsx from a header object and
 * annotated rows, and also writes Float and BigInteger map values. It reads a hand-built legacy
 * xls and checks that a CSV file is rejected. Read-back rows are maps keyed by column index
 * strings, and numbers come back as Double, so the year 2026 reads as 2026.0.
 */
package br.com.pelveria.core.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.pelveria.util.annotation.PelveRiaColumnExcel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelUtilsTest {

    static class Cabecalho {
        /**
         * Each header field is read back as a row with the title in column 0 and the value in
         * column 1.
         */
        @PelveRiaHeaderExcel(title = "Empresa", line = 0, column = 0)
        String empresa = "Pelve";
        @PelveRiaHeaderExcel(title = "Ano", line = 1, column = 0)
        Integer ano = 2026;
    }

    /**
     * Columns follow their order attribute, not declaration order, so Nome is written before
     * Valor. ignorado has no annotation and is never written.
     */
    static class Linha {
        @PelveRiaColumnExcel(title = "Valor", order = 2)
        BigDecimal valor;
        @PelveRiaColumnExcel(title = "Nome", order = 1)
        String nome;
        String ignorado = "x";

        Linha(String nome, BigDecimal valor) {
            this.nome = nome;
            this.valor = valor;
        }
    }

    @Test
    void readsBackTheXlsxItWrote() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExcelUtils.generate("Plan", "Clientes", new Cabecalho(),
                List.of(new Linha("Ana", new BigDecimal("1234.5")), new Linha("Bia", null)), out);

        List<Map<String, Object>> rows = new ArrayList<>(ExcelUtils.readXlsx(out.toByteArray()));
        // The rows are the sheet title, the two header lines, the column titles and then the data.
        // A null valor reads back as an empty string.
        assertEquals(List.of(
                Map.of("0", "Clientes"),
                Map.of("0", "Empresa", "1", "Pelve"),
                Map.of("0", "Ano", "1", 2026.0),
                Map.of("0", "Nome", "1", "Valor"),
                Map.of("0", "Ana", "1", 1234.5),
                Map.of("0", "Bia", "1", "")), rows);
    }

    @Test
    void writesFloatAndBigIntegerValuesAsTheirNumbers() throws Exception {
        Map<String, Object> linha = new LinkedHashMap<>();
        linha.put("Peso", 1.5f);
        linha.put("Total", new BigInteger("3000000000"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No title this time, so the values land in row 1, which the assert below reads.
        ExcelUtils.generate("Plan", null, List.of(linha), out);

        // 1.5f is exact in binary and reads back as 1.5. 3000000000 is beyond the int range and
        // still reads back as 3.0E9.
        assertEquals(Map.of("0", 1.5, "1", 3.0E9), new ArrayList<>(ExcelUtils.readXlsx(out.toByteArray())).get(1));
    }

    @Test
    void readsAnXlsFileAndRejectsOtherFiles(@TempDir File dir) throws Exception {
        File xls = new File(dir, "planilha.xls");
        try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream fos = new FileOutputStream(xls)) {
            Sheet sheet = workbook.createSheet("Dados");
            Row row = sheet.createRow(0);
            row.createCell(0).setCellValue("Ana");
            row.createCell(1).setCellValue(12.5);
            row.createCell(2).setCellValue(true);
            // The formula cell is read back as its formula text "B1*2", not as the computed 25.
            row.createCell(3).setCellFormula("B1*2");
            CellStyle dateStyle = workbook.createCellStyle();
            dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy"));
            // The date style makes this numeric cell read back as a Date equal to new Date(0).
            row.createCell(4).setCellValue(new Date(0));
            row.getCell(4).setCellStyle(dateStyle);
            // Row 1 is never created, and row 2 has a cell only in column 1. The reader returns 2
            // rows, with a null entry under key "0" for the missing cell.
            sheet.createRow(2).createCell(1).setCellValue("C");
            workbook.write(fos);
        }

        List<Map<String, Object>> rows = new ArrayList<>(ExcelUtils.readExcel(xls));
        assertEquals(2, rows.size());
        Map<String, Object> first = rows.get(0);
        assertEquals(List.of("Ana", 12.5, true, "B1*2"), List.of(first.get("0"), first.get("1"), first.get("2"), first.get("3")));
        assertEquals(new Date(0), first.get("4"));
        assertTrue(rows.get(1).containsKey("0") && rows.get(1).get("0") == null);
        assertEquals("C", rows.get(1).get("1"));

        File csv = new File(dir, "planilha.csv");
        Files.writeString(csv.toPath(), "a;b");
        // A file with the .csv extension is refused with FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> ExcelUtils.readExcel(csv));
    }
}
