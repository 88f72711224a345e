/*
 * Generates the source of a CRUD repository interface for the client module. The static generate
 * methods build an instance either from the CRUD annotation or from a use case name plus
 * sub-package, then call generate, inherited from BaseCodeGenerate. getModule and getType report
 * CLIENT and REPOSITORY. getContent assembles the package line, the imports and the body, in that
 * order.
 */
package br.com.pelveria.apt.generate;

import br.com.pelveria.apt.type.CodeType;
import br.com.pelveria.apt.type.ModuleType;
import br.com.pelveria.apt.util.ProcessorUtils;
import br.com.pelveria.core.annotation.PelveRiaGenerateCrud;

import javax.lang.model.element.Element;

/**
 *
 * Classe que realiza a materialização no client do projeto do código de um Repositório. <br>
 *
 */
public class RepositoryCodeGenerate extends BaseCodeGenerate {

    public static void generate(final Element element, final PelveRiaGenerateCrud pelveRiaGeneratecrud) {
        new RepositoryCodeGenerate(element, pelveRiaGeneratecrud).generate();
    }

    public static void generate(final Element element, final String useCase, final String nameSubPackage) {
        new RepositoryCodeGenerate(element, useCase, nameSubPackage).generate();
    }

    RepositoryCodeGenerate(final Element element, final String useCase, final String nameSubPackage) {
        super(element, useCase, nameSubPackage);
    }

    RepositoryCodeGenerate(final Element element, final PelveRiaGenerateCrud pelveRiaGeneratecrud) {
        super(element, pelveRiaGeneratecrud);
    }

    @Override
    public ModuleType getModule() {
        return ModuleType.CLIENT;
    }

    @Override
    public CodeType getType() {
        return CodeType.REPOSITORY;
    }

    /**
     * The order of the three calls is the order of the sections in the generated file.
     */
    @Override
    public String getContent() {
        final StringBuilder code = new StringBuilder();

        addPackage(code);
        addImports(code);
        addBody(code);

        return code.toString();
    }

    private void addPackage(final StringBuilder sbListCode) {
        ProcessorUtils.addCode(sbListCode, "package " + getNamePackage() + ";");
        ProcessorUtils.addLineBlank(sbListCode);

    }

    private void addImports(final StringBuilder sbListCode) {
        ProcessorUtils.addCode(sbListCode, "import br.com.pelveria.core.crud.repository.CrudRepository;");
        ProcessorUtils.addCode(sbListCode, "import javax.enterprise.inject.spi.CDI;");
        ProcessorUtils.addLineBlank(sbListCode);
    }

    private void addBody(final StringBuilder sbListCode) {
        // The interface extends CrudRepository typed to this use case's entity and declares no
        // methods of its own besides getInstance.
        ProcessorUtils.addCode(sbListCode, "public interface " + getName() + " extends CrudRepository<" + getNameEntity() + "> {");
        ProcessorUtils.addLineBlank(sbListCode);
        // The generated static getInstance resolves the repository bean from the current CDI
        // container, so callers outside injection can obtain it.
        ProcessorUtils.addCode(sbListCode, "\tstatic " + getName() + " getInstance() {");
        ProcessorUtils.addCode(sbListCode, "\t\treturn CDI.current().select(" + getName() + ".class).get();");
        ProcessorUtils.addCode(sbListCode, "\t}");
        ProcessorUtils.addCode(sbListCode, "}");
    }
}
