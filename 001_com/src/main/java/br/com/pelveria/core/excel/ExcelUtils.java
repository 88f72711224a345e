/*
 * Reads the first sheet of a .xls or .xlsx file into one map per row, and writes a collection of
 * objects or maps to an .xlsx sheet through Excel. Writing goes in a fixed order: an optional
 * title row, optional header rows built from PelveRiaHeaderExcel fields of a parameter object,
 * then a column-title row and one row per element. For plain objects, reflection gathers fields
 * from the class and its superclasses and orders them by annotation values. For Map elements, the
 * entries give the columns.
 */
package br.com.pelveria.core.excel;

import br.com.pelveria.core.type.ExcelType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.ByteUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.annotation.PelveRiaColumnExcel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtils {


    /**
     * The format is chosen only by the file name suffix and is case-sensitive, so "a.XLS" raises
     * FileNotFoundException.
     */
    public static Collection<Map<String, Object>> readExcel(final File file) throws IOException {
        if (file.getName().endsWith("xls")) {
            return readXls(ByteUtils.toByteArray(file));
        }
        if (file.getName().endsWith("xlsx")) {
            return readXlsx(ByteUtils.toByteArray(file));
        }
        throw new FileNotFoundException("Type file NOT XLS or XLSX");
    }

    public static Collection<Map<String, Object>> readXls(final byte[] excel) throws IOException {
        return readExcel(ExcelType.XLS, excel);
    }


    public static Collection<Map<String, Object>> readXlsx(final byte[] excel) throws IOException {
        return readExcel(ExcelType.XLSX, excel);
    }

    /**
     * Each row map is keyed by the column index as text ("0", "1", ...), and the list holds rows
     * in sheet order.
     */
    private static Collection<Map<String, Object>> readExcel(final ExcelType tipoExcel, final byte[] bytes) throws IOException {
        final InputStream inputStream = new ByteArrayInputStream(bytes);
        final Workbook workbook;
        if (ExcelType.XLSX.equals(tipoExcel)) {
            workbook = new XSSFWorkbook(inputStream);
        } else {
            workbook = new HSSFWorkbook(inputStream);
        }
        // Only the first sheet is read; other sheets are ignored.
        final Sheet worksheet = workbook.getSheetAt(0);
        final List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i <= worksheet.getLastRowNum(); i++) {
            final Row row = worksheet.getRow(i);
            final Map<String, Object> mapRow = new HashMap<>();
            // A missing row adds nothing to the list, so list positions differ from sheet row
            // numbers when the sheet has gaps.
            if (row == null) {
                mapRow.put("" + i, null);
                continue;
            }
            // getLastCellNum is -1 for a row without cells, so such a row yields an empty map.
            for (int j = 0; j < row.getLastCellNum(); j++) {
                final Cell cell = row.getCell(j);
                if (cell == null) {
                    mapRow.put("" + j, null);
                } else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
                    mapRow.put("" + j, cell.getStringCellValue());
                } else if (cell.getCellType() == Cell.CELL_TYPE_BLANK) {
                    mapRow.put("" + j, null);
                } else if (cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
                    mapRow.put("" + j, cell.getCellFormula());
                } else if (cell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
                    mapRow.put("" + j, cell.getBooleanCellValue());
                } else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
                    if (HSSFDateUtil.isCellDateFormatted(cell)) {
                        mapRow.put("" + j, cell.getDateCellValue());
                    } else {
                        mapRow.put("" + j, cell.getNumericCellValue());
                    }
                }
            }
            list.add(mapRow);
        }
        return list;
    }


    public static void generate(final String nameSheet, final String title, final Collection<?> listData, final OutputStream outputStream) throws IOException {
        generate(nameSheet, title, null, listData, outputStream);
    }

    public static void generate(final String nameSheet, final String title, final Object parameterHeader, final Collection<?> listData, final OutputStream outputStream) throws IOException {
        // An empty collection writes nothing at all to the output stream, not even an empty
        // workbook.
        if (listData.isEmpty()) {
            return;
        }
        Excel excel = Excel.builder().createSheet(nameSheet);
        // The title takes the first cell of row 0, and a new row is opened after it.
        if ((title != null) && !title.isBlank()) {
            excel.addValueCell(title).addLine();
        }
        if (parameterHeader != null) {
            createLineHeader(excel, parameterHeader);
        }
        // The column-title row is written on the current row, which is row 0 when there is no
        // title and no header.
        createLineColumnHeader(excel, listData);
        createLineColumnDetail(excel, listData);
        excel.build(outputStream);
    }

    public static void createLineHeader(Excel excel, final Object parameterHeader) {
        // Both lists come from the same field order with the same sort by line and then column, so
        // index i pairs each annotation with its own field.
        final List<?> collectionHeader = (List<?>) dataHeader(BandLocationType.HEADER, parameterHeader);
        final List<?> collectionData = (List<?>) dataHeader(BandLocationType.DATA, parameterHeader);
        int line = 0;
        for (int i = 0; i < collectionHeader.size(); i++) {
            final PelveRiaHeaderExcel column = (PelveRiaHeaderExcel) collectionHeader.get(i);

            final Field field = (Field) collectionData.get(i);
            if (line != column.line()) {
                excel = excel.addLine();
                line = column.line();
            }
            // A title is resolved through the bundle when it exists as a key there, and is
            // otherwise used as written. It takes its own cell before the value.
            if ((column.title() != null) && !column.title().isEmpty()) {
                final String title = BundleUtils.exists(column.title()) ? BundleUtils.messageBundle(column.title()) : column.title();
                excel = excel.addValueCell(title);
            }
            final Object conteudo = ReflectionUtils.getValueByField(parameterHeader, field);
            excel = excel.addValueCell(conteudo);
        }
        // Opens a fresh row so the column titles do not share the last header row.
        excel.addLine();
    }

    private static void createLineColumnHeader(Excel excel, final Collection<?> listData) {
        // Column titles come from one element only, so every element should have the same fields
        // or the same map keys.
        final Object data = listData.stream().findAny().orElse(null);
        if (data == null) {
            return;
        }
        final Collection<?> collection = dataCollection(BandLocationType.HEADER, data);
        configHeader(excel, collection);
    }

    public static void configHeader(Excel excel, final Collection<?> collection) {
        for (final Object column : collection) {
            // For Map elements the keys become titles. Otherwise each item is a
            // PelveRiaColumnExcel annotation whose title may be a bundle key.
            if (Map.Entry.class.isAssignableFrom(column.getClass())) {
                excel = excel.addValueCell(((Map.Entry<?, ?>) column).getKey());
            } else {
                String title = ((PelveRiaColumnExcel) column).title();
                title = BundleUtils.exists(title) ? BundleUtils.messageBundle(title) : title;
                excel = excel.addValueCell(title);
            }
        }
    }

    private static void createLineColumnDetail(Excel excel, final Collection<?> listData) {
        for (final Object line : listData) {
            // Each element goes on its own new row after the title row.
            excel = excel.addLine();
            final Collection<?> collection = dataCollection(BandLocationType.DATA, line);
            excel = addValueColumn(excel, line, collection);
        }
    }

    /**
     * Map entries give their values, and fields are read by reflection. The order matches
     * configHeader because both use the same sorting.
     */
    public static Excel addValueColumn(Excel excel, final Object line, final Collection<?> collection) {
        for (final Object column : collection) {
            if (Map.Entry.class.isAssignableFrom(column.getClass())) {
                excel = excel.addValueCell(((Map.Entry<?, ?>) column).getValue());
            } else {
                final Object conteudo = ReflectionUtils.getValueByField(line, (Field) column);
                excel = excel.addValueCell(conteudo);
            }
        }
        return excel;
    }

    /**
     * HEADER returns the annotations and DATA returns the Field objects, both sorted by line and
     * then column. Fields with equal keys keep the order from getAllFields.
     */
    public static Collection<?> dataHeader(final BandLocationType bandLocation, final Object data) {
        Stream<?> stream = getAllFields(data.getClass())
                .stream()
                .filter(field -> field.isAnnotationPresent(PelveRiaHeaderExcel.class));
        if (bandLocation == BandLocationType.HEADER) {
            stream = stream
                    .map(field -> ((Field) field).getAnnotation(PelveRiaHeaderExcel.class))
                    .sorted(Comparator.comparingInt(PelveRiaHeaderExcel::line).thenComparingInt(PelveRiaHeaderExcel::column));
        } else {
            stream = stream.sorted((field1, field2) -> {
                PelveRiaHeaderExcel column1 = ((Field) field1).getAnnotation(PelveRiaHeaderExcel.class);
                final PelveRiaHeaderExcel column2 = ((Field) field2).getAnnotation(PelveRiaHeaderExcel.class);
                int compare = Integer.compare(column1.line(), column2.line());
                if (compare == 0) {
                    compare = Integer.compare(column1.column(), column2.column());
                }
                return compare;
            });
        }
        return stream
                .collect(Collectors.toList());
    }

    private static Collection<?> dataCollection(final BandLocationType bandLocation, final Object data) {
        final Collection<?> collection;
        // Maps use their entry-set iteration order, and other objects use their annotated fields.
        if (Map.class.isAssignableFrom(data.getClass())) {
            collection = new ArrayList<>(((Map<?, ?>) data).entrySet());
        } else {
            collection = getObjects(bandLocation, data);
        }
        return collection;
    }

    /**
     * HEADER yields PelveRiaColumnExcel annotations and DATA yields Fields, both sorted by order,
     * so header cells and data cells line up column for column.
     */
    public static Collection<?> getObjects(final BandLocationType bandLocation, final Object data) {
        Stream<?> stream = getAllFields(data.getClass())
                .stream()
                .filter(field -> field.isAnnotationPresent(PelveRiaColumnExcel.class));
        if (bandLocation == BandLocationType.HEADER) {
            stream = stream
                    .map(field -> ((Field) field).getAnnotation(PelveRiaColumnExcel.class))
                    .sorted(Comparator.comparingInt(PelveRiaColumnExcel::order));
        } else {
            stream = stream.sorted((field1, field2) -> {
                final PelveRiaColumnExcel column1 = ((Field) field1).getAnnotation(PelveRiaColumnExcel.class);
                final PelveRiaColumnExcel column2 = ((Field) field2).getAnnotation(PelveRiaColumnExcel.class);
                return Integer.compare(column1.order(), column2.order());
            });
        }
        return stream
                .collect(Collectors.toList());
    }

    /**
     * Collects the declared fields of the class, private ones included, followed by those of each
     * superclass up to Object, with subclass fields first.
     */
    private static List<Field> getAllFields(final Class<?> aClass) {
        List<Field> lista = new ArrayList<>();
        lista.addAll(Arrays.asList(aClass.getDeclaredFields()));
        if (aClass.getSuperclass() != null) {
            lista.addAll(getAllFields(aClass.getSuperclass()));
        }
        return lista;
    }
}
