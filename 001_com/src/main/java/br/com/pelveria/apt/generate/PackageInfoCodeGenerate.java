/*
 * Writes the web module's package-info.java for a CRUD, with one search-tab annotation and one
 * data-table columns annotation for the master entity, each of its details and each of their
 * sub-details. The constructor resolves the target package, folder and file through configure.
 * generate() then builds the annotation text entity by entity through searchFields and
 * columnsDataTable. Those calls also set the import flags and fill the import set as side effects.
 * generate() reads these only afterwards, when it writes the import lines.
 */
package br.com.pelveria.apt.generate;

import br.com.pelveria.apt.type.ModuleType;
import br.com.pelveria.apt.util.ProcessorUtils;
import br.com.pelveria.core.annotation.PelveRiaGenerateCrud;
import br.com.pelveria.core.form.FieldForm;
import br.com.pelveria.core.form.SearchFieldForm;
import br.com.pelveria.core.form.XhtmlFieldForm;
import br.com.pelveria.util.FileUtils;
import br.com.pelveria.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.lang.model.element.Element;

/**
 *
 * Classe que realiza a materialização do arquivo package-info.java do módulo web. <br>
 *
 */
public final class PackageInfoCodeGenerate {

    private final Element element;

    private String nameSubPackage;
    private final PelveRiaGenerateCrud generateCrud;
    private File filePackageInfo;
    private String namePackage;
    /**
     * Set when any enum field has a search entry, so the combobox annotation import is written.
     */
    private boolean importArchSearchFieldCombobox;

    /**
     * Set when any entity-typed field has a search entry, so the lookup annotation import is
     * written.
     */
    private boolean importArchSearchFieldLookup;

    /**
     * Set when a number or date/time field produces a range pair, so ConditionSearchType is
     * imported.
     */
    private boolean importCondition;

    /**
     * Holds whole import lines and drops duplicates across all entities; as a HashSet its
     * iteration order, and so the order of these lines in the file, is not fixed.
     */
    private final Set<String> imports;

    PackageInfoCodeGenerate(final Element element, final PelveRiaGenerateCrud generateCrud) {
        this.imports = new HashSet<>();
        this.element = element;
        this.generateCrud = generateCrud;
        // Must run here so namePackage, nameSubPackage and filePackageInfo are set before
        // generate() uses them; it also creates the folder if it is absent.
        configure(element, generateCrud.nameSubPackage());
    }

    public static void generate(final Element element, final PelveRiaGenerateCrud generateCrud) {
        new PackageInfoCodeGenerate(element, generateCrud).generate();
    }

    private void generate() {

        // If ProcessorUtils reports the file as existing, nothing is built or written, so an
        // existing package-info is left as it is.
        if (ProcessorUtils.isFileExistsClientOrWebOrWs(this.filePackageInfo)) {
            return;
        }

        final StringBuilder sbPackageInfo = new StringBuilder();

        // Master
        ProcessorUtils.addCode(sbPackageInfo, searchFields(this.generateCrud.master().name(), ProcessorUtils.getListFieldForm(this.generateCrud.master().fields())));
        ProcessorUtils.addCode(sbPackageInfo,
                columnsDataTable(this.generateCrud.master().name(), ProcessorUtils.getListFieldForm(this.generateCrud.master().fields())));

        // Walks master, details and sub-details in declaration order, emitting a search tab and
        // then a columns table for each.
        Arrays.stream(this.generateCrud.master().details()).forEach(detail -> {
            // Detalhe
            ProcessorUtils.addCode(sbPackageInfo, searchFields(detail.name(), ProcessorUtils.getListFieldForm(detail.fields())));
            ProcessorUtils.addCode(sbPackageInfo, columnsDataTable(detail.name(), ProcessorUtils.getListFieldForm(detail.fields())));

            Arrays.stream(detail.subDetails()).forEach(subDetail -> {
                // Sub Detalhe
                ProcessorUtils.addCode(sbPackageInfo, searchFields(subDetail.name(), ProcessorUtils.getListFieldForm(subDetail.fields())));
                ProcessorUtils.addCode(sbPackageInfo, columnsDataTable(subDetail.name(), ProcessorUtils.getListFieldForm(subDetail.fields())));
            });
        });

        // The annotations were appended before the package statement because package annotations
        // must precede the package declaration in package-info.java; the imports follow it.
        ProcessorUtils.addLineBlank(sbPackageInfo);
        ProcessorUtils.addCode(sbPackageInfo, "package " + this.namePackage + ";");
        ProcessorUtils.addLineBlank(sbPackageInfo);
        ProcessorUtils.addCode(sbPackageInfo, "import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;");
        ProcessorUtils.addCode(sbPackageInfo, "import br.com.pelveria.core.annotation.PelveRiaColumnsDataTable;");
        ProcessorUtils.addCode(sbPackageInfo, "import br.com.pelveria.core.type.FieldType;");
        ProcessorUtils.addCode(sbPackageInfo, "import br.com.pelveria.core.annotation.PelveRiaSearchField;");

        // These flags are only meaningful now, after every searchFields call above has run.
        if (this.importArchSearchFieldCombobox) {
            ProcessorUtils.addCode(sbPackageInfo, "import br.com.pelveria.core.annotation.PelveRiaSearchFieldCombobox;");
        }

        if (this.importArchSearchFieldLookup) {
            ProcessorUtils.addCode(sbPackageInfo, "import br.com.pelveria.core.annotation.PelveRiaSearchFieldLookup;");
        }

        if (this.importCondition) {
            ProcessorUtils.addCode(sbPackageInfo, "import br.com.pelveria.core.type.ConditionSearchType;");
        }

        ProcessorUtils.addCode(sbPackageInfo, "import br.com.pelveria.core.annotation.PelveRiaSearchTab;");
        this.imports.forEach(i -> ProcessorUtils.addCode(sbPackageInfo, i));

        // Persiste o arquivo
        try {
            // Each non-overlapping pair of newlines becomes one, collapsing blank lines; an
            // IOException is only logged, so processing goes on.
            FileUtils.save(this.filePackageInfo, sbPackageInfo.toString().replace("\n\n", "\n"));
            ProcessorUtils.messageNote("PELVERIA Created ==> " + this.filePackageInfo.getAbsoluteFile(), this.element);
        } catch (final IOException err) {
            LogUtils.generate(err);
        }
    }

    private String searchFields(final String name, final List<FieldForm> fieldForms) {
        final String nameEntity = ProcessorUtils.getNomeEntity(name);

        final StringBuilder searchFields = new StringBuilder();
        final StringBuilder searchComboFields = new StringBuilder();
        final StringBuilder searchLookFields = new StringBuilder();

        for (final FieldForm campoForm : new ArrayList<>(fieldForms)) {

            // Entries are ordered by row, then column, so annotation order follows the on-screen
            // layout.
            final List<SearchFieldForm> buscaOrdenada = campoForm.getSearch().stream().sorted(Comparator.comparing(SearchFieldForm::getRow).thenComparing(SearchFieldForm::getColumn)).collect(Collectors.toList());

            for (final SearchFieldForm search : buscaOrdenada) {

                // The entity class lives in the client package, found by swapping ".web." for
                // ".client."; only entities with at least one search entry get this import.
                this.imports.add("import " + this.namePackage.replace(".web.", ".client.") + "." + nameEntity + ";");

                if (campoForm.getTipo().isEnum()) {
                    this.importArchSearchFieldCombobox = true;

                    searchComboFields.append("\t\t@PelveRiaSearchFieldCombobox(" + "field = \"" + campoForm.getAtributo() + "\", " + "label = \"" + campoForm.getBundleCodigoJava()
                            + "\", "
                            + "fieldItems = \"" + campoForm.getAtributo() + "s\", " + "fieldShow = \"description\", " + "row = " + search.getRow() + ", " + "column = " + search.getColumn()
                            + ", "
                            + "span = " + (search.getSpan() == 0 ? campoForm.getTipo().getSpan().intValue() : search.getSpan()) + ")" + ", \n");

                } else if (campoForm.getTipo().isEntity()) {
                    this.importArchSearchFieldLookup = true;

                    final String entityLookup = campoForm.getAtributoPrimeiroLetraMaiusculo();

                    searchLookFields.append("\t\t@PelveRiaSearchFieldLookup(" + "field = \"" + campoForm.getAtributo() + "\", " + "label = \"" + campoForm.getBundleCodigoJava() + "\", "
                            + "classEntityLookup = " + entityLookup + "Entity.class, " + "row = " + search.getRow() + ", " + "column = " + search.getColumn()
                            + ", " + "span = " + (search.getSpan() == 0 ? campoForm.getTipo().getSpan().intValue() : search.getSpan()) + ")" + ", \n");

                    // Entities live in the client package, as above, where every occurrence of
                    // the lowercased sub-package is replaced by the lowercased entity name. With
                    // package "x.web.order", sub-package "Order" and entity "Customer", this gives
                    // "x.client.customer.CustomerEntity".
                    this.imports.add("import " + this.namePackage.replace(".web.", ".client.").replace(this.nameSubPackage.toLowerCase(), entityLookup.toLowerCase()) + "." + entityLookup + "Entity;");

                } else {
                    // Number and date/time fields yield a from/to pair on adjacent columns. For
                    // example, an entry at row 1, column 2 gives a LARGER_EQUAL field at column 2
                    // and a LESS_EQUAL field at column 3.
                    final int quantityFieldsBeetwen = campoForm.getTipo().isNumber() || campoForm.getTipo().isDateTime() ? 2 : 1;
                    for (int fieldActual = 0; fieldActual < quantityFieldsBeetwen; fieldActual++) {

                        final boolean first = fieldActual == 0;

                        String condition = "";
                        if (quantityFieldsBeetwen > 1) {
                            if (!campoForm.getSearch().isEmpty() && first) {
                                condition = "condition = ConditionSearchType.LARGER_EQUAL, ";
                            } else if (!campoForm.getSearch().isEmpty() && !first) {
                                condition = "condition = ConditionSearchType.LESS_EQUAL, ";
                            }
                        }

                        if (!condition.isEmpty()) {
                            this.importCondition = true;
                        }

                        searchFields.append("\t\t@PelveRiaSearchField(" + "field = \"" + campoForm.getAtributo() + "\", " + "label = \"" + campoForm.getBundleCodigoJava() + "\", " + "type = FieldType."
                                + campoForm.getTipo()
                                + ", " + condition + "row = " + search.getRow() + ", " + "column = " + (search.getColumn() + fieldActual) + ", " + "span = "
                                + (search.getSpan() == 0 ? campoForm.getTipo().getSpan().intValue() : search.getSpan()) + ")" + ", \n");
                    }
                }
            }
        }

        // A banner comment naming the entity precedes each search tab.
        String sectionFieldsSearchs = String.format("//##################################################################################################################\n"
                + "//### %s - Configuration of search fields and result fields\n" + "//##################################################################################################################",
                nameEntity);

        sectionFieldsSearchs += "\n@PelveRiaSearchTab(order = 1" + ", classEntity = " + nameEntity + ".class";

        // Each element text ends in ", " plus a newline, leaving a trailing comma before the
        // closing brace, which Java annotation array initializers accept.
        if (!searchFields.toString().isEmpty()) {
            sectionFieldsSearchs += ",\n\tsearchFields = {\n" + searchFields + "\t}";
        }

        if (!searchComboFields.toString().isEmpty()) {
            sectionFieldsSearchs += ",\n\tsearchFieldComboboxes = {\n" + searchComboFields + "\t}";
        }

        if (!searchLookFields.toString().isEmpty()) {
            sectionFieldsSearchs += ",\n\tsearchFieldLookups = {\n" + searchLookFields + "\t}";
        }

        sectionFieldsSearchs += ")";

        return sectionFieldsSearchs;

    }

    /**
     * Collects one column for every xhtml entry marked showDataTableList. A field with several
     * such entries yields several columns. Returns an empty string when no column exists, so no
     * columns annotation is emitted for that entity.
     */
    private String columnsDataTable(final String name, final List<FieldForm> fieldForms) {

        final String nameEntity = ProcessorUtils.getNomeEntity(name);

        final StringBuilder result = new StringBuilder("@PelveRiaColumnsDataTable(" + "classEntity = " + nameEntity + ".class");

        boolean hasFieldColumn = false;
        for (final FieldForm campoForm : fieldForms) {

            for (final XhtmlFieldForm xhtml : campoForm.getXhtml()) {

                if (xhtml.isShowDataTableList()) {

                    final String nomeAtributo = campoForm.getAtributo();

                    // The builder text is searched to open "columns = {" just once, before the
                    // first column.
                    if (!result.toString().contains("PelveRiaColumnDataTable(field")) {
                        result.append(",\n\tcolumns = {" + "\n");
                    }

                    // Enum columns show the enum's description, and any "ENTITY" in the type name
                    // becomes "NAME". A width of 0 falls back to the type's XHTML width.
                    result.append("\t\t@PelveRiaColumnDataTable(" + "field =\"" + nomeAtributo + (campoForm.getTipo().isEnum() ? ".description" : "") + "\", " + "title = \""
                                    + campoForm.getBundleCodigoJava() + "\", "
                                    + "width = " + (xhtml.getWidth() == 0 ? campoForm.getTipo().getWidthXhtml().intValue() : xhtml.getWidth()) + ", "
                                    + "type = FieldType." + campoForm.getTipo().name().replace("ENTITY", "NAME") + ")" + ",\n");
                    hasFieldColumn = true;
                }
            }

        }


        // Closes the columns array only if it was opened above.
        if (result.toString().contains("PelveRiaColumnDataTable(field")) {
            result.append("\t}");
        }

        result.append(")");

        if (hasFieldColumn) {
            return result.toString();
        }
        return "";
    }

    private void configure(final Element element, final String nameSubPackage) {
        // The package and folder both come from the WEB module for this sub-package;
        // nameSubPackage is kept because lookup imports substitute it.
        this.namePackage = ModuleType.WEB.getNamePackage(element, nameSubPackage);
        this.nameSubPackage = nameSubPackage;

        final File folder = ModuleType.WEB.getFolder(element, nameSubPackage);
        if (!folder.exists()) {
            folder.mkdir();
        }

        this.filePackageInfo = new File(folder.getAbsolutePath() + File.separator + "package-info.java");
    }

}
